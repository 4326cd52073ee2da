/*
 * Loads the price rule for the car number from the intent and fills the car, power and price
 * texts. The rent button is enabled only after that succeeds. Renting sends the car number, the
 * member number and the chosen franchise amount. On success the screen returns to MainActivity and
 * posts RentEvent(true); on failure it shows the server's message.
 */
package cn.com.gallelia.shangxia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.bean.PriceRuleBean;
import cn.com.gallelia.shangxia.events.RentEvent;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.PriceRuleParam;
import cn.com.gallelia.shangxia.net.params.RentCarParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.PriceRuleResponse;
import cn.com.gallelia.shangxia.net.response.RentCarResponse;
import cn.com.gallelia.shangxia.utils.CommUtil;
import cn.com.gallelia.shangxia.utils.SPUtil;

import com.android.volley.VolleyError;

import org.greenrobot.eventbus.EventBus;

/**
 * 确认用车：扫码或输入车牌后进入，显示车辆和计费规则，确认后租车并回到地图
 */
public class ConfirmRecentActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvCar;
    private TextView tvPower;
    private TextView tvPrice;
    private CheckBox cbInsurance;
    private Button btnRent;

    /**
     * Car number from the intent, sent by both the price request and the rent request.
     */
    private String carNo;
    /**
     * Set only by a successful price reply, which is also the only thing that enables the rent
     * button, so rentCar runs only after it is set.
     */
    private PriceRuleBean mPriceRule;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_recent);
        carNo = getIntent().getStringExtra("carNo");

        tvCar = (TextView) findViewById(R.id.tv_car);
        tvPower = (TextView) findViewById(R.id.tv_power);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        cbInsurance = (CheckBox) findViewById(R.id.cb_insurance);
        btnRent = (Button) findViewById(R.id.btn_rent);
        findViewById(R.id.iv_back).setOnClickListener(this);
        btnRent.setOnClickListener(this);
        // 计费规则到达前不能租车
        btnRent.setEnabled(false);
        // The price request starts at once; until it succeeds the button set disabled just above
        // stays off.
        getPriceRule();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_rent:
                rentCar();
                break;
        }
    }

    private void getPriceRule() {
        PriceRuleParam param = new PriceRuleParam();
        param.setCarNo(carNo);
        param.setMemberNo(SPUtil.getString("memberNo", ""));
        executeRequest(new BaseRequest<PriceRuleResponse>(param, new MyResponseListener<PriceRuleResponse>(this, true, false) {
            @Override
            public void onResponse(PriceRuleResponse response) {
                super.onResponse(response);
                // A failed reply or one with no data leaves the button disabled and the views
                // showing their layout text.
                if (response.isSuccess() && response.getData() != null) {
                    mPriceRule = response.getData();
                    tvCar.setText(mPriceRule.getCarPlateNo() + "  " + mPriceRule.getCarBrandName() + " " + mPriceRule.getCarModelName());
                    // A car without a range reports fuel, as the home map's car card shows it.
                    tvPower.setText(TextUtils.isEmpty(mPriceRule.getRangeMileage()) ? "油量" + mPriceRule.getPower() + "%"
                            : "电量" + mPriceRule.getPower() + "%  续航" + mPriceRule.getRangeMileage() + "公里");
                    // The price parts are joined into three lines with newline characters.
                    tvPrice.setText(mPriceRule.getMinutePrice() + "元/分钟 + " + mPriceRule.getKmPrice() + "元/公里\n"
                            + "起步费" + mPriceRule.getBaseFee() + "元，日封顶" + mPriceRule.getDayCap() + "元\n"
                            + "租车后" + mPriceRule.getFreeMinutes() + "分钟内取车免费");
                    cbInsurance.setText("不计免赔 " + mPriceRule.getRegardlessFranchise() + "元");
                    btnRent.setEnabled(true);
                }
            }
        }, new MyResponseErrorListener(this)));
    }

    private void rentCar() {
        // Progress shows before the request and is dismissed on both the reply path and the error
        // path.
        showProgress();
        RentCarParam param = new RentCarParam();
        param.setCarNo(carNo);
        param.setMemberNo(SPUtil.getString("memberNo", ""));
        // An unchecked box sends 0; a checked box sends the amount the price rule quoted.
        param.setRegardlessFranchise(cbInsurance.isChecked() ? mPriceRule.getRegardlessFranchise() : 0);
        executeRequest(new BaseRequest<RentCarResponse>(param, new MyResponseListener<RentCarResponse>(this) {
            @Override
            public void onResponse(RentCarResponse response) {
                super.onResponse(response);
                dismissProgress();
                if (response.isSuccess()) {
                    // 回到地图，地图重新加载当前订单
                    Intent intent = new Intent(ConfirmRecentActivity.this, MainActivity.class);
                    // With CLEAR_TOP, any activities above an existing MainActivity in the task,
                    // this one included, are removed.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // RentEvent(true) is posted after the map is started, for whichever
                    // subscribers listen for it.
                    EventBus.getDefault().post(new RentEvent(true));
                    finish();
                } else {
                    // A failed rent keeps this screen open and shows the server's message.
                    CommUtil.showToast(getApplicationContext(), response.getMsg());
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
