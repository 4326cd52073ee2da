package cn.com.gallelia.shangxia.net;

import android.content.Context;
import android.text.TextUtils;

import cn.com.gallelia.shangxia.utils.CommUtil;

import com.android.volley.Response;

/**
 * Receives a reply; screens override onResponse and call super. With showFailMsg the message of
 * a failed reply is shown, with showSuccessMsg that of a successful one; background calls show
 * neither.
 */
public class MyResponseListener<T> implements Response.Listener<T> {

    protected Context context;
    private boolean showFailMsg;
    private boolean showSuccessMsg;

    public MyResponseListener(Context context) {
        this(context, false, false);
    }

    public MyResponseListener(Context context, boolean showFailMsg, boolean showSuccessMsg) {
        this.context = context;
        this.showFailMsg = showFailMsg;
        this.showSuccessMsg = showSuccessMsg;
    }

    @Override
    public void onResponse(T response) {
        if (response instanceof AbstractResponse) {
            AbstractResponse r = (AbstractResponse) response;
            boolean show = r.isSuccess() ? showSuccessMsg : showFailMsg;
            if (show && !TextUtils.isEmpty(r.getMsg())) {
                CommUtil.showToast(context, r.getMsg());
            }
        }
    }
}
