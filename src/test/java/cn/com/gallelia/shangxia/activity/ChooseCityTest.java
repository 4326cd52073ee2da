/*
 * Captures SelCityEvent through EventBus, opens the home screen, then the city chooser. It waits
 * for the backend's three cities and picks the second. It then checks the event's latitude, the
 * app's static city and province, the home map's centre, the empty-search hint and, on a reopened
 * chooser, the order of recent cities.
 */
package cn.com.gallelia.shangxia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import cn.com.gallelia.shangxia.Backend;
import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.Wait;
import cn.com.gallelia.shangxia.events.SelCityEvent;
import cn.com.gallelia.shangxia.globle.MyApplication;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A city picked from the backend's list moves the map there and is kept among the recent ones. */
@RunWith(RobolectricTestRunner.class)
public class ChooseCityTest {

    private BackendServer server;
    /**
     * The last event received; null until the chooser posts one.
     */
    private SelCityEvent selCityEvent;

    @Before
    public void start() {
        server = Backend.start();
        // Static app state shared with the screens; set before they start, so the chooser's
        // current city line reads 上海市.
        MyApplication.selCity = "上海市";
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        // Unregistered from the process-wide default bus, so events posted in later tests do not
        // reach this instance.
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onEvent(SelCityEvent event) {
        selCityEvent = event;
    }

    @Test
    public void pickingACityMovesTheMapAndKeepsItRecent() {
        MainActivity main = MainActivityTest.home();
        ChooseCityActivity choose = Robolectric.buildActivity(ChooseCityActivity.class).setup().get();
        ListView cities = choose.findViewById(R.id.ll_city);
        Wait.until(() -> ListRows.of(cities).equals("上海市 | 杭州市 | 苏州市 | "));
        assertEquals("当前城市:上海市", ((TextView) choose.findViewById(R.id.tv_now_city)).getText().toString());

        // Position 1 is the second row, 杭州市, given the list order awaited above; the item view
        // argument is null.
        cities.performItemClick(null, 1, 1);
        Wait.until(choose::isFinishing);
        assertEquals(30.2741, selCityEvent.getSelLatlng().latitude, 1e-6);
        assertEquals("杭州市", MyApplication.selCity);
        assertEquals("浙江省", MyApplication.selProvince);
        // the home map moves there and finds nothing around
        assertEquals(30.2741, MainActivityTest.map(main).getMapStatus().target.latitude, 1e-6);
        // Moves the main looper's clock forward by 500 ms before waiting for the search result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the map's rest before a search
        TextView hint = main.findViewById(R.id.tv_searchempty);
        Wait.until(() -> hint.isShown() && hint.getText().toString().equals("附近暂无网点"));

        ChooseCityActivity again = Robolectric.buildActivity(ChooseCityActivity.class).setup().get();
        // Recent cities are listed newest first: the city just picked, then the previous one.
        assertEquals("杭州市", ((TextView) again.findViewById(R.id.tv_recent0)).getText().toString());
        assertEquals("上海市", ((TextView) again.findViewById(R.id.tv_recent1)).getText().toString());
    }
}
