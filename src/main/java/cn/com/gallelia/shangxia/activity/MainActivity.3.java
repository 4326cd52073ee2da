package cn.com.gallelia.shangxia.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.bean.CarBean;
import cn.com.gallelia.shangxia.bean.GetCarAndParkBean;
import cn.com.gallelia.shangxia.bean.ParkBean;
import cn.com.gallelia.shangxia.bean.TripOrderBean;
import cn.com.gallelia.shangxia.ble.BlueToothStatesListener;
import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.map.clusterutil.OvlayItem;
import cn.com.gallelia.shangxia.map.clusterutil.clustering.ClusterManager;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.GetCarAndParkByAroundParam;
import cn.com.gallelia.shangxia.net.params.OrderDetailParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.GetCarAndParkByAroundResponse;
import cn.com.gallelia.shangxia.net.response.OrderDetailResponse;
import cn.com.gallelia.shangxia.utils.LogUtil;
import cn.com.gallelia.shangxia.utils.SPUtil;
import cn.com.gallelia.shangxia.widget.CircleAngleDialog;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity implements BaiduMap.OnMarkerClickListener, View.OnClickListener, OnGetRoutePlanResultListener, InfoWindow.OnInfoWindowClickListener, ViewPager.OnPageChangeListener, ClusterManager.OnClusterClickListener<OvlayItem>, ClusterManager.OnClusterItemClickListener<OvlayItem>, ClusterManager.MapStatusChangeToParkReflesh, BaiduMap.OnMapClickListener, BDLocationListener, BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener, BlueToothStatesListener {


    private Marker mMarker;
    private float mCurrentX = 100;//Marker,定位圆圈方向
    private boolean isLocation = false;//是否已经定位
    private LatLng target;
    private float zoom = 14;
    private TextView tv_city;

    private String mOrderNo;
    private Dialog dialog;
    private View inflate;
    private LinearLayout ll_underground_detail, ll_parkstation_detail;//判断类型满足条件
    private CircleAngleDialog returnDialog;
    private ImageView iv_breakDown, iv_noPersonNoThing, iv_closeDoor;//有无人物
    private ImageView iv_ground, iv_underground, iv_parkingstructure;//地上、地下，停车楼
    private ImageView iv_park_1, iv_park_2, iv_park_3, iv_underground_1, iv_underground_2, iv_underground_3;//停车站
    private TextView tv_breakDown, tv_nopersonnothing, tv_closedoorwindow;//有无人物
    private TextView tv_ground, tv_underground, tv_parkingstructure;//地上、地下，停车楼


    private String mBlueToothMac = "";
    private String mBlueToothSn = "";
    private String mBlueToothKey = "";
    private TripOrderBean mTripOrderBean;
    private BDLocation mBdLocation;

    private List<Overlay> mOverlay = new ArrayList<>();
    private int stop_type = 0;
    private List<OvlayItem> item_park = new ArrayList<>();
    private List<OvlayItem> item_car = new ArrayList<>();
    private List<ParkBean> mParks;
    private List<CarBean> mCars;
    private BaiduMap mBaiduMap;
    private int mOrderStatus = -1;
    private boolean isOnMarkerClick = false;
    private ClusterManager<OvlayItem> mClusterManager;
    private boolean isLoadAroundList = false;
    private boolean isDriving = false;
    private boolean isGetOrderDetail = false;
    private TextView tv_searchempty;

    private List<Overlay> polyMarkers = new ArrayList<>();


    /**
     * 还车检查弹窗，检查通过后跳转到MyOrderActivity2
     */
    private void showReturnDialog() {
        // A new dialog and new views are built on every call, and the fields are pointed at them.
        // Earlier selections are not carried over, and onClick always works on the dialog shown
        // last.
        LayoutInflater inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater1.inflate(R.layout.layout_dialog_recent1, null);

        returnDialog = new CircleAngleDialog(this, layout, R.style.dialog);

        ImageView mNoCancle = (ImageView) layout.findViewById(R.id.btn_nocancle);//x取消

        TextView tv_title = (TextView) layout.findViewById(R.id.tv_title);
        tv_title.setText("还车检查");

        iv_breakDown = (ImageView) layout.findViewById(R.id.iv_breakdown);
        iv_noPersonNoThing = (ImageView) layout.findViewById(R.id.iv_nopersonnothing);
        iv_closeDoor = (ImageView) layout.findViewById(R.id.iv_closedoorwindow);

        iv_ground = (ImageView) layout.findViewById(R.id.iv_ground);
        iv_underground = (ImageView) layout.findViewById(R.id.iv_underground);
        iv_parkingstructure = (ImageView) layout.findViewById(R.id.iv_parkingstructure);

        tv_breakDown = (TextView) layout.findViewById(R.id.tv_breakdown);
        tv_nopersonnothing = (TextView) layout.findViewById(R.id.tv_nopersonnothing);
        tv_closedoorwindow = (TextView) layout.findViewById(R.id.tv_closedoorwindow);

        tv_ground = (TextView) layout.findViewById(R.id.tv_ground);
        tv_underground = (TextView) layout.findViewById(R.id.tv_underground);
        tv_parkingstructure = (TextView) layout.findViewById(R.id.tv_parkingstructure);

        iv_park_1 = (ImageView) layout.findViewById(R.id.iv_park_1);
        iv_park_2 = (ImageView) layout.findViewById(R.id.iv_park_2);
        iv_park_3 = (ImageView) layout.findViewById(R.id.iv_park_3);
        iv_underground_1 = (ImageView) layout.findViewById(R.id.iv_underground_1);
        iv_underground_2 = (ImageView) layout.findViewById(R.id.iv_underground_2);
        iv_underground_3 = (ImageView) layout.findViewById(R.id.iv_underground_3);

        LinearLayout ll_park_1 = (LinearLayout) layout.findViewById(R.id.ll_park_1);
        LinearLayout ll_park_2 = (LinearLayout) layout.findViewById(R.id.ll_park_2);
        LinearLayout ll_park_3 = (LinearLayout) layout.findViewById(R.id.ll_park_3);
        LinearLayout ll_underground_1 = (LinearLayout) layout.findViewById(R.id.ll_underground_1);
        LinearLayout ll_underground_2 = (LinearLayout) layout.findViewById(R.id.ll_underground_2);
        LinearLayout ll_underground_3 = (LinearLayout) layout.findViewById(R.id.ll_underground_3);

        ll_underground_detail = (LinearLayout) layout.findViewById(R.id.ll_underground_detail);
        ll_parkstation_detail = (LinearLayout) layout.findViewById(R.id.ll_parkstation_detail);

        iv_breakDown.setOnClickListener(this);
        iv_noPersonNoThing.setOnClickListener(this);
        iv_closeDoor.setOnClickListener(this);
        iv_underground.setOnClickListener(this);
        iv_ground.setOnClickListener(this);
        iv_parkingstructure.setOnClickListener(this);
        tv_breakDown.setOnClickListener(this);
        tv_nopersonnothing.setOnClickListener(this);
        tv_closedoorwindow.setOnClickListener(this);
        tv_underground.setOnClickListener(this);
        tv_ground.setOnClickListener(this);
        tv_parkingstructure.setOnClickListener(this);

        ll_park_1.setOnClickListener(this);
        ll_park_2.setOnClickListener(this);
        ll_park_3.setOnClickListener(this);
        ll_underground_1.setOnClickListener(this);
        ll_underground_2.setOnClickListener(this);
        ll_underground_3.setOnClickListener(this);


        // The close button only dismisses the dialog. No return step is taken.
        mNoCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnDialog.dismiss();
            }
        });

        returnDialog.setContentView(layout);
        returnDialog.show();

    }

    /**
     * Toggles a check item, then checks the return state at once, so the tap that completes the
     * conditions opens the next screen straight away.
     */
    private void setReturnDialogView1(View view) {
        if (!view.isSelected()) {
            view.setSelected(true);
        } else {
            view.setSelected(false);
        }
        judgeReturnState();

    }

    /**
     * Works like a radio group. Tapping the item that is already selected does nothing, so once a
     * group has a choice it can't be emptied. The return state is checked again only when the
     * choice changes.
     */
    private void setReturnDialogView2(View iv1, View iv2, View iv3) {
        if (!iv1.isSelected()) {
            iv1.setSelected(true);
            iv2.setSelected(false);
            iv3.setSelected(false);
            judgeReturnState();
        }
    }

    /**
     * One choice spans both slot rows: selecting any slot clears the other five, so a park slot
     * and an underground slot are never selected together.
     */
    private void setReturnDialogView2(View iv1, View iv2, View iv3, View iv4, View iv5, View iv6) {
        if (!iv1.isSelected()) {
            iv1.setSelected(true);
            iv2.setSelected(false);
            iv3.setSelected(false);

            iv4.setSelected(false);
            iv5.setSelected(false);
            iv6.setSelected(false);
            judgeReturnState();
        }
    }


    /**
     * 完全满足检查要求,将车辆的信息传过去
     */
    private void judgeReturnState() {

        // Return is allowed only when the breakdown, no-person/no-item and doors/windows checks
        // are all selected. With ground picked, that is enough. With underground or parking
        // structure picked, one of the six parking slots must also be picked. With no location
        // type picked, nothing happens.
        if (iv_breakDown.isSelected() && iv_noPersonNoThing.isSelected() && iv_noPersonNoThing.isSelected()
                && iv_closeDoor.isSelected()) {           // 具备还车条件



            if (!iv_ground.isSelected()) {
                if (iv_underground.isSelected() || iv_parkingstructure.isSelected()) { // 选择了地下或停车楼
                    if (iv_park_1.isSelected() || iv_park_2.isSelected() || iv_park_3.isSelected()
                            || iv_underground_1.isSelected() || iv_underground_2.isSelected() || iv_underground_3.isSelected()) {
                        // Without a loaded trip order that has a plate number, nothing happens and
                        // the dialog stays open. Reopening it later starts every check over.
                        if (mTripOrderBean != null && mTripOrderBean.getCarPlateNo() != null) {
                            returnDialog.dismiss();
                            Intent intent = new Intent(this, MyOrderActivity2.class);
                            intent.putExtra("mOrderNo", mOrderNo);
                            intent.putExtra("mac", String.valueOf(mBlueToothMac));
                            intent.putExtra("key", String.valueOf(mBlueToothKey));
                            intent.putExtra("sn", String.valueOf(mBlueToothSn));
                            intent.putExtra("TripOrderBean", mTripOrderBean);
                            intent.putExtra("mOrderStatus", mOrderStatus);
                            intent.putExtra("stop_type", stop_type);
                            // Request code 3 tells this screen's result handling that the reply
                            // came from MyOrderActivity2.
                            startActivityForResult(intent, 3);
                        }

                    }

                }

            } else {  // 选择了地上
                if (mTripOrderBean != null && mTripOrderBean.getCarPlateNo() != null) {
                    returnDialog.dismiss();
                    Intent intent = new Intent(this, MyOrderActivity2.class);
                    intent.putExtra("mOrderNo", mOrderNo);
                    intent.putExtra("mac", String.valueOf(mBlueToothMac));
                    intent.putExtra("key", String.valueOf(mBlueToothKey));
                    intent.putExtra("sn", String.valueOf(mBlueToothSn));
                    intent.putExtra("TripOrderBean", mTripOrderBean);
                    intent.putExtra("mOrderStatus", mOrderStatus);
                    intent.putExtra("stop_type", stop_type);
                    startActivityForResult(intent, 3);
                }

            }

        }

    }


    /**
     * 建立Marker
     */
    private void addMarker(final List<ParkBean> parks, final List<CarBean> cars) {
        //先清除所有的marker,在重新加载
        removeOverlay();

        // Clustered items are cleared here, on the calling thread. New items are added later by
        // background threads, so the map briefly shows no clusters. A null or empty list adds
        // nothing for that kind.
        mClusterManager.clearItems();
        if (parks != null && parks.size() > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // item_park is cleared inside its thread, but item_car is cleared before its
                    // thread starts. Each thread calls cluster() after adding its own list, so the
                    // map is reclustered once for each non-empty list.
                    item_park.clear();
                    for (ParkBean bean : parks) {
                        item_park.add(new OvlayItem(MainActivity.this, bean, isDriving));
                    }
                    mClusterManager.addItems(item_park);
                    mClusterManager.cluster();
                }
            }).start();


        }

        if (cars != null && cars.size() > 0) {
            item_car.clear();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (CarBean bean : cars) {
                        item_car.add(new OvlayItem(MainActivity.this, bean));
                    }
                    mClusterManager.addItems(item_car);
                    mClusterManager.cluster();
                }
            }).start();
        }


    }

    /**
     * 清除之前的覆盖物
     */
    private void removeOverlay() {
        // Each overlay is removed from the map, then the list is emptied, so a second call does
        // nothing.
        if (mOverlay != null && mOverlay.size() > 0) {
            Overlay overlay = null;
            for (int i = 0; i < mOverlay.size(); i++) {
                overlay = mOverlay.get(i);
                overlay.remove();
            }
            mOverlay.clear();
        }
    }

    @Override
    public void onConnectHotSpotMessage(String s, int i) {

    }

    private void removePoly() {
        // Clears polyMarkers separately from mOverlay. Removing markers does not touch these
        // overlays.
        if (polyMarkers != null && !polyMarkers.isEmpty()) {
            for (Overlay o : polyMarkers) {
                o.remove();
            }
            polyMarkers.clear();
        }
    }

    /**
     * 添加网点Marker
     *
     * @param view
     */
    private void addMarkerForPark(ParkBean bean, View view) {
        // Latitude and longitude come as strings. A null or non-numeric value throws from
        // parseDouble and stops the marker from being added.
        LatLng llD = new LatLng(Double.parseDouble(bean.getLatitude()), Double.parseDouble(bean.getLongitude()));
        BitmapDescriptor bitD = BitmapDescriptorFactory.fromView(view);
        MarkerOptions oB = new MarkerOptions();
        oB.position(llD);
        oB.icon(bitD);
        //参数
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("parkBean", bean);
        oB.extraInfo(mBundle);
        mMarker = (Marker) (mBaiduMap.addOverlay(oB));
        // Parks with more cars are drawn above those with fewer. For example, 5 cars gives z-index
        // 6. Parks with 0 or fewer cars get 1, the same as car markers.
        if (bean.getCarNum() > 0) {
            mMarker.setZIndex(bean.getCarNum() + 1);
        } else {
            mMarker.setZIndex(1);
        }
        mOverlay.add(mMarker);
    }

    /**
     * 添加车辆Marker
     */
    private void addMarkerForCar(CarBean bean, View view) {
        LatLng llD = null;
        llD = new LatLng(Double.parseDouble(bean.getLatitude()), Double.parseDouble(bean.getLongitude()));
        BitmapDescriptor bitD = BitmapDescriptorFactory.fromView(view);
        MarkerOptions oB = new MarkerOptions();
        oB.position(llD);
        oB.icon(bitD);
        //参数
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("CarBean", bean);
        oB.extraInfo(mBundle);
        mMarker = (Marker) (mBaiduMap.addOverlay(oB));
        mMarker.setZIndex(1);
        mOverlay.add(mMarker);
    }


    /**
     * 添加站点marker
     *
     * @param ll
     */
    private void addMarker(LatLng ll) {
        if (ll != null) {
            // mMarker is also set by addMarkerForPark and addMarkerForCar, so this removes
            // whichever marker was added last, even if it is a park or car marker.
            if (mMarker != null)
                mMarker.remove();
            View inflate = View.inflate(this, R.layout.layout_custom_marker_view_checked, null);
            BitmapDescriptor bdc = BitmapDescriptorFactory.fromView(inflate);
            MarkerOptions options = new MarkerOptions().icon(bdc).position(ll);
            mMarker = (Marker) mBaiduMap.addOverlay(options);//Marker===>Overlay
        }
    }

    /**
     * 设置不同的覆盖物
     *
     * @param count
     * @return
     */
    private View markerViewDefault(int count, int type) {
        View inflate;
        if (type == 3) {//默认网点

            inflate = View.inflate(this, R.layout.layout_custom_marker_view_default, null);
            TextView tv_marker_num = (TextView) inflate.findViewById(R.id.tv_marker_num);
            // Counts of 0 or less show "0", 1 to 99 show the number, and 100 or more show "•••" so
            // the label stays short. While driving, the label is always "P".
            if (count <= 0) {
                tv_marker_num.setText("0");
            } else if (count > 0 && count <= 99) {
                tv_marker_num.setText(String.valueOf(count));
            } else {
                tv_marker_num.setText("•••");
            }
            if (isDriving) {
                tv_marker_num.setText("P");
            }


        } else {
            // Any type other than 3 uses the car layout, and count is ignored.
            inflate = View.inflate(this, R.layout.layout_custom_marker_view_car, null);
        }
        return inflate;
    }


    /**
     * 设置城市
     */
    private void setLocation() {
        //设置城市
        if (TextUtils.isEmpty(MyApplication.selCity)) {
            MyApplication.selCity = mBdLocation.getCity();
        }
        if (TextUtils.isEmpty(MyApplication.selProvince)) {
            MyApplication.selProvince = mBdLocation.getProvince();
        }
        //刷新UI界面
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_city.setText(MyApplication.selCity);
            }
        });
        // 构造定位数据
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(mBdLocation.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(mCurrentX).latitude(mBdLocation.getLatitude())
                .longitude(mBdLocation.getLongitude()).build();
        // 设置定位数据
        mBaiduMap.setMyLocationData(locData);
        // Only the first fix centers the map at zoom 14 and loads nearby parks and cars. Later
        // fixes only move the location dot. isLocation is never reset here, so the nearby search
        // runs once from this path.
        if (!isLocation) {//首次定位，将当前位置移到地图中心
            MapStatus.Builder builder = new MapStatus.Builder();
            LatLng ll = new LatLng(mBdLocation.getLatitude(), mBdLocation.getLongitude());
            target = ll;
            builder.target(ll).zoom(14.0F);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            isLocation = true;
            LogUtil.e("setLocation");
            getCarAndParkByAround(mBdLocation.getLatitude(), mBdLocation.getLongitude());//定位成功之后获取网点
        }
    }


    /**
     * 获取订单详情
     */
    public void getOrderDetail(String orderNo) {
        OrderDetailParam param = new OrderDetailParam();
        param.setOrderNo(orderNo);
        BaseRequest request = new BaseRequest(param, new MyResponseListener<OrderDetailResponse>(this, false, false) {

            @Override
            public void onResponse(OrderDetailResponse orderDetailResponse) {
                super.onResponse(orderDetailResponse);
                if (orderDetailResponse != null) {
                    TripOrderBean bean = orderDetailResponse.getData();
                    if(bean != null){
                        // State changes only when the reply carries an order. On error, or when
                        // data is null, mTripOrderBean and isGetOrderDetail keep their old values.
                        isGetOrderDetail = true;
                        mTripOrderBean = bean;
                        // Subscribers get the order before onTripOrder updates this screen.
                        EventBus.getDefault().post(mTripOrderBean);
                        onTripOrder(bean);
                    }
                }
            }
        }, new MyResponseErrorListener(this, false) {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);

            }
        });

        executeRequest(request, false);
    }

    /**
     * 获取周边的网点和车辆
     */
    private void getCarAndParkByAround(final double lat, final double lon) {
        if (isLoadAroundList) {
            LogUtil.e("请求中");
        } else {
            // Every overlay on the map is dropped as soon as the request starts, before any reply
            // arrives. Calls made while a request is in flight are ignored and log "请求中".
            mBaiduMap.clear();
            isLoadAroundList = true;
            GetCarAndParkByAroundParam param = new GetCarAndParkByAroundParam();
            param.setMemberNo(SPUtil.getString("memberNo", ""));
            param.setLatitude(String.valueOf(lat));
            param.setLongitude(String.valueOf(lon));

            BaseRequest request = new BaseRequest(param, new MyResponseListener<GetCarAndParkByAroundResponse>(this, false, false) {
                @Override
                public void onResponse(GetCarAndParkByAroundResponse getCarAndParkByAroundResponse) {
                    super.onResponse(getCarAndParkByAroundResponse);
                    // The in-flight flag is reset before the null checks, and again on error, so
                    // one failed or empty reply never blocks later searches.
                    isLoadAroundList = false;

                    if (getCarAndParkByAroundResponse != null) {
                        if (getCarAndParkByAroundResponse.getData() != null) {
                            GetCarAndParkBean data = getCarAndParkByAroundResponse.getData();
                            List<CarBean> cars = data.getCar();
                            List<ParkBean> parks = data.getPark();
                            // The lists are cleared instead of replaced, so other holders of
                            // mParks and mCars see the new contents. addAll assumes car and park
                            // are both non-null whenever data is present.
                            if (mParks == null) {
                                mParks = new ArrayList<>();
                            } else {
                                mParks.clear();
                            }
                            if (mCars == null) {
                                mCars = new ArrayList<>();
                            } else {
                                mCars.clear();
                            }
                            mParks.addAll(parks);
                            mCars.addAll(cars);

                            // While driving, only parks are put on the map. Cars are kept in mCars
                            // but not drawn.
                            if (isDriving) {
                                addMarker(mParks, null);
                            } else {
                                addMarker(mParks, mCars);
                            }
                        } else {
                            // The "no park nearby" message is shown for 3000 ms through handler
                            // message 3. After a marker click or while driving it is skipped once,
                            // and isOnMarkerClick is reset so the next empty reply shows it.
                            if (!isOnMarkerClick && !isDriving) {
                                tv_searchempty.setVisibility(View.VISIBLE);
                                Message msg = Message.obtain();
                                Bundle b = new Bundle();
                                b.putBoolean("isShow", true);
                                b.putInt("continue", 3000);
                                b.putString("info", getResources().getString(R.string.near_nopark));
                                msg.obj = b;
                                msg.what = 3;
                                handler.sendMessage(msg);
                            } else {
                                isOnMarkerClick = false;
                            }

                        }
                    }

                }
            }, new MyResponseErrorListener(this, false) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    isLoadAroundList = false;
                }
            });

            executeRequest(request, false);
        }
    }
}
