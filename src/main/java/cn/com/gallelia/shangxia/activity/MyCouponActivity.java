/*
 * Requests the member's coupons once on create and shows each coupon's amount, name, last valid
 * day and state through a CommonAdapter. When there are no rows the list shows the shared empty
 * layout.
 */
package cn.com.gallelia.shangxia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.adapter.CommonAdapter;
import cn.com.gallelia.shangxia.bean.MyCouponBean;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.GetCouponListParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.GetCouponListResponse;
import cn.com.gallelia.shangxia.utils.CommUtil;
import cn.com.gallelia.shangxia.utils.SPUtil;
import cn.com.gallelia.shangxia.viewholder.CommonAdapterViewHolder;

/**
 * 我的优惠券: the member's coupons with amount, last day and state. Opened after a code is
 * exchanged, from the wallet and from the home drawer.
 */
public class MyCouponActivity extends BaseActivity {

    /**
     * Row binding for the coupon list; its rows are replaced by getCoupons.
     */
    private CommonAdapter<MyCouponBean> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycoupon);
        ((TextView) findViewById(R.id.tv_title)).setText("我的优惠券");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView lv_coupon = (ListView) findViewById(R.id.lv_coupon);
        adapter = new CommonAdapter<MyCouponBean>(this, R.layout.item_mycoupon) {
            @Override
            public void convert(CommonAdapterViewHolder holder, MyCouponBean bean) {
                ((TextView) holder.getView(R.id.tv_amount)).setText(CommUtil.getDecimalFormatPrice(bean.getAmount()) + "元");
                ((TextView) holder.getView(R.id.tv_couponName)).setText(bean.getCouponName());
                ((TextView) holder.getView(R.id.tv_validUntil)).setText("有效期至" + bean.getValidUntil());
                // Status 1 shows as used and 2 as expired; any other value, such as 0, shows as
                // usable.
                String status = bean.getCouponStatus() == 1 ? "已使用" : bean.getCouponStatus() == 2 ? "已过期" : "可使用";
                ((TextView) holder.getView(R.id.tv_couponStatus)).setText(status);
            }
        };
        lv_coupon.setAdapter(adapter);
        // The empty layout shows while no rows are loaded, including after a failed reply.
        CommUtil.setEmptyView(lv_coupon, View.inflate(getApplicationContext(), R.layout.layout_empty, null));
        getCoupons();
    }

    private void getCoupons() {
        GetCouponListParam param = new GetCouponListParam();
        param.setMemberNo(SPUtil.getString("memberNo", ""));
        executeRequest(new BaseRequest<GetCouponListResponse>(param, new MyResponseListener<GetCouponListResponse>(this, true, false) {
            @Override
            public void onResponse(GetCouponListResponse response) {
                super.onResponse(response);
                // A failed reply or null data leaves the current rows unchanged.
                if (response.isSuccess() && response.getData() != null) {
                    adapter.replaceAll(response.getData());
                }
            }
        }, new MyResponseErrorListener(this)));
    }
}
