/*
 * Shows each PackageBean as one row of item_pricingpackage, with its name, minutes left over total
 * minutes and end date. A row is inflated only when the ListView offers no view to reuse, and its
 * three TextViews are cached in a ViewHolder stored as the view's tag. setData swaps the whole
 * list, and getCount and getItem read whichever list was set last.
 */
package cn.com.gallelia.shangxia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.bean.PackageBean;
import cn.com.gallelia.shangxia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's pricing packages, in use or used up: name, minutes left of the total, and the last
 * day it can be used.
 */
public class PricingPackageListAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount returns 0 before setData; getCount reads size() unguarded, so
     * setData needs a non-null list.
     */
    private List<PackageBean> packageBeanList = new ArrayList<>();

    private Context mContext;

    public PricingPackageListAdapter(Context mContext) {

        this.mContext = mContext;
    }

    /**
     * Keeps the list itself without refreshing, so notifyDataSetChanged must follow.
     */
    public void setData(List<PackageBean> packageBeanList) {
        this.packageBeanList = packageBeanList;
    }

    @Override
    public int getCount() {
        return packageBeanList.size();
    }

    @Override
    public PackageBean getItem(int position) {
        return packageBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A null convertView means there is no recycled row. A reused row already carries the
        // ViewHolder tag set just below, so the tag must be set right after inflating.
        if (convertView == null) {
            // attachToRoot is false, so the parent only supplies layout params and the ListView
            // adds the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pricingpackage, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PackageBean bean = getItem(position);
        holder.tv_packageName.setText(bean.getPackageName());
        // For example, availableMinutes 30 and packageMinutes 120 read "剩余30分钟 / 共120分钟".
        holder.tv_minutes.setText("剩余" + bean.getAvailableMinutes() + "分钟 / 共" + bean.getPackageMinutes() + "分钟");
        holder.tv_endTime.setText("有效期至" + StringUtil.toStringValues(bean.getEndTime()));
        return convertView;
    }

    private static class ViewHolder {

        TextView tv_packageName, tv_minutes, tv_endTime;

        ViewHolder(View view) {

            tv_packageName = (TextView) view.findViewById(R.id.tv_packageName);
            tv_minutes = (TextView) view.findViewById(R.id.tv_minutes);
            tv_endTime = (TextView) view.findViewById(R.id.tv_endTime);
        }
    }

}
