package cn.com.gallelia.shangxia.viewholder;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The views of one CommonAdapter row, looked up once and kept in the row's tag.
 */
public class CommonAdapterViewHolder {

    private SparseArray<View> views = new SparseArray<View>();
    private View convertView;

    private CommonAdapterViewHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    /**
     * The holder of a recycled row, or of a new row inflated from layoutId.
     */
    public static CommonAdapterViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new CommonAdapterViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        }
        return (CommonAdapterViewHolder) convertView.getTag();
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public View getConvertView() {
        return convertView;
    }
}
