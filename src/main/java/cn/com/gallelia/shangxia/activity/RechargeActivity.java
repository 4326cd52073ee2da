/*
 * Takes an amount typed by the member, asks the server for a WeChat prepay order for it, and hands
 * the returned prepay id to WXPay to complete the payment. Control runs from the pay button to
 * recharge(), then through the request callback into pay(). The activity closes with RESULT_OK
 * only when WXPay reports the payment as done.
 */
package cn.com.gallelia.shangxia.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.PayWXGetOrderParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.WxGetPrepayResponse;
import cn.com.gallelia.shangxia.utils.CommUtil;
import cn.com.gallelia.shangxia.utils.SPUtil;

import com.android.volley.VolleyError;

import wxpay.WXPay;

/**
 * 充值: the member types an amount and pays it into the balance through WeChat. Opened from the
 * wallet, and from the home map's low-balance warning (extra fromMain).
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the amount as typed. It is only trimmed, never parsed, so the text itself is what gets
     * sent as payNo.
     */
    private EditText et_amount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ((TextView) findViewById(R.id.tv_title)).setText("充值");
        et_amount = (EditText) findViewById(R.id.et_amount);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_pay).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_pay:
                recharge();
                break;
        }
    }

    /**
     * Blank input stops here with a toast and no request is made. Any other trimmed text, such as
     * "50", is sent unchanged, and no numeric check is made in this method.
     */
    private void recharge() {
        String amount = et_amount.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            CommUtil.showToast(this, "请输入充值金额");
            return;
        }
        // Type is left at 0, a recharge: payNo then carries the amount in yuan.
        PayWXGetOrderParam param = new PayWXGetOrderParam();
        param.setMemberNo(SPUtil.getString("memberNo", ""));
        param.setPayNo(amount);
        // The progress shown here is dismissed in both the success and the error listener, so each
        // path must keep its own dismissProgress call.
        showProgress();
        executeRequest(new BaseRequest<WxGetPrepayResponse>(param, new MyResponseListener<WxGetPrepayResponse>(this, true, false) {
            @Override
            public void onResponse(WxGetPrepayResponse response) {
                super.onResponse(response);
                dismissProgress();
                // When the order is not successful, nothing more happens in this method and no
                // payment is started.
                if (response.isSuccess()) {
                    pay(response.getData());
                }
            }
        }, new MyResponseErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                dismissProgress();
            }
        }));
    }

    /**
     * prepayId is the data string of the order response. On success, RESULT_OK is set before
     * finish so a caller that started this screen for a result sees the recharge as done. On
     * failure the screen stays open with WXPay's message, so the member can try again.
     */
    private void pay(String prepayId) {
        WXPay.instance.pay(this, prepayId, new WXPay.Callback() {
            @Override
            public void onResult(boolean paid, String msg) {
                if (paid) {
                    CommUtil.showToast(RechargeActivity.this, "充值成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    CommUtil.showToast(RechargeActivity.this, "充值未完成：" + msg);
                }
            }
        });
    }
}
