/*
 * Lists rental orders that can be picked for invoicing, grouped under month headers. Each row
 * shows the payable amount in yuan, the start-billing and finish times converted by StringUtil,
 * the start and actual end parks, the plate number, brand and model, and a selection mark from the
 * bean's select flag. A month header appears on the first row and wherever a row's month or year
 * differs from the row above, so records sorted by date group cleanly.
 */
package cn.com.gallelia.shangxia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.bean.OrderInvoiceRecordBean;
import cn.com.gallelia.shangxia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class InvoiceSpeciesOrderListAdapter2 extends BaseAdapter {

    private List<OrderInvoiceRecordBean> myOrderBeanList = new ArrayList<>();

    private Context mContext;

    public InvoiceSpeciesOrderListAdapter2(Context mContext) {

        this.mContext = mContext;
    }

    /**
     * Keeps the caller's list by reference and sends no notification. The list must not be null,
     * since getCount calls size on it.
     */
    public void setData(List<OrderInvoiceRecordBean> myOrderBeanList) {
        this.myOrderBeanList = myOrderBeanList;
    }

    @Override
    public int getCount() {
        return myOrderBeanList.size();
    }

    @Override
    public OrderInvoiceRecordBean getItem(int position) {
        return myOrderBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_invoice_species_order_lv2, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OrderInvoiceRecordBean bean = myOrderBeanList.get(position);   //获取是哪一项

        // Here the unit follows the amount, where the package list puts a yuan sign in front of
        // it.
        holder.tv_payableAmount.setText(StringUtil.toDoubleFloat(bean.getPayableAmount()) + "元");
        holder.tv_startBillingTime.setText(StringUtil.toStringValues(bean.getStartBillingTime()));
        holder.tv_endtime.setText(StringUtil.toStringValues(bean.getFinishTime()));
        holder.tv_startparkName.setText(bean.getStartPark());
        holder.tv_endpark.setText(bean.getActualTerminalPark());
        holder.tv_carPlateNo.setText(bean.getCarPlateNo());
        // Brand and model are joined by a space, and the text ends with a separator bar.
        holder.tv_carBrandName.setText(bean.getCarBrandName() + " " + bean.getCarModelName() + " | ");

        // Applied again on every bind, so a recycled row shows the selection of the bean now at
        // this position.
        holder.iv_select.setSelected(bean.isSelect());

        int month_0 = myOrderBeanList.get(0).getMonth();   //获取第一条数据的月份

        // Position 0 always shows its header. Later rows compare their month, then their year,
        // with the row above. Example: months 5, 5, 6 in one year, then 6 of the next year, give
        // the headers "5月", none, "6月", "6月".
        if (position == 0) {
            holder.tv_month.setVisibility(View.VISIBLE);
            holder.tv_month.setText(month_0 + "月");
        } else if (position > 0) {
            if (myOrderBeanList.get(position).getMonth() == myOrderBeanList.get(position - 1).getMonth()) {
                if (myOrderBeanList.get(position).getYear() == myOrderBeanList.get(position - 1).getYear()) {
                    // Both clearing the text and hiding the header are needed, so that a recycled
                    // row does not carry a header left over from its earlier position.
                    holder.tv_month.setText("");
                    holder.tv_month.setVisibility(View.GONE);
                } else {
                    holder.tv_month.setText(myOrderBeanList.get(position).getMonth() + "月");
                    holder.tv_month.setVisibility(View.VISIBLE);
                }
            } else {
                holder.tv_month.setText(myOrderBeanList.get(position).getMonth() + "月");
                holder.tv_month.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    private static class ViewHolder {

        ImageView iv_select;

        TextView tv_startBillingTime, tv_month, tv_endtime,
                tv_payableAmount, tv_startparkName, tv_endpark,
                tv_carBrandName, tv_carPlateNo;

        ViewHolder(View viewGroup) {

            iv_select = (ImageView) viewGroup.findViewById(R.id.iv_select);
            tv_startBillingTime = (TextView) viewGroup.findViewById(R.id.tv_startBillingTime);
            tv_endtime = (TextView) viewGroup.findViewById(R.id.tv_endtime);
            tv_payableAmount = (TextView) viewGroup.findViewById(R.id.tv_payableAmount);
            tv_month = (TextView) viewGroup.findViewById(R.id.tv_monthtime);
            tv_startparkName = (TextView) viewGroup.findViewById(R.id.tv_startparkName);
            tv_endpark = (TextView) viewGroup.findViewById(R.id.tv_endpark);
            tv_carBrandName = (TextView) viewGroup.findViewById(R.id.tv_carBrandName);
            tv_carPlateNo = (TextView) viewGroup.findViewById(R.id.tv_carPlateNo);

        }
    }

}
