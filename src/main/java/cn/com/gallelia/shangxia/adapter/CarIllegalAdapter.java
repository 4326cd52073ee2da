/*
 * Backs a ListView of traffic-violation entries. getView reuses rows through a tagged ViewHolder
 * and fills the time, the detail, a vehicle line built from brand, model and plate, and the
 * processing status. It picks a status icon for two exact status strings. setData swaps the
 * backing list without notifying, while each editing method below changes the list and then calls
 * notifyDataSetChanged.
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
import cn.com.gallelia.shangxia.bean.CarIllegalBean;
import cn.com.gallelia.shangxia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CarIllegalAdapter extends BaseAdapter {
    /**
     * Starts as an empty ArrayList so the editing methods work before setData; setData keeps the
     * caller's list by reference.
     */
    private List<CarIllegalBean.CarIllegalVosBean> myOrderBeanList= new ArrayList<>();
    private Context mContext;

    public CarIllegalAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * A caller who wants the rows redrawn after this must call notifyDataSetChanged; a null list
     * reads as zero rows.
     */
    public void setData(List<CarIllegalBean.CarIllegalVosBean> myOrderBeanList) {
        this.myOrderBeanList = myOrderBeanList;
    }

    @Override
    public int getCount() {
        return myOrderBeanList != null ? myOrderBeanList.size() : 0;
    }

    @Override
    public CarIllegalBean.CarIllegalVosBean getItem(int position) {
        return myOrderBeanList != null ? myOrderBeanList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_car_illegal_lv, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CarIllegalBean.CarIllegalVosBean bean = getItem(position);
        holder.tv_illegalTime.setText(StringUtil.toStringValues(bean.getIllegalTime()));
        holder.tv_illegalType.setText(StringUtil.toStringValues(bean.getIllegalDetail()));
        // Brand X, model Y and plate Z give the text "X Y | Z".
        holder.tv_car_info.setText(StringUtil.toStringValues(bean.getCarBrandName())
                +" "+StringUtil.toStringValues(bean.getCarModelName())
                +" | "+StringUtil.toStringValues(bean.getCarPlateNo()));
        holder.tv_accidentStatus.setText(StringUtil.toStringValues(bean.getProcessingStatus()));
        // Comparing from the literal side keeps a null status from throwing; any other status
        // picks no icon here.
        if("未处理".equals(bean.getProcessingStatus())){
            holder.iv_accidentStatus.setImageResource(R.drawable.icon_warm);
        }else if("已处理".equals(bean.getProcessingStatus())){
            holder.iv_accidentStatus.setImageResource(R.drawable.icon_warm2);
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView tv_illegalTime;//违章时间
        TextView tv_illegalType;//内容
        TextView tv_accidentStatus;//处理状态
        TextView tv_car_info;//车辆信息
        TextView tv_end;
        ImageView iv_accidentStatus;

        /**
         * tv_end and iv_accidentStatus are looked up too; getView sets only the icon of these two.
         */
        ViewHolder(View view) {
            tv_illegalTime = (TextView) view.findViewById(R.id.tv_illegalTime);
            tv_illegalType = (TextView) view.findViewById(R.id.tv_illegalType);
            tv_accidentStatus = (TextView) view.findViewById(R.id.tv_accidentStatus);
            tv_car_info = (TextView) view.findViewById(R.id.tv_car_info);
            tv_end=(TextView) view.findViewById(R.id.tv_end);
            iv_accidentStatus=(ImageView) view.findViewById(R.id.iv_accidentStatus);

        }
    }

    //------------------------------------------------------增删改查------------------------------------------------------
    public List<CarIllegalBean.CarIllegalVosBean> getMyOrderBeanList() {

        return myOrderBeanList;
    }

    public void add(CarIllegalBean.CarIllegalVosBean elem) {
        myOrderBeanList.add(elem);
        notifyDataSetChanged();
    }

    public void addAll(List<CarIllegalBean.CarIllegalVosBean> elem) {
        myOrderBeanList.addAll(elem);
        notifyDataSetChanged();
    }

    public void remove(CarIllegalBean.CarIllegalVosBean elem) {
        myOrderBeanList.remove(elem);
        notifyDataSetChanged();
    }

    public void remove(int index) {
        myOrderBeanList.remove(index);
        notifyDataSetChanged();
    }

    /**
     * replaceAll clears and refills the current list, so it also changes a list that was passed to
     * setData; refresh instead swaps the reference and ignores null.
     */
    public void replaceAll(List<CarIllegalBean.CarIllegalVosBean> elem) {
        myOrderBeanList.clear();
        myOrderBeanList.addAll(elem);
        notifyDataSetChanged();
    }

    public void refresh(List<CarIllegalBean.CarIllegalVosBean> elem) {
        if (elem != null) {
            myOrderBeanList = elem;
            notifyDataSetChanged();
        }
    }

    /**
     * Negative positions and null elements are ignored; a position past the end is left to the
     * list's own bounds check.
     */
    public void insert(int position, CarIllegalBean.CarIllegalVosBean elem) {
        if (position < 0 || elem == null)
            return;
        myOrderBeanList.add(position, elem);
        notifyDataSetChanged();
    }

    public void replace(int position, CarIllegalBean.CarIllegalVosBean elem) {
        if (position < 0 || elem == null)
            return;
        myOrderBeanList.set(position, elem);
        notifyDataSetChanged();
    }

    /**
     * With no equal entry, indexOf gives -1, which the position check in replace(int, …) turns
     * into a no-op.
     */
    public void replace(CarIllegalBean.CarIllegalVosBean elem) {
        if (elem != null) {
            int position = myOrderBeanList.indexOf(elem);
            replace(position, elem);
        }
    }

    public void clearAll() {
        myOrderBeanList.clear();
        notifyDataSetChanged();
    }
}
