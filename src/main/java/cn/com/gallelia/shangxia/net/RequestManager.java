/*
 * Keeps one static Volley queue backed by HurlStack. init must run before addToRequestQueue, which
 * tags each request and then queues it.
 */
package cn.com.gallelia.shangxia.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley queue, made when the application starts.
 */
public class RequestManager {

    private static RequestQueue mRequestQueue;

    public static void init(Context context) {
        if (mRequestQueue != null) {
            // Calling init again stops the old queue's threads first.
            mRequestQueue.stop();
        }
        mRequestQueue = Volley.newRequestQueue(context, new HurlStack());
    }

    public static void addToRequestQueue(Request<?> request, Object tag) {
        request.setTag(tag);
        // This throws NullPointerException if init has not run yet.
        mRequestQueue.add(request);
    }
}
