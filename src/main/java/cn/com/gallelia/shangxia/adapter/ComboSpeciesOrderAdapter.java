/*
 * Lists package invoice records grouped under month headers. Each row shows the payable amount
 * after a yuan sign, the available time, the package name and a selection mark taken from the
 * bean's select flag. A row shows a month header only when it is the first row or when its month
 * or year differs from the row above, so the records need to arrive sorted by date for the headers
 * to group correctly.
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
import cn.com.gallelia.shangxia.bean.TaocanInvoiceRecordBean;
import cn.com.gallelia.shangxia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ComboSpeciesOrderAdapter extends BaseAdapter {

    private List<TaocanInvoiceRecordBean> myOrderBeanList = new ArrayList<>();

    private Context mContext;

    public ComboSpeciesOrderAdapter(Context mContext) {

        this.mContext = mContext;
    }

    /**
     * Keeps the caller's list by reference and sends no notification. The list must not be null,
     * since getCount calls size on it.
     */
    public void setData(List<TaocanInvoiceRecordBean> myOrderBeanList) {
        this.myOrderBeanList = myOrderBeanList;
    }

    @Override
    public int getCount() {
        return myOrderBeanList.size();
    }

    @Override
    public TaocanInvoiceRecordBean getItem(int position) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_combo_species_order_lv2, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TaocanInvoiceRecordBean bean = myOrderBeanList.get(position);   //获取是哪一项

        holder.tv_payableAmount.setText("¥" + StringUtil.toDoubleFloat(bean.getPayableAmount()));
        holder.tv_time.setText(bean.getVailableTime1());
        holder.tv_comboName.setText(bean.getPackageName());

        // setSelected drives the selected state of the icon, so the mark follows the bean on every
        // rebind, recycled rows included.
        holder.iv_select.setSelected(bean.isSelect());

        int month_0 = myOrderBeanList.get(0).getMonth();   //获取第一条数据的月份

        // Example: months 3, 3, 4 in one year, followed by 4 of the next year, give the headers
        // "3月", none, "4月", "4月". The last row shares its month with the row above, but the year
        // differs, so it still gets a header.
        if (position == 0) {
            holder.tv_month.setVisibility(View.VISIBLE);
            holder.tv_month.setText(month_0 + "月");
        } else if (position > 0) {
            if (myOrderBeanList.get(position).getMonth() == myOrderBeanList.get(position - 1).getMonth()) {
                if (myOrderBeanList.get(position).getYear() == myOrderBeanList.get(position - 1).getYear()) {
                    // Both clearing the text and hiding the header are needed, so that a recycled
                    // row which used to carry a header does not keep it.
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

        TextView tv_time, tv_month, tv_comboName,
                tv_payableAmount;

        ViewHolder(View viewGroup) {

            iv_select = (ImageView) viewGroup.findViewById(R.id.iv_select);
            tv_time = (TextView) viewGroup.findViewById(R.id.tv_time);
            tv_comboName = (TextView) viewGroup.findViewById(R.id.tv_comboName);
            tv_payableAmount = (TextView) viewGroup.findViewById(R.id.tv_payableAmount);
            tv_month = (TextView) viewGroup.findViewById(R.id.tv_monthtime);

        }
    }

}
