package cn.com.gallelia.shangxia.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.bean.GetNowadayOrderBean;
import cn.com.gallelia.shangxia.ble.BleCtrl;
import cn.com.gallelia.shangxia.ble.BlueToothStatesListener;
import cn.com.gallelia.shangxia.events.LoginEvent;
import cn.com.gallelia.shangxia.events.RentEvent;
import cn.com.gallelia.shangxia.events.SelCityEvent;
import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.map.DrivingRouteOverlay;
import cn.com.gallelia.shangxia.map.MyOrientationListener;
import cn.com.gallelia.shangxia.map.WalkingRouteOverlay;
import cn.com.gallelia.shangxia.map.clusterutil.OvlayItem;
import cn.com.gallelia.shangxia.map.clusterutil.clustering.ClusterManager;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.GetStatusParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.GetStatusResponse;
import cn.com.gallelia.shangxia.utils.LoadingTool;
import cn.com.gallelia.shangxia.utils.LogUtil;
import cn.com.gallelia.shangxia.utils.SPUtil;
import cn.com.gallelia.shangxia.utils.TimeUtil;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements BaiduMap.OnMarkerClickListener, View.OnClickListener,
        OnGetRoutePlanResultListener, InfoWindow.OnInfoWindowClickListener, ViewPager.OnPageChangeListener,
        ClusterManager.OnClusterClickListener<OvlayItem>, ClusterManager.OnClusterItemClickListener<OvlayItem>,
        ClusterManager.MapStatusChangeToParkReflesh, BaiduMap.OnMapClickListener, BDLocationListener, BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener, BlueToothStatesListener {

    private ImageView mIv_position;
    private ImageView mIv_position2;
    private ImageView mPoint;

    private ImageView iv_scanner;

    private MapView mMapView;
    private LatLng target;
    private BaiduMap mBaiduMap;
    //连接定位SDK
    private LocationClient mLocationClient = null;

    private Marker marker_point = null;
    /**
     * Span bounds for the distance (start1..end1) and the walking time (start2..end2).
     * setParkOrCarInfo sets them.
     */
    int start1 = 0;
    int end1 = 0;
    int start2 = 0;
    int end2 = 0;

    /**
     * 百度路线规划
     */
    private RoutePlanSearch mSearch = null;
    private WalkingRouteOverlay mWalkingRouteverlay;
    private DrivingRouteOverlay mDrivingRouteOverlay;
    private PlanNode stNode;
    private PlanNode enNode;

    private LinearLayout ll_gosearch;
    private LinearLayout ll_choosecity;
    private TextView tv_searchempty;
    private TextView tv_titlename;
    private RelativeLayout mUserCar_rl;
    private LinearLayout mOrderCarBar;
    private LinearLayout mParkInfor;
    private TextView mParkName;
    private LinearLayout ll_parkinfo_driving;
    private LinearLayout llDriving;
    private LinearLayout llCarinfoDriving;
    private LinearLayout mLL_needPay;
    private LinearLayout llWarn;
    private CardView warn2;
    private TextView tvWarnFee;
    private TextView tvWarnDuration;
    private DrawerLayout drawer;
    private TextView tv_city;

    private TextView tv_censorstate;
    private MyOrientationListener myOrientationListener;
    private ViewPager mViewPager;
    private GetStatusResponse.Status status;
    private GetNowadayOrderBean mNowadayOrder;

    /**
     * Starts at -1, which matches none of the states that the layout code checks.
     */
    private int state = -1;
    private int distance;
    private String length;
    /**
     * Overlays added by this activity, kept so they can be removed later as a group.
     */
    private List<Overlay> mOverlay = new ArrayList<>();

    //已经规划过步行路线
    private boolean isAlreadyWalk = false;

    private void saveBTDataLocal(String mOrderNo, String startTime) {
        // Stores the order number and start time under fixed keys so they can be read back later.
        SPUtil.put("bt_orderno", mOrderNo);
        SPUtil.put("bt_stattime", startTime);
    }

    /**
     * 请求定位权限
     */
    public void checkPermission() {

        // Runtime permissions exist only from API 23. Older versions are granted the permissions
        // at install.
        if (Build.VERSION.SDK_INT>=23){
            if ( ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Both permissions are requested if either one is missing. Request code 100
                // identifies this request in the permission result.
                requestPermissions(new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 100);

            }
        }
    }

    //开门的距离判断
    private boolean isLimitDistance() {
        if (MyApplication.unLockCarDoorDistance != null && !TextUtils.isEmpty(MyApplication.unLockCarDoorDistance)) {
            // When no door distance is configured, the check always passes. A value that is not a
            // whole number makes Integer.valueOf throw NumberFormatException.
            int target = Integer.valueOf(MyApplication.unLockCarDoorDistance);
            // A distance exactly equal to the limit still counts as within range.
            if (distance > target)
                return false;
            else return true;
        } else
            return true;
    }

    /**
     * 步行规划路线
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        // Set before any check, so a failed or empty search still counts as already planned.
        isAlreadyWalk = true;
        if (walkingRouteResult == null || walkingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            LogUtil.e((walkingRouteResult == null ? null : walkingRouteResult.error) + "1");
            LoadingTool.EndLoading(this);
            return;
        }
        if (walkingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有岐义
            LoadingTool.EndLoading(this);
            return;
        } else {
            LogUtil.e("walking");
            LoadingTool.EndLoading(this);

            if (walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {

                // Drop the previous route so only one walking route is ever drawn.
                if (mWalkingRouteverlay != null) {
                    mWalkingRouteverlay.removeFromMap();
                }
                mWalkingRouteverlay = new WalkingRouteOverlay(mBaiduMap);
                // The route overlay takes over marker clicks from this activity while the route is
                // shown.
                mBaiduMap.setOnMarkerClickListener(mWalkingRouteverlay);
                // An empty or null route list leaves the map without a route, but the old one is
                // still removed.
                if (walkingRouteResult.getRouteLines() != null && walkingRouteResult.getRouteLines().size() > 0) {
                    // Uses the last route line the search returned.
                    WalkingRouteLine walkingRouteLine = walkingRouteResult.getRouteLines().get(walkingRouteResult.getRouteLines().size() - 1);
                    mWalkingRouteverlay.setData(walkingRouteLine);
                    mWalkingRouteverlay.addToMap();
                    mWalkingRouteverlay.zoomToSpan();
                }
            }
        }
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            LoadingTool.EndLoading(this);
            return;
        }
        if (drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有岐义
            LoadingTool.EndLoading(this);
            return;
        } else {
            LoadingTool.EndLoading(this);

            if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {

                // Same handling as the walking result: one driving route at a time, drawn from the
                // last returned line.
                if (mDrivingRouteOverlay != null) {
                    mDrivingRouteOverlay.removeFromMap();
                }
                mDrivingRouteOverlay = new DrivingRouteOverlay(mBaiduMap);
                mBaiduMap.setOnMarkerClickListener(mDrivingRouteOverlay);
                if (drivingRouteResult.getRouteLines() != null && drivingRouteResult.getRouteLines().size() > 0) {
                    DrivingRouteLine walkingRouteLine = drivingRouteResult.getRouteLines().get(drivingRouteResult.getRouteLines().size() - 1);
                    mDrivingRouteOverlay.setData(walkingRouteLine);
                    mDrivingRouteOverlay.addToMap();
                    mDrivingRouteOverlay.zoomToSpan();
                }
            }
        }

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        //开启定位
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
            myOrientationListener.star();
        }

    }

    /**
     * on resume  周期重载
     */
    @Override
    public void onResume() {

        super.onResume();
        // Member status is fetched again on every resume, so the licence and prepayment banner
        // picks up changes made on other screens.
        getMemberStates();
        mMapView.onResume();
        if (!TextUtils.isEmpty(MyApplication.selCity))
            tv_city.setText(MyApplication.selCity);

        // Registered again on each resume so this activity receives the Bluetooth state callbacks.
        BleCtrl.getInstance().setBlueToothStatesListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * on destroy  周期重载
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        // The map view is destroyed first. mBaiduMap is cleared last, after every teardown step
        // that might still use it.
        mMapView.onDestroy();
        //结束定位
        mLocationClient.stop();
        if (myOrientationListener != null)
            myOrientationListener.stop();
        closeBlueTooth();
        // Unregister so event callbacks cannot reach the destroyed activity.
        EventBus.getDefault().unregister(this);
        unregisterReceiver();
        mBaiduMap = null;

    }

    //显示距离和步行时间：参数①时间，参数②：车位名
    private void setParkOrCarInfo(String time, String parkOrCar) {
        // Span offsets follow the fixed literal text: "    距离" is 4 spaces plus 2 characters (6),
        // and "，步行约" is 4 more (10 in all). For a name "A区" (2), length "120米" (4) and time "3分钟"
        // (3), start1=8, end1=12, start2=16, end2=19. Editing either literal means changing these
        // constants too.
        String tv_carpark = parkOrCar + "    距离" + length + "，步行约" + time;
        // length must be non-null before this runs, or the concatenation shows "null" and
        // length.length() throws.
        start1 = parkOrCar.length() + 6;
        end1 = parkOrCar.length() + length.length() + 6;
        start2 = parkOrCar.length() + length.length() + 10;
        end2 = parkOrCar.length() + length.length() + time.length() + 10;
        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(tv_carpark);
        mSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#797979")), 0, parkOrCar.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        mSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#fc7830")), start1, end1, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        mSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#fc7830")), start2, end2, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        mParkName.setText(mSpannableStringBuilder);
    }

    private int setNeedPayLayoutVisible(boolean hasNotOrder) {
        // Only acts when state is 6, and it returns state unchanged. hasNotOrder picks between the
        // car-use bar and the need-pay bar.
        if (state == 6) {
            if (hasNotOrder) {
                mUserCar_rl.setVisibility(View.VISIBLE);
                switchPositionButton(1);
                mLL_needPay.setVisibility(View.GONE);
            } else {
                mUserCar_rl.setVisibility(View.GONE);
                switchPositionButton(2);
                mLL_needPay.setVisibility(View.VISIBLE);
            }
        }
        return state;
    }

    /*
    状态 ：
    0：无车
    1：可取车
    2：可还车
    4：待取车
    5：已取车
     */
    private void setViewVisible(int orderState) {
        // Each case sets its own set of views. Views a case does not touch keep whatever state the
        // previous state left them in.
        switch (orderState) {
            case 0://无车
                ll_gosearch.setEnabled(true);
                ll_choosecity.setVisibility(View.VISIBLE);
                ll_gosearch.setVisibility(View.VISIBLE);
                tv_titlename.setVisibility(View.GONE);
                mPoint.setVisibility(View.GONE);
                tv_searchempty.setVisibility(View.GONE);
                switchPositionButton(3);
                mUserCar_rl.setVisibility(View.GONE);
                iv_scanner.setVisibility(View.VISIBLE);
                break;
            case 1://可取车
                ll_gosearch.setEnabled(true);
                ll_choosecity.setVisibility(View.VISIBLE);
                ll_gosearch.setVisibility(View.VISIBLE);
                tv_titlename.setVisibility(View.GONE);
                mPoint.setVisibility(View.VISIBLE);
                switchPositionButton(1);
                mUserCar_rl.setVisibility(View.VISIBLE);
                mOrderCarBar.setVisibility(View.GONE);
                mParkInfor.setVisibility(View.GONE);
                ll_parkinfo_driving.setVisibility(View.GONE);
                llCarinfoDriving.setVisibility(View.GONE);
                mViewPager.setVisibility(View.GONE);
                llDriving.setVisibility(View.GONE);
                llWarn.setVisibility(View.GONE);
                warn2.setVisibility(View.GONE);
                iv_scanner.setVisibility(View.VISIBLE);
                mBaiduMap.hideInfoWindow();
                removePoly();
                break;

            case 2://可还车
                ll_gosearch.setEnabled(true);
                ll_choosecity.setVisibility(View.VISIBLE);
                mPoint.setVisibility(View.VISIBLE);
                tv_searchempty.setVisibility(View.GONE);
                switchPositionButton(1);
                mUserCar_rl.setVisibility(View.VISIBLE);
                llWarn.setVisibility(View.GONE);
                warn2.setVisibility(View.GONE);
                ll_parkinfo_driving.setVisibility(View.GONE);
                llCarinfoDriving.setVisibility(View.GONE);
                iv_scanner.setVisibility(View.VISIBLE);
                break;
            case 4://待取车
                ll_gosearch.setEnabled(false);
                tv_titlename.setVisibility(View.VISIBLE);
                ll_choosecity.setVisibility(View.GONE);
                tv_titlename.setText("待取车");
                mPoint.setVisibility(View.GONE);
                tv_searchempty.setVisibility(View.GONE);
                switchPositionButton(2);
                mOrderCarBar.setVisibility(View.VISIBLE);
                mUserCar_rl.setVisibility(View.GONE);
                mViewPager.setVisibility(View.GONE);
                mParkInfor.setVisibility(View.VISIBLE);
                llDriving.setVisibility(View.GONE);
                llWarn.setVisibility(View.GONE);
                warn2.setVisibility(View.GONE);
                ll_parkinfo_driving.setVisibility(View.GONE);
                llCarinfoDriving.setVisibility(View.GONE);
                mBaiduMap.hideInfoWindow();
                iv_scanner.setVisibility(View.GONE);
                removePoly();
                break;
            case 5://已取车
                ll_gosearch.setEnabled(false);
                // Clears every overlay on the map, including markers added through plantwalking,
                // before showing the in-use layout.
                mBaiduMap.clear();
                mBaiduMap.hideInfoWindow();
                ll_choosecity.setVisibility(View.GONE);
                tv_titlename.setVisibility(View.VISIBLE);
                tv_titlename.setText("已取车");
                mPoint.setVisibility(View.GONE);
                tv_searchempty.setVisibility(View.GONE);
                switchPositionButton(3);
                mOrderCarBar.setVisibility(View.GONE);
                mUserCar_rl.setVisibility(View.GONE);
                mViewPager.setVisibility(View.GONE);
                mParkInfor.setVisibility(View.GONE);
                llDriving.setVisibility(View.VISIBLE);
                iv_scanner.setVisibility(View.GONE);
                // Needs mNowadayOrder to be non-null here. A warning order of 2 swaps the driving
                // bar and route for the warning card showing the amount so far and the duration.
                if (mNowadayOrder.getWarningOrder() == 2) {
                    tvWarnFee.setText("用车金额：" + mNowadayOrder.getNowAmount() + "元");
                    tvWarnDuration.setText("用车时长：" + TimeUtil.getDateFormatCountMin((long) mNowadayOrder.getOrderDuration()));
                    llWarn.setVisibility(View.VISIBLE);
                    warn2.setVisibility(View.VISIBLE);
                    llDriving.setVisibility(View.GONE);
                    removePoly();
                } else {
                    llDriving.setVisibility(View.VISIBLE);
                    showPoly();
                    llWarn.setVisibility(View.GONE);
                    warn2.setVisibility(View.GONE);
                }
                break;
            // State 6 only enables search. Its layout is handled by setNeedPayLayoutVisible.
            case 6:
                ll_gosearch.setEnabled(true);
                break;
        }
    }

    /**
     * 1 shows only the second position button, 2 only the first, 3 hides both. Any other value
     * changes nothing.
     */
    private void switchPositionButton(int type) {
        switch (type) {
            case 1:
                mIv_position.setVisibility(View.GONE);
                mIv_position2.setVisibility(View.VISIBLE);
                break;
            case 2:
                mIv_position.setVisibility(View.VISIBLE);
                mIv_position2.setVisibility(View.GONE);
                break;
            case 3:
                mIv_position.setVisibility(View.GONE);
                mIv_position2.setVisibility(View.GONE);
                break;
        }
    }

    private void plantwalking(LatLng latLng_select, boolean isAboutMeosKeepCar) {
        // Does nothing unless both the selected point and target are set.
        if (latLng_select != null && target != null) {
            //隐藏中心点图标
            mPoint.setVisibility(View.GONE);
            //创建自定义图标
            View view = View.inflate(this, R.layout.layout_point, null);
            BitmapDescriptor b1 = BitmapDescriptorFactory.fromView(view);
            MarkerOptions option = new MarkerOptions();

            if (!isAboutMeosKeepCar) {
                //不从当前位置出发时，在目标处添加标记
                if (null == marker_point) {
                    option.icon(b1);
                    option.position(target);
                    marker_point = (Marker) mBaiduMap.addOverlay(option);
                    mOverlay.add(marker_point);
                }
            }
            //路线起点
            LatLng latLng_point;
            // The route starts from the user's stored location when the flag is set, otherwise
            // from target.
            if (isAboutMeosKeepCar)
                latLng_point = new LatLng(MyApplication.getUserLatLng().latitude, MyApplication.getUserLatLng().longitude);
            else
                latLng_point = new LatLng(target.latitude, target.longitude);
            stNode = PlanNode.withLocation(latLng_point);
            enNode = PlanNode.withLocation(latLng_select);
            // The result arrives asynchronously in onGetWalkingRouteResult.
            mSearch.walkingSearch((new WalkingRoutePlanOption())
                    .from(stNode)                //起点
                    .to(enNode));              //终点
        }

    }

    public void getMemberStates() {
        // Without a stored member number no request is sent and the banner is hidden.
        if (!TextUtils.isEmpty(SPUtil.getString("memberNo", ""))) {
            GetStatusParam param = new GetStatusParam();
            param.setMemberNo(SPUtil.getString("memberNo", ""));
            executeRequest(new BaseRequest(param, new MyResponseListener<GetStatusResponse>(MainActivity.this) {
                @Override
                public void onResponse(GetStatusResponse getStatusResponse) {
                    super.onResponse(getStatusResponse);
                    if (getStatusResponse != null && getStatusResponse.isSuccess()) {
                        status = getStatusResponse.getData();
                        // The banner is hidden only when censor status and deposit status are both
                        // 1.
                        if (status.getCensorStatus() == 1 && status.getDepositStatus() == 1) {
                            tv_censorstate.setVisibility(View.GONE);
                        } else {
                            tv_censorstate.setVisibility(View.VISIBLE);
                            // Licence messages take priority. The prepayment message shows only
                            // when censor status is none of 0, 2 or 3. For any other combination
                            // the banner becomes visible but keeps its previous text.
                            if (status.getCensorStatus() == 0) {
                                String msg = "驾照未认证，请先认证  >";
                                tv_censorstate.setText(msg);
                            } else if (status.getCensorStatus() == 2) {
                                String msg = "驾照认证审核中，请稍等  >";
                                tv_censorstate.setText(msg);
                            } else if (status.getCensorStatus() == 3) {
                                String msg = "驾照认证未通过，请重新认证  >";
                                tv_censorstate.setText(msg);
                            } else if (status.getDepositStatus() == 0) {
                                String msg = "未支付预付费用，请缴纳预付费再用车  >";
                                tv_censorstate.setText(msg);
                            }
                        }
                    }
                }

            }, new MyResponseErrorListener(MainActivity.this) {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }
            }));

        } else {
            tv_censorstate.setVisibility(View.GONE);
        }

    }

    /**
     * 登录事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        // After login, both the profile and any unfinished order are reloaded so the screen
        // matches the new account.
        getPersonalCenter();
        getNowadayOder();//重新登录之后需要更新当前的状态，是否 存在没有完成的订单（结束用车、取车、还车等等）
    }

    /**
     * 更换城市的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelCityEvent event) {
        MapStatus.Builder builder = new MapStatus.Builder();
        LatLng latLng = event.getSelLatlng();
        // Moves the map to the chosen city at zoom level 12.
        builder.target(latLng).zoom(12.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * 租车事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RentEvent event) {
        // drawer may not be set yet, so this only closes it when present.
        if (drawer != null)
            drawer.closeDrawers();
    }

}
