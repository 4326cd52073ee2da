// Stand-in for the WeChat payment step (a billing service, not available here): it takes no
// payment, and every payment it is asked for comes back unpaid.
package wxpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class WXPay {

    /** Told whether the payment went through. */
    public interface Callback {
        void onResult(boolean paid, String msg);
    }

    /** The payment step the app uses. */
    public static WXPay instance = new WXPay();

    /** Pays what the backend's prepay id names; here it always answers unpaid. */
    public void pay(Activity activity, String prepayId, final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(false, "微信支付不可用");
            }
        });
    }
}
