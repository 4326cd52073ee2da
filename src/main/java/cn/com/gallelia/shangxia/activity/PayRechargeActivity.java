/*
 * Pays an order through WeChat Pay in two steps. Tapping pay asks the backend for prepay data for
 * the order number, member number and payment type. That data then goes to the WXPay helper along
 * with a callback. A paid result posts an OrderPayStateEvent2 on the default EventBus, sets result
 * 1 and closes the screen; an unpaid one shows a toast with the message and keeps the screen open
 * for another try.
 */
package cn.com.gallelia.shangxia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.bean.TripOrderBean;
import cn.com.gallelia.shangxia.events.OrderPayStateEvent2;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.PayWXGetOrderParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.WxGetPrepayResponse;
import cn.com.gallelia.shangxia.utils.CommUtil;
import cn.com.gallelia.shangxia.utils.SPUtil;

import com.android.volley.VolleyError;

import org.greenrobot.eventbus.EventBus;

import wxpay.WXPay;

/**
 * 支付订单：向服务器取预支付单号后调起微信支付。支付成功返回1，并通知地图刷新当前订单。
 */
public class PayRechargeActivity extends BaseActivity implements View.OnClickListener {

    private TripOrderBean mOrder;
    /**
     * Payment type sent with the prepay request; it is PayWXGetOrderParam.TYPE_ORDER when the
     * caller passes none.
     */
    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_recharge);
        mOrder = (TripOrderBean) getIntent().getSerializableExtra("order");
        type = getIntent().getIntExtra("type", PayWXGetOrderParam.TYPE_ORDER);
        ((TextView) findViewById(R.id.tv_amount)).setText(mOrder.getPayableAmount() + "元");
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
                getPrepayId();
                break;
        }
    }

    private void getPrepayId() {
        // Progress opens before the request and is dismissed in both the response and error
        // listeners.
        showProgress();
        PayWXGetOrderParam param = new PayWXGetOrderParam();
        // The order number is sent as the pay number.
        param.setPayNo(mOrder.getOrderNo());
        param.setMemberNo(SPUtil.getString("memberNo", ""));
        param.setType(type);
        executeRequest(new BaseRequest<WxGetPrepayResponse>(param, new MyResponseListener<WxGetPrepayResponse>(this, true, false) {
            @Override
            public void onResponse(WxGetPrepayResponse response) {
                super.onResponse(response);
                dismissProgress();
                // A failed prepay reply only closes the progress; no payment is started.
                if (response.isSuccess()) {
                    WXPay.instance.pay(PayRechargeActivity.this, response.getData(), new WXPay.Callback() {
                        @Override
                        public void onResult(boolean paid, String msg) {
                            if (paid) {
                                // The event is posted before the result is set and the screen
                                // finishes.
                                EventBus.getDefault().post(new OrderPayStateEvent2());
                                setResult(1);
                                finish();
                            } else {
                                CommUtil.showToast(getApplicationContext(), "支付未完成：" + msg);
                            }
                        }
                    });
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
}
