/*
 * Shows one park chosen elsewhere and passed in as a serializable extra. onCreate fills the name
 * and address from that object at once, then requests the park's current record by park number. On
 * success the reply overwrites the name and address and adds the distance from the user's stored
 * position and the number of available cars. It also replaces the car list, where each row shows
 * only a plate number in the platform's one-line list item.
 */
package cn.com.gallelia.shangxia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.adapter.CommonAdapter;
import cn.com.gallelia.shangxia.bean.CarVoBean;
import cn.com.gallelia.shangxia.bean.GoAddOrderBean;
import cn.com.gallelia.shangxia.bean.ParkBean;
import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.GoAddOrderParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.GoAddOrderResponse;
import cn.com.gallelia.shangxia.utils.DistanceUtils;
import cn.com.gallelia.shangxia.viewholder.CommonAdapterViewHolder;

import com.baidu.mapapi.model.LatLng;

/**
 * 网点详情：地图上选中的网点("mSelectPark")的名称、地址、距离和现有车辆。
 */
public class ParkDetailActivity extends BaseActivity {

    private TextView tvParkName;
    private TextView tvAddress;
    private TextView tvDistance;
    private TextView tvCarNum;
    private CommonAdapter<CarVoBean> mCarAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_detail);
        // The park passed in supplies the values shown at once and the park number for the
        // request.
        ParkBean park = (ParkBean) getIntent().getSerializableExtra("mSelectPark");

        tvParkName = (TextView) findViewById(R.id.tv_parkName);
        tvAddress = (TextView) findViewById(R.id.tv_addressDetail);
        tvDistance = (TextView) findViewById(R.id.tv_distance);
        tvCarNum = (TextView) findViewById(R.id.tv_carNum);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Uses the platform's simple_list_item_1 layout, whose single text view is
        // android.R.id.text1.
        mCarAdapter = new CommonAdapter<CarVoBean>(this, android.R.layout.simple_list_item_1) {
            @Override
            public void convert(CommonAdapterViewHolder holder, CarVoBean car) {
                ((TextView) holder.getView(android.R.id.text1)).setText(car.getCarPlateNo());
            }
        };
        ((ListView) findViewById(R.id.lv_car)).setAdapter(mCarAdapter);

        // Shown before the request returns, so the header is not blank while loading.
        tvParkName.setText(park.getParkName());
        tvAddress.setText(park.getAddressDetail());
        getParkDetail(park.getParkNo());
    }

    /** The park as the backend has it now, with its cars. */
    private void getParkDetail(String parkNo) {
        GoAddOrderParam param = new GoAddOrderParam();
        param.setMemberNo(MyApplication.getMemberno());
        param.setParkNo(parkNo);
        executeRequest(new BaseRequest<GoAddOrderResponse>(param, new MyResponseListener<GoAddOrderResponse>(this, true, false) {
            @Override
            public void onResponse(GoAddOrderResponse response) {
                super.onResponse(response);
                GoAddOrderBean data = response.getData();
                // An unsuccessful or empty reply leaves the intent's name and address in place,
                // and the distance and car count stay as the layout set them.
                if (response.isSuccess() && data != null) {
                    tvParkName.setText(data.getParkName());
                    tvAddress.setText(data.getDetailAddress());
                    // The distance is computed on the device by DistanceUtils.getDistance, from
                    // the user's stored position to the coordinates in the reply.
                    tvDistance.setText(DistanceUtils.getDistance(MyApplication.getUserLatLng(),
                            new LatLng(data.getLatitude(), data.getLongitude())));
                    tvCarNum.setText(data.getCarNumber() + "辆车可用");
                    // A null car list leaves the adapter as it was, while the header fields still
                    // update.
                    if (data.getCarAndStatusList() != null) {
                        mCarAdapter.replaceAll(data.getCarAndStatusList());
                    }
                }
            }
        }, new MyResponseErrorListener(this)));
    }
}
