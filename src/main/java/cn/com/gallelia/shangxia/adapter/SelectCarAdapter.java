/*
 * Builds each pager page fresh from the current car list in instantiateItem and removes it in
 * destroyItem. Each page view is its own key, which isViewFromObject matches by identity. setData
 * replaces the list and refreshes the pager. The walk length is read when a page is built, and the
 * park number when a page's button is tapped.
 */
package cn.com.gallelia.shangxia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.activity.ConfirmRecentActivity;
import cn.com.gallelia.shangxia.bean.CarVoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The car cards of the chosen park (or the one chosen car) on the home map: plate, address and
 * walking distance. The card's button opens the rent confirmation for that car with request
 * code 14, whose result MainActivity handles.
 */
public class SelectCarAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * Starts empty, so the pager has no pages until setData; setData keeps the caller's list
     * itself, not a copy.
     */
    private List<CarVoBean> mData = new ArrayList<>();
    private String mParkNo = "";
    /**
     * Read when a page is built, so it must be set before setData for new pages to show it; every
     * page shows this one value, not one per car.
     */
    private String mWalkLength = "";
    private String mOrderNo;
    private int mPage;

    public SelectCarAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<CarVoBean> data) {
        // getItemPosition is not overridden, so the pager keeps pages it has already built and
        // builds only those at positions it lacks.
        this.mData = data;
        notifyDataSetChanged();
    }

    public void setParkNo(String parkNo) {
        this.mParkNo = parkNo;
    }

    public void setWalkLength(String walkLength) {
        this.mWalkLength = walkLength;
    }

    public void setOrderNo(String orderNo) {
        this.mOrderNo = orderNo;
    }

    public void setPage(int page) {
        this.mPage = page;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.map_item_select_car, container, false);
        // Final, so the click listener can capture it; each page's button opens the car that page
        // was built for.
        final CarVoBean car = mData.get(position);
        ((TextView) view.findViewById(R.id.tv_car_plate)).setText(car.getCarPlateNo());
        ((TextView) view.findViewById(R.id.tv_car_address)).setText(car.getAddress());
        ((TextView) view.findViewById(R.id.tv_walk_length)).setText(mWalkLength);
        Button btnUseCar = view.findViewById(R.id.btn_use_car);
        btnUseCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ConfirmRecentActivity.class);
                intent.putExtra("carNo", car.getCarNo());
                // mParkNo is read at tap time, not when the page was built, so whatever setParkNo
                // set last goes with every car.
                intent.putExtra("parkNo", mParkNo);
                ((Activity) mContext).startActivityForResult(intent, 14);
            }
        });
        // instantiateItem must add the view itself and return the key; that key is this same view.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added and returned as its key.
        container.removeView((View) object);
    }
}
