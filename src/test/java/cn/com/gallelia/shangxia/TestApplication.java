package cn.com.gallelia.shangxia;

import com.android.volley.RequestQueue;

import java.lang.reflect.Field;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.RequestManager;

/**
 * The app as the tests run it (robolectric.properties names it): when a test ends, the requests
 * still in its queue are cancelled, so no late reply or error reaches the next test's screens.
 */
public class TestApplication extends MyApplication {

    @Override
    public void onTerminate() {
        try {
            Field queue = RequestManager.class.getDeclaredField("mRequestQueue");
            queue.setAccessible(true);
            ((RequestQueue) queue.get(null)).cancelAll(request -> true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        super.onTerminate();
    }
}
