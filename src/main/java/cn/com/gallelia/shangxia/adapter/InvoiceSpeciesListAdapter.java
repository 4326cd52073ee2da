/*
 * Lists invoice records. Each row shows the invoice time and a status label, plus an amount line
 * built as an HTML string: the amount and the "元" unit in the fc7830 colour, then the invoice name
 * and a label for what the invoice covers.
 */
package cn.com.gallelia.shangxia.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.bean.InvoiceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 发票记录适配器
 */
public class InvoiceSpeciesListAdapter extends BaseAdapter {

    private List<InvoiceBean> myOrderBeanList = new ArrayList<>();

    private Context mContext;

    /**
     * Labels chosen in getView from the invoice type and the business object type.
     */
    private String content, type;

    public InvoiceSpeciesListAdapter(Context mContext) {

        this.mContext = mContext;
    }

    public void setData(List<InvoiceBean> myOrderBeanList) {
        this.myOrderBeanList = myOrderBeanList;
    }

    @Override
    public int getCount() {
        return myOrderBeanList.size();
    }

    @Override
    public InvoiceBean getItem(int position) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_invoice, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        InvoiceBean bean = getItem(position);
        holder.tv_invoiceDate.setText(bean.getInvoiceTime());

        switch (bean.getInvoiceType()) {
            case 1:
                content = "增值税普通发票纸质版";
                break;
            case 2:
                content = "增值税专用发票";
                break;
            case 3:
                content = "增值税普通发票电子版";
                break;

        }

        // A business object type of 1 selects the order-invoice label and 2 selects the
        // package-invoice label. The label is placed after the invoice name in the amount line.
        if (bean.getBizObjType() == 1) {
            type = "订单发票";
        } else if (bean.getBizObjType() == 2) {
            type = "套餐发票";
        }

        // Html.fromHtml turns the font tag into a colour span, so only the amount and unit are
        // coloured; the name and label keep the view's own colour. Example: an amount that prints
        // as 120.0 with name N and type 1 renders "120.0元  N  订单发票", with "120.0元" coloured.
        holder.tv_invoice_amout.setText(Html.fromHtml("<font color=\"#fc7830\">" + String.valueOf(bean.getInvoiceAmount()) + "元  </font>" + bean.getInvoiceName() + "  " + type));

        // The status must not be null, since intValue is called on it. A status of 0 shows the
        // awaiting-issue label and 1 shows the issued label.
        if (bean.getInvoiceStatus().intValue() == 0) {
            holder.tv_status.setText("待开票");
        } else if (bean.getInvoiceStatus().intValue() == 1) {
            holder.tv_status.setText("已开票");
        }
        return convertView;
    }

    private static class ViewHolder {

        private final TextView tv_invoiceDate, tv_invoice_amout, tv_status;

        ViewHolder(View viewGroup) {

            tv_invoiceDate = (TextView) viewGroup.findViewById(R.id.tv_invoiceDate);
            tv_invoice_amout = (TextView) viewGroup.findViewById(R.id.tv_invoice_amout);
            tv_status = (TextView) viewGroup.findViewById(R.id.tv_status);


        }
    }

}
