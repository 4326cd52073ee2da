/*
 * Supplies a rolling view pager with one page per AdBean: each page is an inflated item layout
 * whose ImageView Glide fills from the bean's picture URL, showing white while loading and on
 * failure.
 */
package cn.com.gallelia.shangxia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.bean.AdBean;

import com.bumptech.glide.Glide;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AdAdapter extends StaticPagerAdapter {
    private Context mContext;

    private List<AdBean> data = new ArrayList<>();

    public AdAdapter(Context mContext, List<AdBean> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        // A fresh view is inflated for every page requested; getCount follows the list passed to
        // the constructor, which is kept by reference.
        View view = View.inflate(container.getContext(), R.layout.item_viewpager_indicator, null);
        ImageView imageview = (ImageView) view.findViewById(R.id.iv);
        Glide.with(mContext)
                .load(data.get(position).getAdvertPicUrl())
                .placeholder(R.color.color_bg_white)//占位符
                .error(R.color.color_bg_white)
                .into(imageview);

        return view;
    }

    @Override
    public int getCount() {
        return data.size();
    }
}
