/*
 * Fetches the member's profile to show the deposit amount. The pay button asks the server for a
 * prepay id of the deposit type and hands it to WXPay. When payment succeeds the screen posts
 * OrderPayStateEvent and closes; otherwise it stays open so the user can pay again.
 */
package cn.com.gallelia.shangxia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.bean.PersonalCenterBean;
import cn.com.gallelia.shangxia.events.OrderPayStateEvent;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.PayWXGetOrderParam;
import cn.com.gallelia.shangxia.net.params.PersonalCenterParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.PersonalCenterResponse;
import cn.com.gallelia.shangxia.net.response.WxGetPrepayResponse;
import cn.com.gallelia.shangxia.utils.CommUtil;
import cn.com.gallelia.shangxia.utils.SPUtil;

import org.greenrobot.eventbus.EventBus;

import wxpay.WXPay;

/**
 * 押金: shows the deposit due and pays it through the payment step (WXPay); once paid,
 * OrderPayStateEvent tells the home map. Opened from the home map's banner while no deposit is paid.
 */
public class DepositActivity2 extends BaseActivity implements View.OnClickListener {

    /**
     * Shows the deposit amount, filled in by getDeposit.
     */
    private TextView tv_deposit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit2);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.deposit));
        tv_deposit = (TextView) findViewById(R.id.tv_deposit);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_pay).setOnClickListener(this);
        // The amount is fetched each time the screen is created.
        getDeposit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_pay:
                payDeposit();
                break;
        }
    }

    /**
     * Uses the member profile request; only the deposit amount is read from it.
     */
    private void getDeposit() {
        PersonalCenterParam param = new PersonalCenterParam();
        param.setMemberNo(SPUtil.getString("memberNo", ""));
        executeRequest(new BaseRequest<PersonalCenterResponse>(param, new MyResponseListener<PersonalCenterResponse>(this, true, false) {
            @Override
            public void onResponse(PersonalCenterResponse response) {
                super.onResponse(response);
                // getData is read before isSuccess, but the bean is used only when both hold.
                PersonalCenterBean bean = response.getData();
                if (response.isSuccess() && bean != null) {
                    tv_deposit.setText(CommUtil.getDecimalFormatPrice(bean.getDepositAmount()) + "元");
                }
            }
        }, new MyResponseErrorListener(this)));
    }

    private void payDeposit() {
        PayWXGetOrderParam param = new PayWXGetOrderParam();
        param.setMemberNo(SPUtil.getString("memberNo", ""));
        // TYPE_DEPOSIT marks the prepay order as a deposit payment.
        param.setType(PayWXGetOrderParam.TYPE_DEPOSIT);
        // Progress shows before the request and is dismissed on both the reply path and the error
        // path.
        showProgress();
        executeRequest(new BaseRequest<WxGetPrepayResponse>(param, new MyResponseListener<WxGetPrepayResponse>(this, true, false) {
            @Override
            public void onResponse(WxGetPrepayResponse response) {
                super.onResponse(response);
                dismissProgress();
                if (response.isSuccess()) {
                    // The reply's data string is passed on as the prepay id.
                    pay(response.getData());
                }
            }
        }, new MyResponseErrorListener(this) {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                super.onErrorResponse(error);
                dismissProgress();
            }
        }));
    }

    private void pay(String prepayId) {
        WXPay.instance.pay(this, prepayId, new WXPay.Callback() {
            @Override
            public void onResult(boolean paid, String msg) {
                // When unpaid, the screen stays open, so pressing pay again requests a fresh
                // prepay id.
                if (paid) {
                    CommUtil.showToast(DepositActivity2.this, "押金缴纳成功");
                    EventBus.getDefault().post(new OrderPayStateEvent());
                    finish();
                } else {
                    CommUtil.showToast(DepositActivity2.this, "押金未缴纳：" + msg);
                }
            }
        });
    }
}
