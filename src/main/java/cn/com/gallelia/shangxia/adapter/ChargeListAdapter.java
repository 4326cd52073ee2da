/*
 * Backs a list of account charge records. setData hands in the records, and the list view pulls
 * each row through getView, which inflates or reuses a row layout, caches its four text views in a
 * holder kept as the view's tag, and fills them from the record at that position. The business
 * type picks the row's label, the sign in front of the amount and the amount's colour.
 */
package cn.com.gallelia.shangxia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.bean.ChargeBean;
import cn.com.gallelia.shangxia.utils.CommUtil;

import java.util.ArrayList;
import java.util.List;

public class ChargeListAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount returns 0 before any data arrives; setData then replaces it with
     * the caller's own list, not a copy.
     */
    private List<ChargeBean> list_charge = new ArrayList<ChargeBean>();

    private Context context;

    /**
     * A field, but rebound on every getView call, so it only refers to the holder of the row being
     * bound at that moment.
     */
    private ViewHolder viewHolder;

    public ChargeListAdapter(Context mContext) {
        this.context = mContext;
    }

    /**
     * Does not call notifyDataSetChanged, so the view shows the new records only once it is
     * notified; the list must not be null, since getCount calls size on it.
     */
    public void setData(List<ChargeBean> list_charge) {
        this.list_charge = list_charge;
    }

    @Override
    public int getCount() {
        return list_charge.size();
    }

    @Override
    public Object getItem(int i) {
        return list_charge.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A null view means no recycled row is available, so the layout is inflated and its views
        // looked up once; recycled rows get the holder back from their tag.
        if (view == null) {

            view = View.inflate(context, R.layout.layout_item_chargelist, null);

            viewHolder = new ViewHolder();
            viewHolder.mBusinessMoney = (TextView) view.findViewById(R.id.tv_businessMoney);
            viewHolder.mBusinessTime = (TextView) view.findViewById(R.id.tv_businessTime);
            viewHolder.mBusinessNo = (TextView) view.findViewById(R.id.tv_businessNo);
            viewHolder.mBusinessType = (TextView) view.findViewById(R.id.tv_businessType);

            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        ChargeBean chargeBean=list_charge.get(i);
        // Types 1 and 4 are debits, shown with a leading minus in the fc7830 colour; types 2 and 3
        // are credits, shown with a plus in the 028e1a colour. For example, type 2 with an account
        // money of 50 shows "+" followed by 50 as formatted by CommUtil.
        switch (chargeBean.getBusinessType()){
            case 1:
                viewHolder.mBusinessType.setText("租车订单号");
                viewHolder.mBusinessMoney.setText("-"+ CommUtil.getDecimalFormatPrice(chargeBean.getAccountMoney()));
                viewHolder.mBusinessMoney.setTextColor(context.getResources().getColor(R.color.textview_fc7830));
                break;
            case 2:
                viewHolder.mBusinessType.setText("优惠充值单号");
                viewHolder.mBusinessMoney.setText("+"+CommUtil.getDecimalFormatPrice(chargeBean.getAccountMoney()));
                viewHolder.mBusinessMoney.setTextColor(context.getResources().getColor(R.color.textview_028e1a));
                break;
            case 3:
                viewHolder.mBusinessType.setText("手工充值");
                viewHolder.mBusinessMoney.setText("+"+CommUtil.getDecimalFormatPrice(chargeBean.getAccountMoney()));
                viewHolder.mBusinessMoney.setTextColor(context.getResources().getColor(R.color.textview_028e1a));
                break;
            case 4:
                viewHolder.mBusinessType.setText("手工扣费");
                viewHolder.mBusinessMoney.setText("-"+CommUtil.getDecimalFormatPrice(chargeBean.getAccountMoney()));
                viewHolder.mBusinessMoney.setTextColor(context.getResources().getColor(R.color.textview_fc7830));
                break;
        }

        // Time and business number are set after the switch, so every row gets them whatever its
        // type.
        viewHolder.mBusinessTime.setText(chargeBean.getAccountTime());
        viewHolder.mBusinessNo.setText(chargeBean.getBusinessNo());


        return view;
    }

    class ViewHolder {
        TextView mBusinessMoney;
        TextView mBusinessTime;
        TextView mBusinessNo;
        TextView mBusinessType;
    }

}
