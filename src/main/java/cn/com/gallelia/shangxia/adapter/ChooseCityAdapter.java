/*
 * Feeds a city picker list in which each row shows one city name. The adapter also edits its own
 * list: add, remove, insert, replace and clear change it and then call notifyDataSetChanged so the
 * view redraws. setData and refresh keep a caller's list by reference, and later edits change that
 * same list.
 */
package cn.com.gallelia.shangxia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.bean.CityListBean;

import java.util.ArrayList;
import java.util.List;

public class ChooseCityAdapter extends BaseAdapter {
	
	private List<CityListBean> myOrderBeanList = new ArrayList<CityListBean>();
	
	private Context mContext;

	public ChooseCityAdapter(Context mContext) {
		this.mContext = mContext;
	}
	
	public void setData(List<CityListBean> _list) {
		myOrderBeanList = _list;
	}

	@Override
	public int getCount() {
		// A null list from setData reads as zero rows instead of failing.
		return myOrderBeanList != null ? myOrderBeanList.size() : 0;
	}

	@Override
	public CityListBean getItem(int position) {
		return myOrderBeanList != null ? myOrderBeanList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if( convertView == null ) {
			// Inflating against the parent with attachToRoot false takes layout params from the
			// parent without adding the view to it; the list view attaches the row itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choose_city, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		CityListBean bean = getItem(position);
		holder.tv_name.setText(bean.getCityName());	
		
		return convertView;
	}	
	
	/**
	 * 获取数据
	 */
	public List<CityListBean> getMyOrderBeanList() {
		return myOrderBeanList;
	}
	
	/**
	 * 添加
	 */
	public void add(CityListBean elem) {
		myOrderBeanList.add(elem);
		this.notifyDataSetChanged();
	}
	
	/**
	 * 添加集合
	 */
	public void addAll(List<CityListBean> elem) {
		myOrderBeanList.addAll(elem);
		this.notifyDataSetChanged();
	}
	
	/**
	 * 删除
	 */
	public void remove(CityListBean elem) {
		myOrderBeanList.remove(elem);
		this.notifyDataSetChanged();
	}
	
	/**
	 * 删除
	 */
	public void remove(int index) {
		myOrderBeanList.remove(index);
		this.notifyDataSetChanged();
	}
	
	/**
	 * 替换全部
	 */
	public void replaceAll(List<CityListBean> elem) {
		myOrderBeanList.clear();
		myOrderBeanList.addAll(elem);
		this.notifyDataSetChanged();
	}
	
	/**
	 * 刷新数据
	 */
	public void refresh(List<CityListBean> list) {
		// A null list is ignored, so the current rows stay and no notification is sent.
		if( list != null ) {
			myOrderBeanList = list;
			this.notifyDataSetChanged();
		}
	}
		
	/**
	 * 插入数据
	 */
	public void insert(int position,CityListBean elem) {
		// Negative positions and null elements are skipped silently. A position above the current
		// size still reaches List.add, which throws IndexOutOfBoundsException.
		if( position >= 0 && elem != null ) {
			myOrderBeanList.add(position, elem);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * 替换数据
	 */
	public void replace(int position,CityListBean elem) {
		if( position >= 0 && elem != null ) {
			myOrderBeanList.set(position, elem);
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * 替换数据
	 */
	public void replace(CityListBean elem) {
		if( elem != null ) {
			// indexOf matches by equals. When the element is not in the list it returns -1, and
			// the position check in replace(int, ...) turns that into a no-op.
			int position = myOrderBeanList.indexOf(elem);
			this.replace(position, elem);
		}
	}

	/**
	 * 清空刷新
	 */
	public void clearAll() {
		myOrderBeanList.clear();
		this.notifyDataSetChanged();
	}

	private static class ViewHolder {

		TextView tv_name;

		ViewHolder(View viewGroup) {
			tv_name = (TextView) viewGroup.findViewById(R.id.tv_name);
		}
	}

}
