package cn.com.gallelia.shangxia.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.bean.MyCouponBean;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.GetCouponListParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.GetCouponListResponse;
import cn.com.gallelia.shangxia.utils.CommUtil;
import cn.com.gallelia.shangxia.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券: the member's coupons with amount, last day and state. Opened after a code is
 * exchanged, from the wallet and from the home drawer.
 */
public class MyCouponActivity extends BaseActivity {

    private List<MyCouponBean> list = new ArrayList<>();
    private CouponAdapter adapter;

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
        adapter = new CouponAdapter(this, list);
        lv_coupon.setAdapter(adapter);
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
                if (response.isSuccess() && response.getData() != null) {
                    list.clear();
                    list.addAll(response.getData());
                    adapter.notifyDataSetChanged();
                }
            }
        }, new MyResponseErrorListener(this)));
    }

    /**
     * One row per coupon.
     */
    private static class CouponAdapter extends BaseAdapter {

        private Context mContext;
        private List<MyCouponBean> list;

        CouponAdapter(Context mContext, List<MyCouponBean> list) {
            this.mContext = mContext;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public MyCouponBean getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mycoupon, parent, false);
            }
            MyCouponBean bean = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_amount)).setText(CommUtil.getDecimalFormatPrice(bean.getAmount()) + "元");
            ((TextView) convertView.findViewById(R.id.tv_couponName)).setText(bean.getCouponName());
            ((TextView) convertView.findViewById(R.id.tv_validUntil)).setText("有效期至" + bean.getValidUntil());
            String status = bean.getCouponStatus() == 1 ? "已使用" : bean.getCouponStatus() == 2 ? "已过期" : "可使用";
            ((TextView) convertView.findViewById(R.id.tv_couponStatus)).setText(status);
            return convertView;
        }
    }
}
