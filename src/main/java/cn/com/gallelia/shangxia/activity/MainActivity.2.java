package cn.com.gallelia.shangxia.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.bean.CarBean;
import cn.com.gallelia.shangxia.bean.ParkBean;
import cn.com.gallelia.shangxia.bean.TripOrderBean;
import cn.com.gallelia.shangxia.ble.BlueToothStatesListener;
import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.map.WalkingRouteOverlay;
import cn.com.gallelia.shangxia.map.clusterutil.OvlayItem;
import cn.com.gallelia.shangxia.map.clusterutil.clustering.Cluster;
import cn.com.gallelia.shangxia.map.clusterutil.clustering.ClusterItem;
import cn.com.gallelia.shangxia.map.clusterutil.clustering.ClusterManager;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.CheckBeforeReturnParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.CheckBeforeReturnResponse;
import cn.com.gallelia.shangxia.net.response.GetStatusResponse;
import cn.com.gallelia.shangxia.utils.CommUtil;
import cn.com.gallelia.shangxia.utils.DialogUtil;
import cn.com.gallelia.shangxia.utils.DistanceUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Main map screen: shows parks and cars on a Baidu map, handles marker and cluster taps, location
 * updates, map-move refreshes and the return-car check.
 */
public class MainActivity extends BaseActivity implements BaiduMap.OnMarkerClickListener,
        View.OnClickListener, OnGetRoutePlanResultListener, InfoWindow.OnInfoWindowClickListener,
        ViewPager.OnPageChangeListener, ClusterManager.OnClusterClickListener<OvlayItem>,
        ClusterManager.OnClusterItemClickListener<OvlayItem>, ClusterManager.MapStatusChangeToParkReflesh,
        BaiduMap.OnMapClickListener, BDLocationListener, BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener,
        BlueToothStatesListener {



    /**
     * 地图
     */
    private BaiduMap mBaiduMap;


    /**
     * 行走路线扩展类
     */

    private WalkingRouteOverlay mWalkingRouteverlay;

    /**
     * 是否路径规划中
     */
    private boolean isStarPathPlaning = false;

    /**
     * 是否在路径规划地图上
     */
    private boolean isOnMarkerClick = false;

    private TextView tv_censorstate;
    private Marker marker_point = null;

    /**
     * 当前选中的停车点类
     */
    private ParkBean mSelectPark;

    /**
     * 当前选中的车辆状态类
     */
    private CarBean mSelectCar;

    private TextView tv_searchempty;

    /**
     * 定位是否成功
     */
    private boolean isLocation = false;


    // 百度地图定位相关
    private BDLocation mBdLocation;


    private MapView mMapView;

    /**
     * 地图view 变化时的中心点
     */
    private LatLng target;

    /**
     * 地图看变化时的缩放大小
     */
    private float zoom = 14;


    private String mOrderNo;

    /**
     * -1 until the first map click or marker selection; 1 after a plain map click, 0 once a car or
     * park is selected.
     */
    private int state = -1;

    private GetStatusResponse.Status status;

    private LinearLayout ll_parkinfo_driving;
    private LinearLayout llCarinfoDriving;
    /**
     * -1 means no order in progress; many handlers return early for any other value.
     */
    private int mOrderStatus = -1;

    // 行程中车辆信息
    private TextView tvDrivingCarname;
    private TextView tvDrivingCardistance;

    // 行程中停车点信息
    private TextView tv_driving_parkname;
    private TextView tv_driving_address;
    private TextView tv_driving_distance;

    // 反地理编码
    private GeoCoder geoCoder;
    private ReverseGeoCodeOption reverseGeoCodeOption;

    private boolean isLoadActivityResult = false;
    private boolean isDriving = false;

    /**
     * Tracks the overlays this screen added so they can be removed together.
     */
    private List<Overlay> mOverlay = new ArrayList<>();



    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if (null == bdLocation || null == mMapView || null == mBaiduMap) {
            return;
        }
        switch (bdLocation.getLocType()) {
            case BDLocation.TypeNetWorkException:
                CommUtil.showToast(this, "网络异常，请检查网络连接是否正常");
                break;
            case BDLocation.TypeServerError:
                // On a server error, GPS being off is handled first; only with GPS on is
                // permission checked, on Android M and above.
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                boolean isOpenGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (!isOpenGPS) {
                    String msg = "获取不到您的位置信息，请您开启定位服务";
                    DialogUtil.showHintDialog2(MainActivity.this, msg, new DialogUtil.OnDialogClickListener() {
                        @Override
                        public void onConfirm(View v) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }
                    });
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkPermission();
                } else {
                    CommUtil.showToast(this, "获取不到您的位置信息，请开启位置定位权限");
                }
                break;
        }
        // The location is stored and applied even when one of the error types above was reported,
        // and it is shared through MyApplication.
        mBdLocation = bdLocation;
        MyApplication.mBdLocation = mBdLocation;
        setLocation();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 100 must match the one used when asking for location permission; on denial
        // the dialog asks again with the same code.
        if (requestCode == 100) {
            if (!CommUtil.verifyPermissions(grantResults)) {
                DialogUtil.showHintDialog2(this, "没有相关权限，无法使用后续功能，请开启权限",
                        new DialogUtil.OnDialogClickListener() {
                            @Override
                            public void onConfirm(View v) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                            Manifest.permission.ACCESS_COARSE_LOCATION}, 100);
                                }
                            }
                        });
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * 显示定位失败框
     */
    private void onShowLocationFailDialog(String failString) {

        // The dialog only appears while no location has succeeded; an empty message falls back to
        // the default text.
        if (!isLocation) {
            DialogUtil.showHintDialog3(this, (TextUtils.isEmpty(failString) ? "定位失败" : failString), "重试",
                    "取消", new DialogUtil.OnDialogDoubleClickListener() {
                        @Override
                        public void onConfirm(View v) {

                        }

                        @Override
                        public void onClose(View v) {

                        }
                    });
        }
    }




    @Override
    public void onMapClick(LatLng latLng) {
        // Driving panels are hidden before the order check, so they close even while an order is
        // active.
        ll_parkinfo_driving.setVisibility(View.GONE);
        llCarinfoDriving.setVisibility(View.GONE);
        if (mOrderStatus != -1) {
            return;
        }
        isStarPathPlaning = false;
        isOnMarkerClick = true;
        state = 1;
        setViewVisible(state);
        // The marker is removed from the tracked overlay list as well as from the map, keeping
        // both in step.
        if (marker_point != null) {
            mOverlay.remove(marker_point);
            marker_point.remove();
            marker_point = null;
        }
        if (mWalkingRouteverlay != null) {
            mWalkingRouteverlay.removeFromMap();
        }
        if (status != null) {
            int flag = status.getCensorStatus();
            int depositStatus = status.getDepositStatus();
            // The censor hint is hidden only when both censor and deposit status are 1.
            if (flag == 1 && depositStatus == 1) {
                tv_censorstate.setVisibility(View.GONE);
            } else {
                tv_censorstate.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        ll_parkinfo_driving.setVisibility(View.GONE);
        llCarinfoDriving.setVisibility(View.GONE);
        if (mOrderStatus != -1) {
            return false;
        }
        if (marker_point != null) {
            mOverlay.remove(marker_point);
            marker_point.remove();
            marker_point = null;
        }
        if (mWalkingRouteverlay != null) {
            mWalkingRouteverlay.removeFromMap();
        }
        isStarPathPlaning = false;
        isOnMarkerClick = true;
        state = 1;
        setViewVisible(state);
        if (status != null) {
            int flag = status.getCensorStatus();
            int depositStatus = status.getDepositStatus();
            if (flag == 1 && depositStatus == 1) {
                tv_censorstate.setVisibility(View.GONE);
            } else {
                tv_censorstate.setVisibility(View.VISIBLE);
            }


        }


        // Returning false leaves the POI click to the map's default handling.
        return false;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        disposeFormapChangeStart();
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        disposeForMapchangeFinish(mapStatus);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (null != marker.getExtraInfo()) {

            if (!CommUtil.isNetworkAvaliable()) {
                CommUtil.showToast(getApplicationContext(), "没有检测到网络");
                return false;
            }

            // When the pay layout check returns 6 the click is dropped before any selection
            // changes.
            if (6 == setNeedPayLayoutVisible(false)) {
                return false;
            }
            // The bundle keys "parkBean" and "CarBean" must match the keys used when the marker
            // was built.
            ParkBean parkBean = (ParkBean) marker.getExtraInfo().getSerializable("parkBean");
            CarBean CarBean = (CarBean) marker.getExtraInfo().getSerializable("CarBean");
            return changingForMarkerClick(parkBean, CarBean);
        }
        return false;
    }


    /*
        聚合点的点击事件
         */
    @Override
    public boolean onClusterClick(Cluster<OvlayItem> cluster) {
        // The cast requires getItems to hand back an ArrayList, otherwise it throws
        // ClassCastException.
        ArrayList<OvlayItem> items = (ArrayList<OvlayItem>) cluster.getItems();
        if (items.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (OvlayItem item : items) {
                if (item instanceof ClusterItem) {
                    LatLng ll = ((ClusterItem) item).getPosition();
                    builder.include(ll);
                }
            }
            LatLngBounds latlngBounds = builder.build();
            // Fits the camera to the bounds of all items in the cluster so tapping a cluster zooms
            // in on its members.
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(latlngBounds, 700, 700));
        }

        return false;
    }


    /**
     * 点击车点
     *
     * @param clusterItem
     */
    @Override
    public boolean onClusterItemClick(OvlayItem clusterItem) {

        if (!CommUtil.isNetworkAvaliable()) {
            CommUtil.showToast(getApplicationContext(), "没有检测到网络");
            return false;
        }

        if (6 == setNeedPayLayoutVisible(false)) {
            return false;
        }
        ParkBean parkBean = clusterItem.getAroundParkBean();
        CarBean CarBean = clusterItem.getCarStatusBean();
        return changingForMarkerClick(parkBean, CarBean);
    }

    private void showDrivingCarDialog(TripOrderBean mTripOrderBean) {
        llCarinfoDriving.setVisibility(View.VISIBLE);
        ll_parkinfo_driving.setVisibility(View.GONE);
        tvDrivingCarname.setText(mTripOrderBean.getCarPlateNo());
        // Distance runs from the user's stored position to the car's last reported coordinates.
        String distance = DistanceUtils.getDistance(MyApplication.getUserLatLng(), new LatLng(mTripOrderBean.getLatitude(), mTripOrderBean.getLongitude()));
        tvDrivingCardistance.setText(Html.fromHtml("距离<font color=\"#fc7830\">" + distance + "</font>"));

        // The car address comes back later through the geocoder listener, not from this call.
        reverseGeoCodeOption.location(new LatLng(mTripOrderBean.getLatitude(), mTripOrderBean.getLongitude()));
        geoCoder.reverseGeoCode(reverseGeoCodeOption);

    }

    /**
     * Exactly one of park or car must be non-null; both or neither clears the selection, shows a
     * toast and consumes the click.
     */
    private boolean changingForMarkerClick(ParkBean parkBean, CarBean CarBean) {
        if (parkBean == null && CarBean != null) {
            mSelectPark = null;
            mSelectCar = CarBean;
        } else if (parkBean != null && CarBean == null) {
            mSelectPark = parkBean;
            mSelectCar = null;
        } else {
            mSelectPark = null;
            mSelectCar = null;
            CommUtil.showToast(this, "数据异常，请重试");
            return true;
        }

        if (mSelectPark == null && mSelectCar != null) {
            tv_censorstate.setVisibility(View.GONE);
            // parseDouble throws if the stored coordinate text is null or not numeric.
            LatLng latLng_select = new LatLng(Double.parseDouble(mSelectCar.getLatitude()), Double.parseDouble(mSelectCar.getLongitude()));
            getGoAddOrderForCar();
            if (latLng_select != null) {
                isStarPathPlaning = true;
                state = 0;
                setViewVisible(state);
            }


        } else if (mSelectPark != null && mSelectCar == null) {
            // With order status 0 or 1 a park tap is consumed and changes nothing on screen.
            if (mOrderStatus == 0 || mOrderStatus == 1) {
                return true;
            } else if (mSelectPark != null) {
                // While driving, a park tap shows the park panel instead of starting a pick-up
                // flow; the distance is shown in km.
                if (isDriving) {
                    llCarinfoDriving.setVisibility(View.GONE);
                    ll_parkinfo_driving.setVisibility(View.VISIBLE);
                    tv_driving_parkname.setText(mSelectPark.getParkName());
                    tv_driving_address.setText(mSelectPark.getAddressDetail());
                    tv_driving_distance.setText(Html.fromHtml("距离<font color=\"#fc7830\">" + DistanceUtils.getTwoPoints(mSelectPark.getDistance()) + "</font>km  空闲车位<font color=\"#fc7830\">" + mSelectPark.getParkingSpaces() + "</font>"));

                } else if (mSelectPark.getCarNum() >= 1) {
                    tv_censorstate.setVisibility(View.GONE);
                    LatLng latLng_select = new LatLng(Double.parseDouble(mSelectPark.getLatitude()), Double.parseDouble(mSelectPark.getLongitude()));
                    getGoAddOrder();
                    if (latLng_select != null) {
                        isStarPathPlaning = true;
                        state = 0;
                        setViewVisible(state);
                    }

                } else {
                    CommUtil.showToast(this, getResources().getString(R.string.park_nocar));
                }
            }
        }

        return false;
    }


    @Override
    public void changeStart(MapStatus mapStatus) {
        disposeFormapChangeStart();
    }

    private void disposeFormapChangeStart() {
        // An order status of -1 means no order in progress; with any other value map moves never
        // trigger refreshes.
        if (mOrderStatus != -1) {
            return;
        }
        // Cancels a refresh queued by the previous finish when the user starts moving the map
        // again.
        handler.removeMessages(2);
        tv_searchempty.setVisibility(View.GONE);
    }

    @Override
    public void changeFinish(MapStatus mapStatus) {
        disposeForMapchangeFinish(mapStatus);
    }

    private boolean isGetOrderDetail = false;

    private void disposeForMapchangeFinish(MapStatus mapStatus) {
        // Skips exactly one finish event after returning from another screen, then clears the flag
        // so later moves are handled again.
        if (isLoadActivityResult) {
            isLoadActivityResult = false;
            return;
        }
        if (target == null) {
            return;
        }
        if (mOrderStatus != -1) {
            return;
        }
        if (isStarPathPlaning) {
            return;
        }
        double lat = Math.abs(target.latitude - mapStatus.target.latitude);
        double lon = Math.abs(target.longitude - mapStatus.target.longitude);
        target = mapStatus.target;
        MapStatus mapStatus1 = mBaiduMap.getMapStatus();
        zoom = mapStatus1.zoom;
        // Each check compares against the previous finish position and then moves it, so a series
        // of small pans never adds up: from latitude 30.0000 to 30.0020 the gap of 0.0020 exceeds
        // 0.0015 and queues a refresh, but two steps of 0.0010 each queue nothing.
        if (lat > 0.0015 || lon > 0.0015) {
            Message msg = Message.obtain();
            msg.obj = target;
            msg.what = 2;
            // Only the latest pending refresh (what == 2) survives, and it fires after 500 ms, so
            // rapid drags produce a single refresh for the final center.
            handler.removeMessages(2);
            handler.sendMessageDelayed(msg, 500);
        }
    }

    private void returnCar() {

        // Return is blocked until the order detail has loaded.
        if (!isGetOrderDetail) {
            CommUtil.showToast(this, "正在加载订单数据，请稍后还车");
            return;
        }
        showProgress();
        CheckBeforeReturnParam param = new CheckBeforeReturnParam();
        param.setOrderNo(mOrderNo);
        Request request = new BaseRequest(param, new MyResponseListener<CheckBeforeReturnResponse>(this) {
            @Override
            public void onResponse(CheckBeforeReturnResponse checkResponse) {
                super.onResponse(checkResponse);
                MainActivity.this.dismissProgress();
                // Code 1 means the pre-return check passed; any other code shows the server
                // message when one is present.
                if (checkResponse.getCode() == 1) {
                    MainActivity.this.showReturnDialog();
                } else if (null != checkResponse.getMsg())
                    CommUtil.showToast(MainActivity.this, checkResponse.getMsg());
            }
        }, new MyResponseErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Progress is dismissed on both success and error so the screen never stays
                // blocked.
                MainActivity.this.dismissProgress();
            }
        });
        executeRequest(request, false);

    }


}
