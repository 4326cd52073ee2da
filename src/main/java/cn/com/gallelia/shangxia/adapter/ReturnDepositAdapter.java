/*
 * Lists deposit refund records, one item_return_deposit row each: the amount as formatted by
 * CommUtil with "元" added, the apply time and the status name. A null list counts as empty,
 * because getCount returns 0 and so no rows are built. Rows are recycled through a ViewHolder kept
 * in the view's tag.
 */
package cn.com.gallelia.shangxia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.bean.ReturnBean;
import cn.com.gallelia.shangxia.utils.CommUtil;
import cn.com.gallelia.shangxia.utils.StringUtil;

import java.util.List;

/**
 * The member's deposit refunds: amount, when it was asked for, and how far it has got.
 */
public class ReturnDepositAdapter extends BaseAdapter {
    private List<ReturnBean.DepositRefundsBean> myOrderBeanList;
    private Context mContext;

    /**
     * Keeps the caller's list itself, so changes the caller makes to it show after a refresh.
     */
    public ReturnDepositAdapter(List<ReturnBean.DepositRefundsBean> myOrderBeanList, Context mContext) {
        this.myOrderBeanList = myOrderBeanList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // The null check here is what makes a null list behave as an empty one.
        return myOrderBeanList != null ? myOrderBeanList.size() : 0;
    }

    @Override
    public ReturnBean.DepositRefundsBean getItem(int position) {
        // Returns null only when the list is null; getCount then returns 0, which keeps getView
        // from asking for a row.
        return myOrderBeanList != null ? myOrderBeanList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates only when no row is offered for reuse; the tag set after inflating is what the
        // else branch reads back.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_return_deposit, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ReturnBean.DepositRefundsBean bean = getItem(position);
        // The amount text is CommUtil.getDecimalFormatPrice's result with "元" appended, so its
        // number format comes from that method.
        holder.tv_refundAmount.setText(CommUtil.getDecimalFormatPrice(bean.getRefundAmount()) + "元");
        holder.tv_applyTime.setText(StringUtil.toStringValues(bean.getApplyTime()));
        holder.tv_refundStatus.setText(StringUtil.toStringValues(bean.getRefundStatusName()));
        return convertView;
    }

    private static class ViewHolder {
        TextView tv_refundAmount;//退款金额
        TextView tv_applyTime;//申请时间
        TextView tv_refundStatus;//退款状态

        ViewHolder(View view) {
            tv_refundAmount = (TextView) view.findViewById(R.id.tv_refundAmount);
            tv_applyTime = (TextView) view.findViewById(R.id.tv_applyTime);
            tv_refundStatus = (TextView) view.findViewById(R.id.tv_refundStatus);
        }
    }
}
