package cn.com.gallelia.shangxia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.gallelia.shangxia.viewholder.CommonAdapterViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over rows of one layout: the subclass fills a row in convert. It keeps its own
 * copy of the items, changed through replaceAll, replace and clearAll.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    private List<T> list = new ArrayList<T>();
    private Context mContext;
    private int layoutId;

    public CommonAdapter(Context mContext, int layoutId) {
        this.mContext = mContext;
        this.layoutId = layoutId;
    }

    public abstract void convert(CommonAdapterViewHolder holder, T item);

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonAdapterViewHolder holder = CommonAdapterViewHolder.get(mContext, convertView, parent, layoutId);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    /**
     * 替换全部
     */
    public void replaceAll(List<T> elem) {
        // Copied first, so the caller's list may be this adapter's own contents.
        List<T> copy = new ArrayList<T>(elem);
        list.clear();
        list.addAll(copy);
        notifyDataSetChanged();
    }

    /**
     * 替换数据
     */
    public void replace(int position, T elem) {
        list.set(position, elem);
        notifyDataSetChanged();
    }

    /**
     * 清空刷新
     */
    public void clearAll() {
        list.clear();
        notifyDataSetChanged();
    }
}
