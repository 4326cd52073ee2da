/*
 * Shows the fee breakdown of one trip order. The order either arrives ready-made as a serializable
 * extra or, when that is absent, is fetched by its order number. Both paths end in setFees, which
 * fills the total and one line per fee. setFee hides any line whose amount is not above 0, and
 * setFees then forces the duration and mileage lines back to visible.
 */
package cn.com.gallelia.shangxia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.bean.TripOrderBean;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.GetOrderDetailParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.OrderDetailResponse;
import cn.com.gallelia.shangxia.utils.TimeUtil;

/**
 * 费用明细：订单的各项费用。订单详情页传来订单("orderbean")，地图传来订单号("orderNo")时
 * 从服务器取订单。
 */
public class OrderChargeDetailActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_charge_detail);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TripOrderBean bean = (TripOrderBean) getIntent().getSerializableExtra("orderbean");
        // The order passed in takes precedence; the network request is made only when it is
        // absent.
        if (bean != null) {
            setFees(bean);
        } else {
            // A missing orderNo extra passes null into the request parameter.
            getOrderDetail(getIntent().getStringExtra("orderNo"));
        }
    }

    private void getOrderDetail(String orderNo) {
        GetOrderDetailParam param = new GetOrderDetailParam();
        param.setOrderNo(orderNo);
        executeRequest(new BaseRequest<OrderDetailResponse>(param, new MyResponseListener<OrderDetailResponse>(this, true, false) {
            @Override
            public void onResponse(OrderDetailResponse response) {
                super.onResponse(response);
                if (response.getData() != null) {
                    setFees(response.getData());
                }
            }
        }, new MyResponseErrorListener(this)));
    }

    /**
     * The total shows nowAmount as it is, through string concatenation and with no unit. Some fee
     * labels embed a count, such as the formatted duration, the mileage or the number of days.
     */
    private void setFees(TripOrderBean data) {
        ((TextView) findViewById(R.id.tv_allmoney)).setText(data.getNowAmount() + "");
        // Order matters: every setFee call must run before the two forced VISIBLE calls at the
        // end, or a zero amount would hide the duration or mileage line.
        setFee(R.id.tv_start, "起步费", data.getBaseFee());
        setFee(R.id.tv_duration, "时长费(" + TimeUtil.getDateFormatCountHour(data.getOrderDuration()) + ")", data.getMinutesAmount());
        setFee(R.id.tv_mile, "里程费(" + data.getOrderMileage() + "公里)", data.getMileageAmount());
        setFee(R.id.tv_ceil, "日封顶(" + data.getDaySum() + "天)", data.getBillingCapPerDaySum());
        setFee(R.id.tv_startpark, "起步服务费", data.getStartParkAmount());
        setFee(R.id.tv_finishpark, "还车服务费", data.getFinishParkAmount());
        setFee(R.id.tv_addfee, "附加费用", data.getServiceFeeAmount());
        setFee(R.id.tv_insurance, "不计免赔", data.getRegardlessFranchise());
        // 时长费和里程费为0时也列出
        findViewById(R.id.tv_duration).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_mile).setVisibility(View.VISIBLE);
    }

    /** One fee line, shown only for an amount above 0. */
    private void setFee(int id, String name, double amount) {
        TextView tv = (TextView) findViewById(id);
        // The amount is concatenated as a double, so a base fee of 12 shows as 起步费：12.0元.
        tv.setText(name + "：" + amount + "元");
        // Zero and negative amounts both hide the line.
        tv.setVisibility(amount > 0 ? View.VISIBLE : View.GONE);
    }
}
