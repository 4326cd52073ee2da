package cn.com.gallelia.shangxia.activity;

import android.app.Dialog;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.adapter.SelectCarAdapter;
import cn.com.gallelia.shangxia.bean.CarVoBean;
import cn.com.gallelia.shangxia.bean.TripOrderBean;
import cn.com.gallelia.shangxia.ble.BleCtrl;
import cn.com.gallelia.shangxia.ble.BlueToothStatesListener;
import cn.com.gallelia.shangxia.bluetooth.BlueToothServer;
import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.map.clusterutil.OvlayItem;
import cn.com.gallelia.shangxia.map.clusterutil.clustering.ClusterManager;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.BlueToothUpdateOrderParam;
import cn.com.gallelia.shangxia.net.params.CarControlParam;
import cn.com.gallelia.shangxia.net.params.CarDoorParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.BaseResponse;
import cn.com.gallelia.shangxia.net.response.CarControlResponse;
import cn.com.gallelia.shangxia.reciever.NetConnectionReceiver;
import cn.com.gallelia.shangxia.utils.CommUtil;
import cn.com.gallelia.shangxia.utils.DialogUtil;
import cn.com.gallelia.shangxia.utils.SPUtil;
import cn.com.gallelia.shangxia.utils.StringUtil;
import cn.com.gallelia.shangxia.utils.TimeUtil;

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
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.utils.DistanceUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity implements BaiduMap.OnMarkerClickListener, View.OnClickListener,
        OnGetRoutePlanResultListener, InfoWindow.OnInfoWindowClickListener, ViewPager.OnPageChangeListener,
        ClusterManager.OnClusterClickListener<OvlayItem>, ClusterManager.OnClusterItemClickListener<OvlayItem>,
        ClusterManager.MapStatusChangeToParkReflesh, BaiduMap.OnMapClickListener, BDLocationListener,
        BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener, BlueToothStatesListener {
    private TextView tvCarDetail;
    private TextView tvDriveprice;
    private String mCarBrandName;
    private TextView tv_useagemile, tv_driving_duration;
    private LinearLayout llViewnetpoint;
    private LinearLayout llDriving;
    private LinearLayout llWarn;
    private SelectCarAdapter selectCarAdapter;
    private CarVoBean mSelectCarVo;
    private List<CarVoBean> mCarVodatas = new ArrayList<>();
    private TextView tvWarnFee, tvWarnDuration;
    private CardView warn2;
    private Timer mTimer;
    /**
     * Starts at 0, so the first back press always shows the hint toast.
     */
    private long mExitTime;
    private BaiduMap mBaiduMap;
    private List<Overlay> mOverlay = new ArrayList<>();
    private int state = -1;
    private int mOrderStatus = -1;
    private NetConnectionReceiver myReceiver;
    private Marker carMarker;
    private double carLat, carLon;
    private int distance;
    private String length;
    private BDLocation mBdLocation;
    private boolean isLocation = false;
    private String mOrderNo;
    private boolean isStartPower = false;
    private Dialog dialog;
    private TextView baidu;
    private TextView gaode;
    private TextView close;
    private View inflate;
    private String startBillingTime = "";

    /**
     * Uses the cached find-car URL directly when present. Otherwise it first fetches the control
     * config through getCarControlUrl, which caches the URL and then issues the same find request.
     */
    private void onSearchCarNetWork() {
        if (!TextUtils.isEmpty(SPUtil.getString("carFind", ""))) {
            CarDoorParam carDoorParam = new CarDoorParam();
            carDoorParam.setUr(SPUtil.getString("carFind", ""));
            carDoorParam.setMemberNo(SPUtil.getString("memberNo", ""));
            carDoorParam.setDeviceSn(mBlueToothSn);
            carDoorParam.setOrderNo(mOrderNo);
            executeRequest(new BaseRequest(carDoorParam, new MyResponseListener<BaseResponse>(this, true, false) {
                @Override
                public void onResponse(BaseResponse response) {
                    super.onResponse(response);
                    if (response != null) {
                        if (response.isSuccess()) {
                            onSearch(true, 2);
                        } else {
                            onSearch(false, 2);
                        }
                    } else {
                        onSearch(false, 2);
                    }
                }
            }, new MyResponseErrorListener(this, true) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    dismissDoor();
                }
            }), true);
        } else {
            getCarControlUrl("", 2);
        }

    }

    /**
     * A failed type 2 (network) find falls back to Bluetooth. If BLE is not connected, the user is
     * asked to connect; otherwise the find command goes over BLE.
     */
    public void onSearch(boolean isSuccess, int type) {
        dismissDoor();
        if (isSuccess) {
            CommUtil.showToast(MainActivity.this, "寻车成功");
        } else {
            if (type == 2 && !isSuccess) {
                if (!BleCtrl.getInstance().isConnect()) {
                    String content = getResources().getString(R.string.ble_closedstate);
                    DialogUtil.showHintDialog(this, content, new DialogUtil.OnDialogDoubleClickListener() {
                        @Override
                        public void onConfirm(View view) {
                            BleCtrl.getInstance().connect(0);
                        }

                        @Override
                        public void onClose(View view) {
                        }
                    });
                } else {
                    BleCtrl.getInstance().onFindCar();
                }
            }
        }
    }

    /**
     * Sent as the device serial in every door request; empty until assigned.
     */
    private String mBlueToothSn = "";

    /**
     * A null trip means no active order: the current order is reloaded and polling is stopped.
     */
    public void onTripOrder(TripOrderBean data) {
        if (data == null) {
            getNowadayOder();
            onCountTime(null);
        } else {
            mBaiduMap.hideInfoWindow();
            // The old marker is removed from both the map and mOverlay, so the list never holds a
            // marker that is no longer drawn.
            if (carMarker != null) {
                carMarker.remove();
                mOverlay.remove(carMarker);
            }
            llViewnetpoint.setVisibility((data.getReturnCarStatus() == 1 | data.getReturnCarStatus() == 2) ? View.VISIBLE : View.GONE);
            LatLng latLng_select = new LatLng(data.getLatitude(), data.getLongitude());
            // mBdLocation is dereferenced here without a check, so a location fix must already
            // have arrived.
            LatLng latLng_location = new LatLng(mBdLocation.getLatitude(), mBdLocation.getLongitude());
            // Adding 0.5 before the int cast rounds to the nearest metre, e.g. 1234.6 m becomes
            // 1235.
            distance = (int) (DistanceUtil.getDistance(latLng_select, latLng_location) + 0.5);
            if (distance > 1000) {// 如果大于1000m
                // distance / 1000 is integer division, so 1999 m gives 1 before formatting.
                // Exactly 1000 m falls into the metre branch.
                length = StringUtil.toSingleFloat(distance / 1000) + "KM";
            } else {
                length = StringUtil.toDoubleFloat(distance) + "米";
            }
            tvCarDetail.setText(mCarBrandName + data.getCarModelName() + "  " + data.getCarPlateNo());
            tvDriveprice.setText(data.getNowAmount() + "元"); //订单费用
            // Remaining range is shown when the server sends it; otherwise the power percentage is
            // shown instead.
            if (!TextUtils.isEmpty(data.getRangeMileage())) {
                tv_useagemile.setText("续航" + data.getRangeMileage() + "Km");
            } else {
                tv_useagemile.setText("油量" + data.getPower() + "%");
            }
            tv_driving_duration.setText(TimeUtil.getDateFormatCountMin(data.getOrderDuration()) + "   " + data.getOrderMileage() + "Km");
            carLat = data.getLatitude();
            carLon = data.getLongitude();
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.car_location);
            MarkerOptions options = new MarkerOptions();
            options.position(new LatLng(carLat, carLon));
            options.icon(bitmapDescriptor);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", data);
            bundle.putBoolean("drivingcar", true);
            options.extraInfo(bundle);
            carMarker = (Marker) mBaiduMap.addOverlay(options);
            mOverlay.add(carMarker);

            View drivecar = View.inflate(this, R.layout.layout_infowindow_car, null);
            TextView tvDrivetime = (TextView) drivecar.findViewById(R.id.tv_drivetime);
            TextView tvDrivemile = (TextView) drivecar.findViewById(R.id.tv_drivemile);
            TextView tvRemainmile = (TextView) drivecar.findViewById(R.id.tv_remainmile);
            tvDrivetime.setText(TimeUtil.getDateFormatCountMin(data.getOrderDuration()));
            tvDrivemile.setText(data.getOrderMileage() + "KM");
            tvRemainmile.setText(data.getRangeMileage() + "KM");
            InfoWindow carwindow = new InfoWindow(drivecar, new LatLng(carLat, carLon), -100);
            MapStatus.Builder builder = new MapStatus.Builder();
            // The target is 0.02° of latitude (about 2.2 km) south of the car, so the car appears
            // above the centre of the view.
            LatLng ll = new LatLng(carLat - 0.02, carLon);
            builder.target(ll).zoom(14.0f);
            builder.target(ll).rotate(0);
            builder.target(ll).overlook(0);

            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            // warningOrder 2 is the abnormal-use state: the warning cards replace the driving
            // panel and the polygon is removed.
            if (data.getWarningOrder() == 2) {
                //异常用车状态
                tvWarnFee.setText("用车金额：" + data.getNowAmount() + "元");
                tvWarnDuration.setText("用车时长：" + TimeUtil.getDateFormatCountMin(data.getOrderDuration()));

                llWarn.setVisibility(View.VISIBLE);
                warn2.setVisibility(View.VISIBLE);
                llDriving.setVisibility(View.GONE);
                removePoly();
            } else {
                llDriving.setVisibility(View.VISIBLE);
                llWarn.setVisibility(View.GONE);
                warn2.setVisibility(View.GONE);
                showPoly();

            }
            // Statuses 1 and 2 keep the driving view. Status 3 clears the map, switches to state
            // 1, recentres on the user and reloads nearby cars and parks. Status 4 only refreshes
            // the order.
            if (data.getOrderStatus() != 1 && data.getOrderStatus() != 2) {
                if (data.getOrderStatus() == 3) {
                    mBaiduMap.clear();
                    state = 1;
                    setViewVisible(state);
                    getNowadayOder();
                    MapStatus.Builder currentbuilder = new MapStatus.Builder();
                    LatLng currentll = new LatLng(mBdLocation.getLatitude(), mBdLocation.getLongitude());
                    currentbuilder.target(currentll).zoom(14.0f);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(currentbuilder.build()));

                    // isLocation is set before the nearby-car query is issued.
                    isLocation = true;
                    if (mBdLocation != null) {
                        getCarAndParkByAround(mBdLocation.getLatitude(), mBdLocation.getLongitude());
                    }
                } else if (data.getOrderStatus() == 4) {
                    getNowadayOder();
                }
            }
        }

    }

    /**
     * Cancels any running timer first, so at most one poll timer exists. A null or empty order
     * number only stops polling. The timer is a daemon. It first fires after 1 s, then every 60 s,
     * and posts message 1 to handler rather than touching views from the timer's background
     * thread.
     */
    public void onCountTime(String orderNo) {
        mOrderNo = orderNo;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (!TextUtils.isEmpty(orderNo)) {
            TimerTask mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(1);
                }
            };

            mTimer = new Timer(true);
            mTimer.schedule(mTimerTask, 1000, 60 * 1000);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    private int page = 0;

    @Override
    public void onPageSelected(int position) {
        // Assumes mCarVodatas is in the same order and of the same size as the adapter's pages.
        mSelectCarVo = mCarVodatas.get(position);
        page = position;
        selectCarAdapter.setPage(position);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Confirming sets isStartPower before unlocking, so the unlock for mOrderNo is sent with power
     * start requested.
     */
    public void showOpenDoorDialog() {
        DialogUtil.showConfirmRecent(this, new DialogUtil.OnDialogDoubleClickListener() {
            @Override
            public void onConfirm(View view) {
                isStartPower = true;
                onUnLock(mOrderNo, isStartPower);
            }

            @Override
            public void onClose(View view) {

            }
        });
    }

    public void closeBlueTooth() {
        BlueToothServer.getInstance().closeConn();
    }

    /**
     * Each call builds a new dialog and rebinds the button fields. All three buttons are handled
     * by this activity's onClick.
     */
    private void showActionSheetDialog() {
        dialog = new Dialog(this, R.style.TransparentDialog);
        inflate = LayoutInflater.from(this).inflate(R.layout.layout_dialog_select_map, null);
        baidu = (TextView) inflate.findViewById(R.id.btn_baidu);
        gaode = (TextView) inflate.findViewById(R.id.btn_gaode);
        close = (TextView) inflate.findViewById(R.id.btn_close);
        baidu.setOnClickListener(this);
        gaode.setOnClickListener(this);
        close.setOnClickListener(this);
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With bottom gravity, y is the offset from the bottom edge.
        lp.y = 20;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialog.show();//显示对话框
    }


    /**
     * Any key event while the drawer is open closes the drawer and still reaches super. Back exits
     * only on a second press within 2000 ms. Only ACTION_DOWN with repeat count 0 counts, so
     * holding the key does not exit.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                CommUtil.showToast(MainActivity.this, "再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            } else {
                exitApp();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Bluetooth is closed before System.exit because nothing after that call runs. System.exit
     * does not return normally, so killProcess is reached only if it does.
     */
    private void exitApp() {
        closeBlueTooth();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        myReceiver = new NetConnectionReceiver();
        registerReceiver(myReceiver, intentFilter);
    }


    /**
     * Must follow registerReceiver(); Android throws IllegalArgumentException for a receiver that
     * is not registered.
     */
    private void unregisterReceiver() {
        unregisterReceiver(myReceiver);
    }

    /**
     * Loads the car-control config, caches it, then sends the door action: type 0 unlocks, 1
     * locks, 2 finds the car. The action is sent even when the response carries no data; it then
     * uses whatever URLs were cached earlier. If the config request itself fails, no action is
     * sent and no callback runs.
     */
    private void getCarControlUrl(final String orderNo, final int type) {
        CarControlParam carControlParam = new CarControlParam();
        executeRequest(new BaseRequest(carControlParam, new MyResponseListener<CarControlResponse>(this) {
            @Override
            public void onResponse(CarControlResponse response) {
                super.onResponse(response);
                if (response != null && response.getData() != null) {
                    MyApplication.unLockCarDoorDistance = response.getData().getUnLockCarDoorDistance();
                    SPUtil.put("phone", response.getData().getPhone());
                    SPUtil.put("telphone", response.getData().getTelePhone());
                    // URLs are only overwritten when non-empty, so a blank value from the server
                    // keeps the previously cached one.
                    if (!TextUtils.isEmpty(response.getData().getFindCar()))
                        SPUtil.put("carFind", response.getData().getFindCar());
                    if (!TextUtils.isEmpty(response.getData().getLockCarDoor()))
                        SPUtil.put("carLock", response.getData().getLockCarDoor());
                    if (!TextUtils.isEmpty(response.getData().getUnLockCarDoor()))
                        SPUtil.put("carUnlock", response.getData().getUnLockCarDoor());
                    // Search range is only taken when positive and isShare only when non-negative;
                    // other values leave the old setting.
                    if (response.getData().getRange() > 0.0)
                        MyApplication.searchRange = response.getData().getRange();
                    SPUtil.put("isFavourable", response.getData().getIsFavourable());
                    if (response.getData().getIs_SHARE() >= 0)
                        SPUtil.put("isShare", response.getData().getIs_SHARE());
                }
                switch (type) {
                    case 0: {
                        CarDoorParam carDoorParam = new CarDoorParam();
                        carDoorParam.setUr(SPUtil.getString("carUnlock", ""));
                        carDoorParam.setMemberNo(SPUtil.getString("memberNo", ""));
                        carDoorParam.setOrderNo(orderNo);
                        carDoorParam.setDeviceSn(mBlueToothSn);
                        executeRequest(new BaseRequest(carDoorParam, new MyResponseListener<BaseResponse>(MainActivity.this, true, false) {
                            @Override
                            public void onResponse(BaseResponse response) {
                                super.onResponse(response);
                                if (response != null) {
                                    if (response.isSuccess()) {
                                        // startBillingTime is "" until set elsewhere.
                                        onUnLock(true, 2, response.getCode(), startBillingTime);
                                    } else {
                                        onUnLock(false, 2, response.getCode(), startBillingTime);
                                    }
                                } else {
                                    // A null response and a network error are both reported to
                                    // onUnLock with code 102.
                                    onUnLock(false, 2, 102, startBillingTime);
                                }
                            }
                        }, new MyResponseErrorListener(MainActivity.this, true) {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                super.onErrorResponse(error);
                                onUnLock(false, 2, 102, startBillingTime);
                            }
                        }), true);
                    }
                    break;
                    case 1: {
                        CarDoorParam carDoorParam = new CarDoorParam();
                        carDoorParam.setUr(SPUtil.getString("carLock", ""));
                        carDoorParam.setMemberNo(SPUtil.getString("memberNo", ""));
                        carDoorParam.setDeviceSn(mBlueToothSn);
                        executeRequest(new BaseRequest(carDoorParam, new MyResponseListener<BaseResponse>(MainActivity.this, true, false) {
                            @Override
                            public void onResponse(BaseResponse response) {
                                super.onResponse(response);
                                if (response != null) {
                                    if (response.isSuccess()) {
                                        onLock(true, 2);
                                    } else {
                                        onLock(false, 2);
                                    }
                                } else {
                                    onLock(false, 2);
                                }
                            }
                        }, new MyResponseErrorListener(MainActivity.this, true) {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                super.onErrorResponse(error);
                                onLock(false, 2);
                            }
                        }), true);

                    }
                    break;
                    case 2: {
                        // 寻车
                        CarDoorParam carDoorParam = new CarDoorParam();
                        carDoorParam.setUr(SPUtil.getString("carFind", ""));
                        carDoorParam.setMemberNo(SPUtil.getString("memberNo", ""));
                        carDoorParam.setDeviceSn(mBlueToothSn);
                        executeRequest(new BaseRequest(carDoorParam, new MyResponseListener<BaseResponse>(MainActivity.this, true, false) {
                            @Override
                            public void onResponse(BaseResponse response) {
                                super.onResponse(response);
                                if (response != null && response.isSuccess()) {
                                    onSearch(true, 2);
                                } else {
                                    onSearch(false, 2);
                                }
                            }
                        }, new MyResponseErrorListener(MainActivity.this, true) {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                super.onErrorResponse(error);
                                onSearch(false, 2);
                            }
                        }), true);
                    }
                    break;
                }
            }
        }, new MyResponseErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }), false);
    }

    /**
     * Reports an order finished over Bluetooth. On success the locally kept bt_orderno and
     * bt_stattime are cleared. On failure, on error or when offline, the data is kept through
     * saveBTDataLocal with the field mOrderNo, not the orderNo argument.
     */
    private void BlueToothUpdateOrder(String orderNo, final String startTime) {
        BlueToothUpdateOrderParam param = new BlueToothUpdateOrderParam();
        param.setOrderNo(orderNo);
        if (CommUtil.isNetworkAvaliable()) {
            executeRequest(new BaseRequest(param, new MyResponseListener<BaseResponse>(this) {
                @Override
                public void onResponse(BaseResponse response) {
                    super.onResponse(response);
                    if (response.isSuccess()) {
                        // The current order is not reloaded while mOrderStatus is 2.
                        if (mOrderStatus != 2) {
                            getNowadayOder();
                        }
                        SPUtil.put("bt_orderno", "");
                        SPUtil.put("bt_stattime", "");
                    } else {
                        saveBTDataLocal(mOrderNo, startTime);
                    }
                }
            }, new MyResponseErrorListener(this) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    saveBTDataLocal(mOrderNo, startTime);
                }
            }));

        } else {
            saveBTDataLocal(mOrderNo, startTime);
        }
    }


}
