/*
 * Lists the parks around a car's position. onCreate reads the latitude and longitude from the
 * intent, sets up an adapter that renders each park row, and sends one around-search request. The
 * park list in the reply replaces the adapter's contents. The empty view shows while the list has
 * no rows, both before the reply and when the reply carries no parks.
 */
package cn.com.gallelia.shangxia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.adapter.CommonAdapter;
import cn.com.gallelia.shangxia.bean.ParkBean;
import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.GetCarAndParkByAroundParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.GetCarAndParkByAroundResponse;
import cn.com.gallelia.shangxia.utils.DistanceUtils;
import cn.com.gallelia.shangxia.utils.StringUtil;
import cn.com.gallelia.shangxia.viewholder.CommonAdapterViewHolder;

/**
 * 查看网点：用车中车辆("carLatitude"、"carLongitude")附近可还车的网点，由近到远，带空余车位。
 */
public class NetPointActivity extends BaseActivity {

    private CommonAdapter<ParkBean> mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_point);
        // A missing extra defaults to 0.0, and that value is sent to the backend like any other
        // coordinate.
        double carLatitude = getIntent().getDoubleExtra("carLatitude", 0.0);
        double carLongitude = getIntent().getDoubleExtra("carLongitude", 0.0);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapter = new CommonAdapter<ParkBean>(this, R.layout.item_aroundpark_list) {
            // Distances below 1000 are shown as whole meters by truncating the value, so 850.7
            // shows as 850米. A distance of 1000 or more is passed unchanged to
            // DistanceUtils.getTwoPoints and shown with a km suffix. The address goes through
            // StringUtil.toStringValues, while the park name is set directly.
            @Override
            public void convert(CommonAdapterViewHolder holder, ParkBean park) {
                ((TextView) holder.getView(R.id.tv_parkName)).setText(park.getParkName());
                ((TextView) holder.getView(R.id.tv_addressDetail)).setText(StringUtil.toStringValues(park.getAddressDetail()));
                ((TextView) holder.getView(R.id.tv_distance)).setText(park.getDistance() < 1000
                        ? (int) park.getDistance() + "米" : DistanceUtils.getTwoPoints(park.getDistance()) + "km");
                ((TextView) holder.getView(R.id.tv_carNum)).setText("空余车位" + park.getParkingSpaces() + "个");
            }
        };
        ListView lvPark = (ListView) findViewById(R.id.lv_park);
        lvPark.setAdapter(mAdapter);
        // The empty view is shown whenever the adapter has no rows.
        lvPark.setEmptyView(findViewById(R.id.tv_empty));
        getNetPoints(carLatitude, carLongitude);
    }

    private void getNetPoints(double latitude, double longitude) {
        GetCarAndParkByAroundParam param = new GetCarAndParkByAroundParam();
        param.setMemberNo(MyApplication.getMemberno());
        // Coordinates go into the request as decimal strings made by String.valueOf.
        param.setLatitude(String.valueOf(latitude));
        param.setLongitude(String.valueOf(longitude));
        executeRequest(new BaseRequest<GetCarAndParkByAroundResponse>(param, new MyResponseListener<GetCarAndParkByAroundResponse>(this, true, false) {
            @Override
            public void onResponse(GetCarAndParkByAroundResponse response) {
                super.onResponse(response);
                // Both the data and its park list must be present; otherwise the list keeps what
                // it had.
                if (response.getData() != null && response.getData().getPark() != null) {
                    mAdapter.replaceAll(response.getData().getPark());
                }
            }
        }, new MyResponseErrorListener(this)));
    }
}
