package cn.com.gallelia.shangxia.net;

import android.content.Context;

import cn.com.gallelia.shangxia.utils.CommUtil;
import cn.com.gallelia.shangxia.utils.LogUtil;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Receives a failed call; screens override onErrorResponse and call super. Background calls pass
 * showToast false and fail silently.
 */
public class MyResponseErrorListener implements Response.ErrorListener {

    protected Context context;
    private boolean showToast;

    public MyResponseErrorListener(Context context) {
        this(context, true);
    }

    public MyResponseErrorListener(Context context, boolean showToast) {
        this.context = context;
        this.showToast = showToast;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.e("request failed: " + error);
        if (showToast) {
            CommUtil.showToast(context, "网络请求失败，请稍后重试");
        }
    }
}
