/*
 * Backs a ListView of accident records. getView inflates item_car_accident_lv once per recycled
 * row, caches its TextViews in a ViewHolder, and fills five of them from the bean at that
 * position. The editing methods below change the backing list and then call notifyDataSetChanged
 * so the ListView redraws. The one-argument constructor starts with an empty ArrayList, while the
 * other keeps the caller's list, so changes made through the adapter or through that list act on
 * the same data.
 */
package cn.com.gallelia.shangxia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.bean.CarAccidentBean;
import cn.com.gallelia.shangxia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CarAccidentAdapter extends BaseAdapter {
    /**
     * getCount and getItem check this for null; the editing methods use it directly.
     */
    private List<CarAccidentBean> myOrderBeanList;
    private Context mContext;

    public CarAccidentAdapter(Context mContext) {
        this.mContext = mContext;
        this.myOrderBeanList = new ArrayList<>();
    }

    public CarAccidentAdapter(List<CarAccidentBean> myOrderBeanList, Context mContext) {
        this.myOrderBeanList = myOrderBeanList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows, for example from the two-argument constructor given
        // null.
        return myOrderBeanList != null ? myOrderBeanList.size() : 0;
    }

    @Override
    public CarAccidentBean getItem(int position) {
        return myOrderBeanList != null ? myOrderBeanList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // convertView is null only for a row not yet built; later rows reuse the view and its
        // tagged holder, skipping inflate and findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_car_accident_lv, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CarAccidentBean bean = getItem(position);
        holder.tv_recordAccidentTime.setText(StringUtil.toStringValues(bean.getRecordAccidentTime()));
        holder.tv_accidentLocation.setText(StringUtil.toStringValues(bean.getAccidentLocation()));
        holder.tv_accidentLevel.setText(StringUtil.toStringValues(bean.getAccidentLevel()));
        holder.tv_insuranceCompany.setText(StringUtil.toStringValues(bean.getInsuranceCompany()));

        holder.tv_accidentStatus.setText(StringUtil.toStringValues(bean.getAccidentStatus()));
        return convertView;
    }

    private static class ViewHolder {
        TextView tv_recordAccidentTime;//事故时间
        TextView tv_accidentLocation;//事故地点
        TextView tv_accidentLevel;//事故等级
        TextView tv_insuranceCompany;//保险公司
        TextView tv_accidentStatus;//事故状态
        TextView tv_accident_content;//事故内容
        TextView tv_car_info;//车辆信息

        /**
         * Of the views found here, getView sets text on five.
         */
        ViewHolder(View view) {
            tv_recordAccidentTime = (TextView) view.findViewById(R.id.tv_recordAccidentTime);
            tv_accidentLocation = (TextView) view.findViewById(R.id.tv_accidentLocation);
            tv_accidentLevel = (TextView) view.findViewById(R.id.tv_accidentLevel);
            tv_insuranceCompany = (TextView) view.findViewById(R.id.tv_insuranceCompany);
            tv_accidentStatus = (TextView) view.findViewById(R.id.tv_accidentStatus);
            tv_car_info = (TextView) view.findViewById(R.id.tv_car_info);
        }
    }


    //------------------------------------------------------增删改查------------------------------------------------------
    public List<CarAccidentBean> getMyOrderBeanList() {

        return myOrderBeanList;
    }

    public void add(CarAccidentBean elem) {
        myOrderBeanList.add(elem);
        notifyDataSetChanged();
    }

    public void addAll(List<CarAccidentBean> elem) {
        myOrderBeanList.addAll(elem);
        notifyDataSetChanged();
    }

    public void remove(CarAccidentBean elem) {
        myOrderBeanList.remove(elem);
        notifyDataSetChanged();
    }

    /**
     * Removes by position; an int argument selects this overload rather than remove(Object).
     */
    public void remove(int index) {
        myOrderBeanList.remove(index);
        notifyDataSetChanged();
    }

    /**
     * replaceAll copies into the current list, whereas refresh below swaps in the given list
     * itself and ignores null.
     */
    public void replaceAll(List<CarAccidentBean> elem) {
        myOrderBeanList.clear();
        myOrderBeanList.addAll(elem);
        notifyDataSetChanged();
    }

    public void refresh(List<CarAccidentBean> elem) {
        if (elem != null) {
            myOrderBeanList = elem;
            notifyDataSetChanged();
        }
    }

    /**
     * Negative positions and null elements are ignored; a position past the end is left to the
     * list's own bounds check.
     */
    public void insert(int position, CarAccidentBean elem) {
        if (position < 0 || elem == null)
            return;
        myOrderBeanList.add(position, elem);
        notifyDataSetChanged();
    }

    public void replace(int position, CarAccidentBean elem) {
        if (position < 0 || elem == null)
            return;
        myOrderBeanList.set(position, elem);
        notifyDataSetChanged();
    }

    /**
     * indexOf matches by equals; with no equal entry it returns -1, which replace(int, …) ignores,
     * so replace(bean) then changes nothing.
     */
    public void replace(CarAccidentBean elem) {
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
