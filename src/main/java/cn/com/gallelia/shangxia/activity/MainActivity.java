/*
 * Runs the app's main map screen for renting cars. Fixes from the Baidu location client centre the
 * map and trigger a server query for nearby parks and cars, which are drawn as clustered markers.
 * Tapping a park or car loads its cars into a ViewPager and plans a walking route to it. The int
 * field state, with mOrderStatus, decides which panels setViewVisible shows. getNowadayOder reads
 * the member's current order and moves the screen between browsing, car reserved (4), car in use
 * (5) and unpaid (6). Lock, unlock and find-car go over the network first and fall back to
 * Bluetooth through BleCtrl, whose replies arrive in bluetooth_receive_success. A Handler keyed by
 * message numbers runs the delayed and repeated work, and EventBus events for login, city choice,
 * payment and connectivity re-enter the same methods.
 */
package cn.com.gallelia.shangxia.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.adapter.SelectCarAdapter;
import cn.com.gallelia.shangxia.bean.AdBean;
import cn.com.gallelia.shangxia.bean.CarBean;
import cn.com.gallelia.shangxia.bean.CarVoBean;
import cn.com.gallelia.shangxia.bean.GetCarAndParkBean;
import cn.com.gallelia.shangxia.bean.GetNearLimitOneBean;
import cn.com.gallelia.shangxia.bean.GetNowadayOrderBean;
import cn.com.gallelia.shangxia.bean.GoAddOrderBean;
import cn.com.gallelia.shangxia.bean.ParkBean;
import cn.com.gallelia.shangxia.bean.PersonalCenterBean;
import cn.com.gallelia.shangxia.bean.PolygonalStationBean;
import cn.com.gallelia.shangxia.bean.TripOrderBean;
import cn.com.gallelia.shangxia.bean.UpdateBean;
import cn.com.gallelia.shangxia.bean.UpdateProgressBean;
import cn.com.gallelia.shangxia.ble.BleCtrl;
import cn.com.gallelia.shangxia.ble.BlueToothStatesListener;
import cn.com.gallelia.shangxia.ble.BluetoothDeviceManager;
import cn.com.gallelia.shangxia.bluetooth.BlueToothServer;
import cn.com.gallelia.shangxia.events.LoginEvent;
import cn.com.gallelia.shangxia.events.MemberStateEvent;
import cn.com.gallelia.shangxia.events.NetEvent;
import cn.com.gallelia.shangxia.events.OrderPayStateEvent;
import cn.com.gallelia.shangxia.events.OrderPayStateEvent2;
import cn.com.gallelia.shangxia.events.RentEvent;
import cn.com.gallelia.shangxia.events.SelCityEvent;
import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.inface.OnCarControlListener;
import cn.com.gallelia.shangxia.inface.OnCheckVersionListener;
import cn.com.gallelia.shangxia.inface.OnNeedPayOrderListener;
import cn.com.gallelia.shangxia.map.DrivingRouteOverlay;
import cn.com.gallelia.shangxia.map.MyOrientationListener;
import cn.com.gallelia.shangxia.map.WalkingRouteOverlay;
import cn.com.gallelia.shangxia.map.clusterutil.MarkerManager;
import cn.com.gallelia.shangxia.map.clusterutil.OvlayItem;
import cn.com.gallelia.shangxia.map.clusterutil.clustering.Cluster;
import cn.com.gallelia.shangxia.map.clusterutil.clustering.ClusterItem;
import cn.com.gallelia.shangxia.map.clusterutil.clustering.ClusterManager;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.AdParam;
import cn.com.gallelia.shangxia.net.params.BlueToothControlParam;
import cn.com.gallelia.shangxia.net.params.BlueToothUpdateOrderParam;
import cn.com.gallelia.shangxia.net.params.CancelOrderParam;
import cn.com.gallelia.shangxia.net.params.CarControlParam;
import cn.com.gallelia.shangxia.net.params.CarDoorParam;
import cn.com.gallelia.shangxia.net.params.CheckBeforeReturnParam;
import cn.com.gallelia.shangxia.net.params.GetCarAndParkByAroundParam;
import cn.com.gallelia.shangxia.net.params.GetNearLimitOneParam;
import cn.com.gallelia.shangxia.net.params.GetNowadayOrderParam;
import cn.com.gallelia.shangxia.net.params.GetStatusParam;
import cn.com.gallelia.shangxia.net.params.GoAddOrderForCarParam;
import cn.com.gallelia.shangxia.net.params.GoAddOrderParam;
import cn.com.gallelia.shangxia.net.params.OrderDetailParam;
import cn.com.gallelia.shangxia.net.params.PersonalCenterParam;
import cn.com.gallelia.shangxia.net.params.PolygonListParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.AdResponse;
import cn.com.gallelia.shangxia.net.response.BaseResponse;
import cn.com.gallelia.shangxia.net.response.CarControlResponse;
import cn.com.gallelia.shangxia.net.response.CarStatusResponse;
import cn.com.gallelia.shangxia.net.response.CheckBeforeReturnResponse;
import cn.com.gallelia.shangxia.net.response.GetCarAndParkByAroundResponse;
import cn.com.gallelia.shangxia.net.response.GetNearLimitOneResponse;
import cn.com.gallelia.shangxia.net.response.GetNowadayOrderResponse;
import cn.com.gallelia.shangxia.net.response.GetStatusResponse;
import cn.com.gallelia.shangxia.net.response.GoAddOrderForCarResponse;
import cn.com.gallelia.shangxia.net.response.GoAddOrderResponse;
import cn.com.gallelia.shangxia.net.response.OrderDetailResponse;
import cn.com.gallelia.shangxia.net.response.PersonalCenterResponse;
import cn.com.gallelia.shangxia.net.response.PolygonResponse;
import cn.com.gallelia.shangxia.reciever.NetConnectionReceiver;
import cn.com.gallelia.shangxia.utils.CircleTransform;
import cn.com.gallelia.shangxia.utils.CommUtil;
import cn.com.gallelia.shangxia.utils.DensityUtil;
import cn.com.gallelia.shangxia.utils.DialogUtil;
import cn.com.gallelia.shangxia.utils.DistanceUtils;
import cn.com.gallelia.shangxia.utils.DownLoadUtil;
import cn.com.gallelia.shangxia.utils.LoadingTool;
import cn.com.gallelia.shangxia.utils.LogUtil;
import cn.com.gallelia.shangxia.utils.Map_Util;
import cn.com.gallelia.shangxia.utils.SPUtil;
import cn.com.gallelia.shangxia.utils.StatusBarUtils;
import cn.com.gallelia.shangxia.utils.StringUtil;
import cn.com.gallelia.shangxia.utils.TimeUtil;
import cn.com.gallelia.shangxia.utils.VersionUpdateUtil;
import cn.com.gallelia.shangxia.utils.imageupload.MapUtil;
import cn.com.gallelia.shangxia.widget.CircleAngleDialog;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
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
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.Glide;
import com.vise.baseble.utils.HexUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own listener for map, cluster, route search, reverse geocode, location,
 * ViewPager and Bluetooth callbacks, so most state sits in fields shared by those callbacks rather
 * than being passed between them. Marker taps and camera movement reach it through ClusterManager
 * (changeStart, changeFinish, onClusterClick, onClusterItemClick), because initMap gives both map
 * listeners to that manager.
 */
public class MainActivity extends BaseActivity implements BaiduMap.OnMarkerClickListener,
        View.OnClickListener, OnGetRoutePlanResultListener, InfoWindow.OnInfoWindowClickListener, ViewPager.OnPageChangeListener
        , ClusterManager.OnClusterClickListener<OvlayItem>, ClusterManager.OnClusterItemClickListener<OvlayItem>, ClusterManager.MapStatusChangeToParkReflesh
        , BaiduMap.OnMapClickListener, BDLocationListener, BaiduMap.OnMapStatusChangeListener
        , OnGetGeoCoderResultListener, BlueToothStatesListener {

    /**
     * Static reference to the most recently created instance, assigned in onCreate before any view
     * is set up.
     */
    public static MainActivity mInstance;//activity实例

    /**
     * Tags the origin of a door or find-car result. onLock, onUnLock and onSearch fall back to
     * Bluetooth only for TYPE_NETWORK failures, so a failed Bluetooth attempt ends with its own
     * toast and does not start another Bluetooth attempt.
     */
    private static final int TYPE_BLUETOOTH = 1;
    private static final int TYPE_NETWORK = 2;
    private MyOrientationListener myOrientationListener; // 方向传感器
    /**
     * Position of the car in the active trip, copied from the last order detail in onTripOrder.
     * Both values are 0 until then, and the view-network-point click only acts when both are above
     * 0.
     */
    private double carLat, carLon;

    /**
     * Set once an ad dialog has been shown; while it is true getAdData sends nothing. The iv_ad
     * click resets it so the user can open the ad again.
     */
    private boolean isShowAD = false;
    /**
     * Request code shared by checkPermission and by the repeat request inside
     * onRequestPermissionsResult, so every location permission answer lands in the same branch
     * there.
     */
    private static final int BAIDU_READ_PHONE_STATE = 100;
    private static final int BAIDU_READ_PHONE_STATE2 = 100;
    /**
     * 广播接收
     */
    private NetConnectionReceiver myReceiver;
    /**
     * Latest heading from MyOrientationListener, used as the direction of the my-location dot in
     * setLocation. It holds 100 until the sensor first reports.
     */
    private float mCurrentX = 100;
    /**
     * Countdown to the start of billing on a reserved car, built by mileageTime. It is cancelled
     * when getNowadayOder does a full order reset and when a door unlock succeeds.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Main-thread message loop for delayed and repeated work, keyed by msg.what: 0 ad check plus
     * first order check, 1 order-detail refresh posted by mTimer, 2 delayed nearby reload after a
     * map move, 3 and 4 show and hide the empty-search hint, 5 version check, 6 order reload. It
     * is built in a field initializer, so it binds to the looper of the thread that constructs the
     * activity. The callback returns false, so Handler's own handleMessage also runs for each
     * message.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Day an ad was last shown, written by setAdTime in the same yyyy-MM-dd form.
                    // An empty value means no ad date has been recorded, so the ad is requested.
                    String saveDate = SPUtil.getString("showadtime", "");

                    if (!TextUtils.isEmpty(saveDate)) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        String nowDate = format.format(new Date().getTime());
                        // CommUtil.compareDate decides from the two date strings whether today
                        // allows another ad.
                        if (CommUtil.compareDate(nowDate, saveDate)) {
                            getAdData();
                        }
                    } else {
                        getAdData();
                    }
                    // Message 0 reposts itself every 500 ms, repeating the ad check each time,
                    // until a location fix exists and no walking-route result has arrived. Only
                    // then is getNowadayOder called, once, so the order check has a location to
                    // measure distances from.
                    if (mBdLocation != null && !isAlreadyWalk) {
                        getNowadayOder();
                    } else {
                        MainActivity.this.handler.sendEmptyMessageDelayed(0, 500);
                    }
                    break;
                case 1:
                    // 获取订单详情 (需要订单号)  获取地图网点 车辆(需要订单里边的经纬度)
                    if (!TextUtils.isEmpty(mOrderNo)) {
                        getOrderDetail(mOrderNo);
                        if (mTripOrderBean != null) {
                            getCarAndParkByAround(mTripOrderBean.getLatitude(), mTripOrderBean.getLongitude());
                        }
                    }
                    break;
                case 2:
                    // msg.obj is the map centre posted by disposeForMapchangeFinish. States 4 and
                    // 5 skip the reload because getCarAndParkByAround clears the whole map, which
                    // would remove the order's marker and polygons.
                    LatLng target = (LatLng) msg.obj;
                    if (target != null && state != 4 && state != 5) {
                        getCarAndParkByAround(target.latitude, target.longitude);
                    }
                    break;
                case 3:
                    // Bundle built by getCarAndParkByAround or getNearLimitOne: isShow toggles the
                    // hint, info is its text, and any positive continue value schedules message 4.
                    // The hide delay is 3000 ms whatever number continue holds.
                    Bundle b = (Bundle) msg.obj;
                    boolean isShow = b.getBoolean("isShow");
                    int aContinue = b.getInt("continue", -1);
                    String info= b.getString("info");

                    tv_searchempty.setVisibility(isShow ? View.VISIBLE : View.GONE);
                    tv_searchempty.setText(info);
                    if (aContinue > 0) {
                        handler.sendEmptyMessageDelayed(4, 3000);
                    }
                    break;
                case 4:
                    // Dropping queued copies first means a hint shown twice in a row is hidden
                    // once, by this message.
                    handler.removeMessages(4);
                    tv_searchempty.setVisibility(View.GONE);
                    break;
                case 5:
                    // Version check. Every outcome except a forced update continues with message
                    // 0; a forced update keeps the bean and opens the download progress dialog
                    // instead, and cancelling a forced update ends the process.
                    OnCheckVersionListener onCheckVersionListener = new OnCheckVersionListener() {

                        @Override
                        public void onError() {
                            handler.sendEmptyMessage(0);
                        }

                        @Override
                        public void onHaveNew() {
                            handler.sendEmptyMessage(0);
                        }

                        @Override
                        public void onHaventNew() {
                            handler.sendEmptyMessage(0);
                        }

                        @Override
                        public void forceConfirm(UpdateBean b) {
                            // Kept so that onActivityResult for request codes 1000 and 1001 can
                            // see whether the update was forced and exit.
                            updateBean = b;
                            showProgressDialog(MainActivity.this);
                        }

                        @Override
                        public void forceCancel() {
                            exitApp();
                        }
                    };
                    VersionUpdateUtil.checkUpdate(MainActivity.this, onCheckVersionListener);
                    break;
                case 6:
                    getNowadayOder();
                    break;
            }
            return false;
        }
    });
    private UpdateBean updateBean;
    /**
     * Span offsets computed by setParkOrCarInfo for the distance and walking-time parts of the
     * selection label.
     */
    int start1 = 0, end1 = 0, start2 = 0, end2 = 0;
    private OnCarControlListener onCarControlListener;
    /**
     * Cars listed in the ViewPager. getGoAddOrder replaces the reference with the list from the
     * server rather than copying into it, and onPageSelected indexes into whichever list is
     * current.
     */
    private List<CarVoBean> mCarVodatas = new ArrayList<>();
    private List<CarVoBean> mSelectedCarVodatas = new ArrayList<>();
    /**
     * Return-area polygons from getPolygonal. showPoly draws them and redraws them from this list
     * whenever the in-use layout is shown again.
     */
    private List<PolygonalStationBean> polygonalStationBeanList;
    /**
     * Current order number from getNowadayOder, set to null when no order remains. onCountTime
     * also overwrites it with its argument, so stopping the poll with null clears it too.
     */
    private String mOrderNo;
    /**
     * Sharing flag read from stored preferences in initView; only the value 1 shows the invite
     * entry.
     */
    private int isShare;
    /**
     * One-shot action set by the go-pay button. getNowadayOder fires it when the server reports an
     * unpaid order (code 2 with data), and the listener clears itself after opening the payment
     * screen.
     */
    private OnNeedPayOrderListener onNeedPayOrderListener = null;
    /**
     * Latest order detail from getOrderDetail. returnCar and the return checklist depend on it,
     * and handler message 1 reads its coordinates.
     */
    private TripOrderBean mTripOrderBean;
    /**
     * Plate of the current order's car, sent with the Bluetooth status report in
     * onBlueToothControl.
     */
    private String mCarPlateNo = "";
    /**
     * Car on the ViewPager page now shown. onPageSelected updates it, and each new car list sets
     * it to the first car.
     */
    private CarVoBean mSelectCarVo;
    /**
     * Empty until a Bluetooth unlock succeeds, then the local time of that unlock. onUnLock passes
     * a non-empty value on to BlueToothUpdateOrder.
     */
    private String startBillingTime = "";
    private String key;
    /**
     * Minute poll for order details while a car is in use, created and cancelled only through
     * onCountTime.
     */
    private Timer mTimer;

    /**
     * Marker view kinds for markerViewDefault; any kind other than PARK_TYPE gets the car layout.
     */
    private static final int PARK_TYPE = 3, CAR_TYPE = 4;//网点和车辆图标
    /**
     * Becomes true with the first walking-route result and stays true. Handler message 0 moves on
     * to the order check only while it is still false.
     */
    private boolean isAlreadyWalk = false;

    /**
     * One-shot flag read by disposeForMapchangeFinish: the first map-move finish after a search or
     * payment result is skipped entirely, before any other check runs.
     */
    private boolean isLoadActivityResult = false;

    private String address;
    private TextView baidu;
    private Button btn_goPay;
    private Marker carMarker;
    private String carPlateNo;
    private TextView close;
    private Dialog dialog;
    private int distance;
    private DrawerLayout drawer;
    private PlanNode enNode;
    private TextView gaode;
    private GeoCoder geoCoder;
    private View inflate;
    private LinearLayout inviteLayout;
    private ImageView ivCarCaution;
    private ImageView ivClosedoor;
    private ImageView ivDrivingCarnavigate;
    private ImageView ivLevel;
    private ImageView ivOpendoor;
    private ImageView ivReturncar;
    private ImageView ivSearchcar;
    private ImageView iv_ad;
    private ImageView iv_breakDown;
    private ImageView iv_closeDoor;
    private ImageView iv_driving_navigate;
    private ImageView iv_ground;
    private ImageView iv_head;
    private ImageView iv_noPersonNoThing;
    private ImageView iv_park_1;
    private ImageView iv_park_2;
    private ImageView iv_park_3;
    private ImageView iv_parkingstructure;
    private ImageView iv_scanner;
    private ImageView iv_underground;
    private ImageView iv_underground_1;
    private ImageView iv_underground_2;
    private ImageView iv_underground_3;
    private String length;
    private LinearLayout llCarinfoDriving;
    private LinearLayout llDriving;
    private LinearLayout llFeedetail;
    private LinearLayout llViewnetpoint;
    private LinearLayout llWarn;
    private LinearLayout ll_cashcoupon;
    private LinearLayout ll_choosecity;
    private LinearLayout ll_gosearch;
    private LinearLayout ll_navigation;
    private LinearLayout ll_parkinfo_driving;
    private LinearLayout ll_parkstation_detail;
    private LinearLayout ll_underground_detail;
    private TextView mAddressDetail;
    private AlertDialog mAlertDialog;
    private BaiduMap mBaiduMap;
    private BDLocation mBdLocation;
    private ImageView mCancleCountDown;
    private String mCarBrandName;
    private TextView mCarModle;
    private TextView mCarPlateNo_tv;
    private List<CarBean> mCars;
    /**
     * Clusters park and car markers. It holds the map's marker-click and status-change listeners
     * from initMap until a route overlay takes the click listener.
     */
    private ClusterManager<OvlayItem> mClusterManager;
    private TextView mCountDown;
    private CountDownTimer mCountDownTimerCancel;
    private DrivingRouteOverlay mDrivingRouteOverlay;
    /**
     * Time of the last back press that showed the exit hint, used for the two-second double-press
     * exit.
     */
    private long mExitTime;
    private ImageView mIv_position;
    private ImageView mIv_position2;
    private LinearLayout mLL_needPay;
    private MapView mMapView;
    /**
     * Last marker created by addMarkerForPark, addMarkerForCar or addMarker(LatLng); the last of
     * these removes the previous one before drawing.
     */
    private Marker mMarker;
    private GetNowadayOrderBean mNowadayOrder;
    private LinearLayout mOpenDoor;
    private LinearLayout mOrderCarBar;
    private LinearLayout mParkInfor;
    private TextView mParkName;
    private List<ParkBean> mParks;
    private ImageView mPoint;
    private ProgressBar mProgressBar;
    private TextView mRagMileage;
    private CarBean mSelectCar;
    private ParkBean mSelectPark;
    private TextView mTvProgressBar;
    private RelativeLayout mUserCar_rl;
    private ViewPager mViewPager;
    private WalkingRouteOverlay mWalkingRouteverlay;
    private LinearLayout mfindCar;
    private LinearLayout my_coupon;
    private LinearLayout my_order;
    private LinearLayout my_wallet;
    private String parkName;
    private String parkNo;
    private Uri parse;
    private CircleAngleDialog returnDialog;
    private ReverseGeoCodeOption reverseGeoCodeOption;
    private SelectCarAdapter selectCarAdapter;
    private LatLng spll;
    private PlanNode stNode;
    /**
     * Member verification result from getMemberStates. It is null until that request succeeds, and
     * the map-click handlers leave the hint alone while it is null.
     */
    private GetStatusResponse.Status status;
    /**
     * Map centre used for nearby queries and as the route start away from the user. It is null
     * until the first fix centres the map, and disposeForMapchangeFinish and plantwalking do
     * nothing while it is null.
     */
    private LatLng target;
    private TextView tvCarDetail;
    private TextView tvDriveprice;
    private TextView tvDrivingCaraddress;
    private TextView tvDrivingCardistance;
    private TextView tvDrivingCarname;
    private TextView tvLevel;
    private LinearLayout tvSupply;
    private TextView tvWarnDuration;
    private TextView tvWarnFee;
    private TextView tvWarnRecharge;
    private TextView tv_breakDown;
    private TextView tv_censorstate;
    private TextView tv_city;
    private TextView tv_closedoorwindow;
    private TextView tv_detail;
    private TextView tv_detail2;
    private TextView tv_driving_address;
    private TextView tv_driving_distance;
    private TextView tv_driving_duration;
    private TextView tv_driving_parkname;
    private TextView tv_ground;
    private LinearLayout tv_illegal_status;
    private TextView tv_name;
    private TextView tv_nopersonnothing;
    private TextView tv_parkingstructure;
    private TextView tv_searchempty;
    private TextView tv_titlename;
    private TextView tv_underground;
    private TextView tv_useagemile;
    private Uri uri;
    private String values;
    private CardView warn2;
    /**
     * Bluetooth credentials of the ordered car from getNowadayOder, empty strings until an order
     * exists. They go to BleCtrl, BlueToothServer and the return screen.
     */
    private String mBlueToothMac = "";
    private String mBlueToothSn = "";
    private String mBlueToothKey = "";
    /**
     * Name put in front of the distance text: park name or plate. It keeps the previous value when
     * an answer lacks one.
     */
    private String parkOrCar = "";
    /**
     * Zoom saved at each accepted map-move finish and restored when a cancelled order is cleared.
     */
    private float zoom = 14.0F;
    private LocationClient mLocationClient = null;
    /**
     * Pin placed at the map centre when a walking route starts there instead of at the user. Map
     * and POI clicks remove it, and state 5 forgets it after clearing the map.
     */
    private Marker marker_point = null;
    private RoutePlanSearch mSearch = null;
    /**
     * Index of the shown ViewPager page, restored after the adapter is rebuilt for result code
     * 200.
     */
    private int page = 0;
    /**
     * Parking kind picked in the return checklist: 0 ground, 1 to 3 the ll_park rows, 4 to 6 the
     * ll_underground rows. It is passed to MyOrderActivity2.
     */
    private int stop_type = 0;
    /**
     * Screen mode applied by setViewVisible: -1 initial or no order, 0 a selection shown, 1
     * browsing, 2 browsing after an error, 4 car reserved, 5 car in use, 6 unpaid order. Handlers
     * also branch on it directly: the nearby reload skips 4 and 5, and taps are refused in 6.
     */
    private int state = -1;
    /**
     * Status of the current order, -1 when there is none. Map clicks, map-move reloads and park
     * taps check it and do nothing while an order exists.
     */
    private int mOrderStatus = -1;
    /**
     * Passed to BlueToothServer with each offline command; it stays true here.
     */
    private boolean isMainActivity = true;
    /**
     * True while a selection and its route are shown. disposeForMapchangeFinish then ignores
     * camera moves, so the route's own zoomToSpan does not queue a reload that would clear the
     * route.
     */
    private boolean isStarPathPlaning = false;
    /**
     * Set by map and POI clicks. The next empty nearby answer then skips the no-park hint and
     * resets this flag instead.
     */
    private boolean isOnMarkerClick = false;
    private boolean isRentCar = false;
    /**
     * Becomes true once the first fix has centred the map, after which later fixes only move the
     * location dot.
     */
    private boolean isLocation = false;
    /**
     * In-flight guard for getCarAndParkByAround. A call made while a request is pending is
     * dropped, not queued, so the map shows the first request's result.
     */
    private boolean isLoadAroundList = false;
    /**
     * True while the order is in use (status 2). Nearby reloads then draw parks only, and park
     * markers show P instead of a car count.
     */
    private boolean isDriving = false;
    /**
     * Tells the next no-order answer from getNowadayOder to do the full reset: stop countdowns,
     * clear the map, close Bluetooth and reload around the saved centre. Set when a countdown runs
     * out or a cancel succeeds.
     */
    private boolean iscancleOrder = false;
    /**
     * Set once an order detail has arrived; returnCar refuses to start until then.
     */
    private boolean isGetOrderDetail = false;
    /**
     * Separates the first connected NetEvent, which starts the version-check chain, from later
     * reconnections, which only reload the order.
     */
    private boolean firstEnter = true;
    private boolean isStartPower = false;
    /**
     * Markers this class adds by hand, removed together by removeOverlay. Cluster markers and
     * polygons are tracked elsewhere.
     */
    private List<Overlay> mOverlay = new ArrayList<>();
    /**
     * Cluster items that addMarker rebuilds on worker threads for each nearby answer.
     */
    private List<OvlayItem> item_park = new ArrayList<>();
    private List<OvlayItem> item_car = new ArrayList<>();
    /**
     * Return-area polygon overlays drawn by showPoly and removed by removePoly.
     */
    private List<Overlay> polyMarkers = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be bound before initMap reads mMapView, and initMap must
        // create mBaiduMap before initLocation configures its location layer. The reverse geocoder
        // is created last because lookups are only started later, from showDrivingCarDialog.
        super.onCreate(savedInstanceState);
        mInstance = this;
        //设置状态栏黑色字体
        StatusBarUtils.StatusBarLightMode(this);
        setContentView(R.layout.activity_main);
        // The Bluetooth device manager is set up before this screen can issue any Bluetooth
        // command.
        BluetoothDeviceManager.getInstance().init(this);
        // Registered here and unregistered in onDestroy; the @Subscribe methods below receive
        // events only in between.
        EventBus.getDefault().register(this);
        // Connectivity receiver, removed again in onDestroy.
        registerReceiver();
        initView();
        initMap();
        initLocation();
        // Fills the drawer header from the server when a member is stored, or shows the login
        // prompt otherwise.
        getPersonalCenter();

        geoCoder = GeoCoder.newInstance();
        reverseGeoCodeOption = new ReverseGeoCodeOption();
        geoCoder.setOnGetGeoCodeResultListener(this);
    }


    /**
     * Marker clicks and camera changes go to ClusterManager, which reports back through the
     * cluster callbacks and changeStart/changeFinish. The orientation listener only writes
     * mCurrentX, and onStart starts it.
     */
    private void initMap() {
        myOrientationListener = new MyOrientationListener(this);
        myOrientationListener.setmOnOrientationListener(new MyOrientationListener.OnOrientationListener() {

            public void onOrientationChanged(float x) {
                mCurrentX = x;
            }
        });
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMapClickListener(this);
        mClusterManager = new ClusterManager<OvlayItem>(this, mBaiduMap, new MarkerManager(mBaiduMap));
        // This registration is replaced when onGetWalkingRouteResult or onGetDrivingRouteResult
        // draws a route, after which marker taps go to that route overlay.
        mBaiduMap.setOnMarkerClickListener(mClusterManager);
        mClusterManager.setOnClusterClickListener(this);
        mClusterManager.setOnClusterItemClickListener(this);
        mClusterManager.setMapStatusChangeToParkReflesh(this);
        mBaiduMap.setOnMapStatusChangeListener(mClusterManager); // 监听地图的的变换
        // Compass placed 25 dp from the left and 75 dp from the top, converted to pixels for the
        // map.
        mBaiduMap.setCompassPosition(new Point(DensityUtil.dip2px(getApplicationContext(), 25), DensityUtil.dip2px(getApplicationContext(), 75)));
        mMapView.showZoomControls(false);// 隐藏缩放按钮
        mMapView.showScaleControl(false);// 隐藏比例尺按钮
        //设置路线规划
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
    }

    private void initLocation() {
        // Configures a fix every 3000 ms in bd09ll, the coordinate system the map draws in, so
        // fixes and server coordinates can be drawn and compared directly. Fixes arrive in
        // onReceiveLocation.
        mLocationClient = new LocationClient(getApplicationContext());
        // 声明LocationClient类
        mLocationClient.registerLocationListener(this);
        // 注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；

        option.setCoorType("bd09ll");
        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标

        int span = 3000;

        option.setScanSpan(span);
        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效
        option.setOpenGps(true);
        //可选，设置是否使用gps，默认false
        //使用高精度和仅用设备两种定位模式的，参数必须设置为true
        option.setIsNeedAddress(true);
        //可选，设置是否需要地址信息，默认不需要
        option.setLocationNotify(true);
        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false

        option.setIsNeedLocationDescribe(true);
        //可选，是否需要位置描述信息，默认为不需要，即参数为false
        //如果开发者需要获得当前点的位置信息，此处必须为true

        option.setIsNeedLocationPoiList(true);
        //可选，是否需要周边POI信息，默认为不需要，即参数为false
        //如果开发者需要获得周边POI信息，此处必须为true

        option.setIgnoreKillProcess(false);
        //可选，定位SDK内部是一个service，并放到了独立进程。
        //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)

        option.SetIgnoreCacheException(false);
        //可选，设置是否收集Crash信息，默认收集，即参数为false

        option.setEnableSimulateGps(false);
        //可选，设置是否需要过滤GPS仿真结果，默认需要，即参数为false

        mLocationClient.setLocOption(option);
        // Turns on the my-location layer that setLocation feeds on every fix.
        mBaiduMap.setMyLocationEnabled(true);
        // 定位图层显示方式
        MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.userlocation_icon);

        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                mCurrentMode, true, mCurrentMarker));
        onLocationStart();
    }

    public void onLocationStart() {
        // Does nothing before initLocation has created the client.
        if (mLocationClient != null) {
            LocationManager locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
            // 仅在GPS未开启时启动定位
            // With GPS on, onStart starts the client instead.
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                mLocationClient.start();
            }
        }
    }

    /**
     * The gate reads the stored memberNo, while the request sends MyApplication.getMemberno(). A
     * successful answer is cached under PersonalCenterBean, and setShowLoginBtn reads it back to
     * fill the drawer header; with no stored member the header shows the login prompt at once.
     */
    private void getPersonalCenter() {
        String memberNo=SPUtil.getString("memberNo","");
        if(!TextUtils.isEmpty(memberNo)){
            PersonalCenterParam param = new PersonalCenterParam();
            param.setMemberNo(MyApplication.getMemberno());
            executeRequest(new BaseRequest(param, new MyResponseListener<PersonalCenterResponse>(this,false,false) {
                @Override
                public void onResponse(PersonalCenterResponse personalCenterResponse) {
                    super.onResponse(personalCenterResponse);
                    if (personalCenterResponse != null) {
                        PersonalCenterBean personalCenterBean = personalCenterResponse.getData();
                        if (personalCenterBean != null) {
                            SPUtil.setObject("PersonalCenterBean", personalCenterBean);
                            setShowLoginBtn();
                        }
                    }
                }
            }, new MyResponseErrorListener(this)), false);
        }else{
            setShowLoginBtn();
        }

    }

    /**
     * Requests ad data unless an ad was already shown. Only a first entry with a picture URL opens
     * the dialog, sets isShowAD and records today's date; an unsuccessful answer shows the
     * server's message.
     */
    private void getAdData() {
        if (!isShowAD) {
            AdParam param = new AdParam();
            executeRequest(new BaseRequest(param, new MyResponseListener<AdResponse>(this, false, false) {
                @Override
                public void onResponse(AdResponse adResponse) {
                    super.onResponse(adResponse);
                    if (adResponse.isSuccess() && adResponse.getData() != null) {
                        List<AdBean> data = adResponse.getData();
                        if (data != null && data.size() > 0) {
                            if (!TextUtils.isEmpty(data.get(0).getAdvertPicUrl())) {
                                isShowAD = true;
                                DialogUtil.showADDialog(MainActivity.this, data);
                                setAdTime();
                            }
                        }
                    } else {
                        CommUtil.showToast(MainActivity.this, adResponse.getMsg());
                    }
                }
            }, new MyResponseErrorListener(this, false) {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    super.onErrorResponse(volleyError);
                }
            }));
        }

    }

    /**
     * 保存广告出现的时间
     */
    private void setAdTime() {
        // Same yyyy-MM-dd form that handler message 0 compares against.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String adDate = format.format(new Date().getTime());
        SPUtil.put("showadtime", adDate);
    }



    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Runs on every fix, every 3000 ms. Network and server errors only add a toast, a dialog
        // or a permission request; the location is stored and setLocation runs for every location
        // type.
        if (null == bdLocation || null == mMapView || null == mBaiduMap) {
            return;
        }
        switch (bdLocation.getLocType()) {
            case BDLocation.TypeNetWorkException:
                CommUtil.showToast(this, "网络异常，请检查网络连接是否正常");
                break;
            case BDLocation.TypeServerError:
                // On a server error, GPS switched off leads to the location settings screen; with
                // GPS on, API 23 and above asks for permission, and older versions only show a
                // toast.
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
        // Stored even for error types, so mBdLocation is non-null after the first callback of any
        // kind. It is also shared through MyApplication.mBdLocation.
        mBdLocation = bdLocation;
        MyApplication.mBdLocation = mBdLocation;
        setLocation();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code must match the one used when asking for location permission; on denial
        // the dialog asks again with the same code.
        if (requestCode == BAIDU_READ_PHONE_STATE) {
            if (!CommUtil.verifyPermissions(grantResults)) {
                DialogUtil.showHintDialog2(this, "没有相关权限，无法使用后续功能，请开启权限",
                        new DialogUtil.OnDialogClickListener() {
                            @Override
                            public void onConfirm(View v) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                            Manifest.permission.ACCESS_COARSE_LOCATION}, BAIDU_READ_PHONE_STATE);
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

        // Offers retry and cancel only until the first fix has centred the map; both button
        // callbacks are empty.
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
        // Tapping empty map ends a selection. The driving cards hide in every case; with no order
        // the screen also returns to state 1 and the pin and walking route are removed. While an
        // order exists (mOrderStatus not -1) only the driving cards change.
        ll_parkinfo_driving.setVisibility(View.GONE);
        llCarinfoDriving.setVisibility(View.GONE);
        if (mOrderStatus != -1) {
            return;
        }
        isStarPathPlaning = false;
        isOnMarkerClick = true;
        state = 1;
        setViewVisible(state);
        if (marker_point != null) {
            mOverlay.remove(marker_point);
            marker_point.remove();
            marker_point = null;
        }
        if (mWalkingRouteverlay != null) {
            mWalkingRouteverlay.removeFromMap();
        }
        // The verification hint comes back unless the licence check (censor status 1) and the
        // deposit (status 1) are both complete.
        if (status != null) {
            int flag = status.getCensorStatus();
            int depositStatus = status.getDepositStatus();
            if (flag == 1 && depositStatus == 1) {
                tv_censorstate.setVisibility(View.GONE);
            } else {
                tv_censorstate.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // POI taps are handled like onMapClick; false is returned on both paths.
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


        return false;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        // Same handling as changeStart from ClusterManager.
        disposeFormapChangeStart();
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Same handling as changeFinish from ClusterManager.
        disposeForMapchangeFinish(mapStatus);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Handles markers that carry a bundle from addMarkerForPark or addMarkerForCar, under the
        // keys parkBean and CarBean. A tap needs a network connection and is refused in state 6,
        // where the check also shows the pay panel.
        if (null != marker.getExtraInfo()) {

            if (!CommUtil.isNetworkAvaliable()) {
                CommUtil.showToast(getApplicationContext(), "没有检测到网络");
                return false;
            }

            if (6 == setNeedPayLayoutVisible(false)) {
                return false;
            }
            ParkBean parkBean = (ParkBean) marker.getExtraInfo().getSerializable("parkBean");
            CarBean carBean = (CarBean) marker.getExtraInfo().getSerializable("CarBean");
            return changingForMarkerClick(parkBean, carBean);
        }
        return false;
    }


    /*
        聚合点的点击事件
         */
    @Override
    public boolean onClusterClick(Cluster<OvlayItem> cluster) {
        // Zooms to fit every member of the tapped cluster into a 700 by 700 pixel area; false is
        // returned after the zoom.
        ArrayList<OvlayItem> items = (ArrayList<OvlayItem>) cluster.getItems();
        if (items.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (OvlayItem item : items) {
                if (item instanceof ClusterItem) {
                    LatLng ll = item.getPosition();
                    builder.include(ll);
                }
            }
            LatLngBounds latlngBounds = builder.build();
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

        // Same checks as onMarkerClick, but the park or car bean comes straight from the cluster
        // item.
        if (!CommUtil.isNetworkAvaliable()) {
            CommUtil.showToast(getApplicationContext(), "没有检测到网络");
            return false;
        }

        if (6 == setNeedPayLayoutVisible(false)) {
            return false;
        }
        ParkBean parkBean = clusterItem.getAroundParkBean();
        CarBean carBean = clusterItem.getCarStatusBean();
        return changingForMarkerClick(parkBean, carBean);
    }

    private void showDrivingCarDialog(TripOrderBean mTripOrderBean) {
        // Shows the in-use car card. The distance is filled at once; the address follows later in
        // onGetReverseGeoCodeResult, which writes tvDrivingCaraddress.
        llCarinfoDriving.setVisibility(View.VISIBLE);
        ll_parkinfo_driving.setVisibility(View.GONE);
        tvDrivingCarname.setText(mTripOrderBean.getCarPlateNo());
        String distance = DistanceUtils.getDistance(MyApplication.getUserLatLng(), new LatLng(mTripOrderBean.getLatitude(), mTripOrderBean.getLongitude()));
        tvDrivingCardistance.setText(Html.fromHtml("距离<font color=\"#fc7830\">" + distance + "</font>"));

        reverseGeoCodeOption.location(new LatLng(mTripOrderBean.getLatitude(), mTripOrderBean.getLongitude()));
        geoCoder.reverseGeoCode(reverseGeoCodeOption);

    }

    private boolean changingForMarkerClick(ParkBean parkBean, CarBean carBean) {
        // Exactly one of parkBean and carBean must be set; both null or both set counts as bad
        // data, clears the selection, shows a toast and returns true. A car loads its details and
        // enters state 0. A park is ignored while an order is pending (status 0 or 1), shows the
        // park card while driving, and otherwise needs at least one car before its cars are
        // loaded.
        if (parkBean == null && carBean != null) {
            mSelectPark = null;
            mSelectCar = carBean;
        } else if (parkBean != null && carBean == null) {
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
            LatLng latLng_select = new LatLng(Double.parseDouble(mSelectCar.getLatitude()), Double.parseDouble(mSelectCar.getLongitude()));
            getGoAddOrderForCar();
            if (latLng_select != null) {
                isStarPathPlaning = true;
                state = 0;
                setViewVisible(state);
            }


        } else if (mSelectPark != null && mSelectCar == null) {
            // Returns true here, consuming the tap without changing the screen.
            if (mOrderStatus == 0 || mOrderStatus == 1) {
                return true;
            } else if (mSelectPark != null) {
                if (isDriving) {
                    llCarinfoDriving.setVisibility(View.GONE);
                    ll_parkinfo_driving.setVisibility(View.VISIBLE);
                    tv_driving_parkname.setText(mSelectPark.getParkName());
                    tv_driving_address.setText(mSelectPark.getAddressDetail());
                    // Distance comes from the park's own distance field and free spaces from
                    // getParkingSpaces, both highlighted in the same orange.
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
        // Called by ClusterManager when the camera starts moving.
        disposeFormapChangeStart();
    }

    private void disposeFormapChangeStart() {
        // Cancels a reload queued by the previous move and hides the empty hint, but only while
        // there is no order.
        if (mOrderStatus != -1) {
            return;
        }
        handler.removeMessages(2);
        tv_searchempty.setVisibility(View.GONE);
    }

    @Override
    public void changeFinish(MapStatus mapStatus) {
        disposeForMapchangeFinish(mapStatus);
    }

    private void disposeForMapchangeFinish(MapStatus mapStatus) {
        // Decides whether a finished camera move needs a nearby reload. The checks run in order: a
        // pending isLoadActivityResult is used up first, then a missing target, an existing order
        // or a shown route each stop here.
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
        // Compares against the centre saved at the previous accepted finish. Example: moving from
        // latitude 31.2300 to 31.2320 gives 0.0020, above 0.0015, and a reload is queued; moving
        // to 31.2310 gives 0.0010 and nothing is queued.
        double lat = Math.abs(target.latitude - mapStatus.target.latitude);
        double lon = Math.abs(target.longitude - mapStatus.target.longitude);
        // The new centre is saved before the threshold test, so several short pans of 0.0010 each
        // never reach the threshold. The zoom is saved at every accepted finish as well.
        target = mapStatus.target;
        zoom = mBaiduMap.getMapStatus().zoom;
        if (lat > 0.0015 || lon > 0.0015) {
            Message msg = Message.obtain();
            msg.obj = target;
            msg.what = 2;
            // Removing the queued message 2 before posting a new one means rapid moves load only
            // the last centre, 500 ms after it settles.
            handler.removeMessages(2);
            handler.sendMessageDelayed(msg, 500);
        }
    }

    private void returnCar() {

        // Return flow: the order detail must be loaded first, then the server is asked whether the
        // car may be returned. Code 1 opens the checklist dialog; any other answer shows the
        // server's message, and an error only closes the progress.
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
                if (checkResponse.getCode() == 1) {
                    MainActivity.this.showReturnDialog();
                } else if (null != checkResponse.getMsg())
                    CommUtil.showToast(MainActivity.this, checkResponse.getMsg());
            }
        }, new MyResponseErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                MainActivity.this.dismissProgress();
            }
        });
        executeRequest(request, false);

    }


    /**
     * 还车检查弹窗，检查通过后跳转到MyOrderActivity2
     */
    private void showReturnDialog() {
        // Builds a fresh checklist dialog on each call and stores its views in fields, because
        // onClick and judgeReturnState read their selected state. Every checklist view sends its
        // clicks to this class's onClick.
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


        mNoCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnDialog.dismiss();
            }
        });

        returnDialog.setContentView(layout);
        returnDialog.show();

    }

    private void setReturnDialogView1(View view) {
        // Toggles one checklist item, then re-checks whether the return can go ahead.
        if (!view.isSelected()) {
            view.setSelected(true);
        } else {
            view.setSelected(false);
        }
        judgeReturnState();

    }

    private void setReturnDialogView2(View iv1, View iv2, View iv3) {
        // Radio behaviour among ground, underground and parking structure: choosing one clears the
        // other two. A tap on the option already chosen changes nothing and skips the re-check.
        if (!iv1.isSelected()) {
            iv1.setSelected(true);
            iv2.setSelected(false);
            iv3.setSelected(false);
            judgeReturnState();
        }
    }

    private void setReturnDialogView2(View iv1, View iv2, View iv3, View iv4, View iv5, View iv6) {
        // Same radio behaviour across all six sub-options of both structures, so at most one of
        // the six is selected, even after switching between underground and parking structure.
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

        // Opens the next return step once the checklist items are selected and a place is valid:
        // ground alone is enough, while underground or parking structure also needs one of the six
        // sub-options. Without a loaded order detail that has a plate, nothing happens.
        if (iv_breakDown.isSelected() && iv_noPersonNoThing.isSelected() && iv_noPersonNoThing.isSelected()
                && iv_closeDoor.isSelected()) {           // 具备还车条件



            if (!iv_ground.isSelected()) {
                if (iv_underground.isSelected() || iv_parkingstructure.isSelected()) { // 选择了地下或停车楼
                    if (iv_park_1.isSelected() || iv_park_2.isSelected() || iv_park_3.isSelected()
                            || iv_underground_1.isSelected() || iv_underground_2.isSelected() || iv_underground_3.isSelected()) {
                        if (mTripOrderBean != null && mTripOrderBean.getCarPlateNo() != null) {
                            returnDialog.dismiss();
                            // Request 3 carries order number, Bluetooth credentials, order detail,
                            // status and stop_type; onActivityResult answers result 1 for code 3
                            // by resetting to browsing.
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

        // Replaces all markers: hand-made overlays and cluster items are cleared, then parks and
        // cars each become cluster items on a worker thread that adds them and re-clusters. The
        // two threads run independently, so which finishes first is not fixed. Park items receive
        // isDriving so they draw as P while a car is in use.
        mClusterManager.clearItems();
        if (parks != null && parks.size() > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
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
        // Removes only markers recorded in mOverlay; cluster markers, polygons and the marker from
        // addMarker(LatLng) stay.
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
        // Removes the drawn return-area polygons and empties the list.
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
        // Marker for one park, with its bean under parkBean for onMarkerClick. The z-index is car
        // count plus one, so parks with more cars draw on top: 5 cars gives 6, an empty park gives
        // 1, level with car markers.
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
        // Car marker with its bean under CarBean; every car draws at z-index 1.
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
        // Draws the highlighted marker for a reserved car, removing the previous mMarker. It is
        // not added to mOverlay, so removeOverlay leaves it; mBaiduMap.clear removes it.
        if (ll != null) {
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
        // Park markers show the car count: 0 or less shows 0, 1 to 99 the number, 100 or more the
        // dots. While driving every park shows P instead.
        View inflate;
        if (type == PARK_TYPE) {//默认网点

            inflate = View.inflate(this, R.layout.layout_custom_marker_view_default, null);
            TextView tv_marker_num = (TextView) inflate.findViewById(R.id.tv_marker_num);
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
            // Any type other than PARK_TYPE uses the car layout, and count is ignored.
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
            // City and province from the fix are used only when none is set, so a city picked
            // elsewhere is kept.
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
        // Only the first fix centres the map at zoom 14, sets target and loads nearby parks and
        // cars.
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
        // On a non-null detail it marks the detail as loaded, stores it, posts it on the default
        // EventBus for other subscribers and redraws the in-use car with onTripOrder.
        OrderDetailParam param = new OrderDetailParam();
        param.setOrderNo(orderNo);
        BaseRequest request = new BaseRequest(param, new MyResponseListener<OrderDetailResponse>(this, false, false) {

            @Override
            public void onResponse(OrderDetailResponse orderDetailResponse) {
                super.onResponse(orderDetailResponse);
                if (orderDetailResponse != null) {
                    TripOrderBean bean = orderDetailResponse.getData();
                    if(bean != null){
                        isGetOrderDetail = true;
                        mTripOrderBean = bean;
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
        // Loads parks and cars around a point. An answer with data replaces mParks and mCars and
        // redraws them through addMarker, parks only while driving. An answer without data shows
        // the no-park hint unless it followed a map click or the car is in use.
        if (isLoadAroundList) {
            LogUtil.e("请求中");
        } else {
            // The clear runs before sending, removing routes, polygons and markers at once; they
            // come back only through later drawing.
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
                    // The guard is released on every answer and on every error, before the answer
                    // is read.
                    isLoadAroundList = false;

                    if (getCarAndParkByAroundResponse != null) {
                        if (getCarAndParkByAroundResponse.getData() != null) {
                            GetCarAndParkBean data = getCarAndParkByAroundResponse.getData();
                            List<CarBean> cars = data.getCar();
                            List<ParkBean> parks = data.getPark();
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

                            if (isDriving) {
                                addMarker(mParks, null);
                            } else {
                                addMarker(mParks, mCars);
                            }
                        } else {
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
                                // A click-triggered empty result uses up the flag, so the next
                                // empty result shows the hint again.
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

    /**
     * 获取距离最近的站点或车辆
     * GetNearLimitOneParam
     */
    private void getNearLimitOne(double latitude, double longitude) {
        // Asks the server for the single park or car nearest to the given point, then follows the
        // same selection rules as changingForMarkerClick. An answer without data shows the no-park
        // hint; an error shows a toast.
        GetNearLimitOneParam param = new GetNearLimitOneParam();
        param.setMemberNo(SPUtil.getString("memberNo", ""));
        param.setLatitude(String.valueOf(latitude));
        param.setLongitude(String.valueOf(longitude));
        executeRequest(new BaseRequest<GetNearLimitOneResponse>(param, new MyResponseListener<GetNearLimitOneResponse>(this
                , false, false) {

            @Override
            public void onResponse(GetNearLimitOneResponse getNearLimitOneResponse) {
                super.onResponse(getNearLimitOneResponse);
                if (null != getNearLimitOneResponse.getData()) {
                    GetNearLimitOneBean getNearLimitOneBean = getNearLimitOneResponse.getData();

                    CarBean car = getNearLimitOneBean.getCarVoAround();//附近的车
                    ParkBean park = getNearLimitOneBean.getParkVoAround();//附近的站
                    //两者之中选择一个,然后查询车辆信息
                    if (null == park && null != car) {
                        mSelectPark = null;
                        mSelectCar = car;
                    } else if (null != park && null == car) {
                        mSelectPark = park;
                        mSelectCar = null;
                    } else {
                        mSelectPark = null;
                        mSelectCar = null;
                        CommUtil.showToast(MainActivity.this, "数据异常，请重试");
                        return;
                    }
                    if (park == null && car != null) {
                        tv_censorstate.setVisibility(View.GONE);
                        //设置选中的车辆
                        LatLng latLng_select_back = new LatLng(Double.parseDouble(mSelectCar.getLatitude()), Double.parseDouble(mSelectCar.getLongitude()));

                        getGoAddOrderForCar();
                        if (latLng_select_back != null) {
                            //开始规划路径
                            isStarPathPlaning = true;
                            state = 0;
                            setViewVisible(state);
                        }
                        return;
                    }
                    if (park != null && car == null) {
                        if (park.getCarNum() >= 1) {
                            tv_censorstate.setVisibility(View.GONE);
                            //设置选中的停车点
                            LatLng latLng_select_back = new LatLng(Double.parseDouble(mSelectPark.getLatitude()), Double.parseDouble(mSelectPark.getLongitude()));
                            getGoAddOrder();
                            if (latLng_select_back != null) {
                                //开始规划路径
                                isStarPathPlaning = true;
                                state = 0;
                                setViewVisible(state);
                            }
                        } else {
                            CommUtil.showToast(MainActivity.this, getResources().getString(R.string
                                    .park_nocar));
                        }
                        return;
                    }

                } else {
                    Message msg = Message.obtain();
                    Bundle b = new Bundle();
                    b.putBoolean("isShow", true);
                    b.putInt("continue", 3000);
                    b.putString("info", getResources().getString(R.string.near_nopark));
                    msg.obj = b;
                    msg.what = 3;
                    handler.sendMessage(msg);
                }
            }
        }, new MyResponseErrorListener(MainActivity.this, false) {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                CommUtil.showToast(MainActivity.this, "数据获取失败,请重试");
            }
        }), false);
    }

    /**
     * 搜索停车点下的车辆信息
     * GoAddOrderParam
     */
    private void getGoAddOrder() {
        // Loads the cars at mSelectPark into a fresh adapter and starts the walking route;
        // mSelectPark must be set. Distance is rounded to whole metres by adding 0.5 before
        // truncating: 1234.6 m becomes 1235.
        GoAddOrderParam param = new GoAddOrderParam();
        param.setMemberNo(SPUtil.getString("memberNo", ""));
        param.setParkNo(mSelectPark.getParkNo());
        executeRequest(new BaseRequest<GoAddOrderResponse>(param, new MyResponseListener<GoAddOrderResponse>
                (MainActivity.this) {

            @Override
            public void onResponse(GoAddOrderResponse goAddOrderResponse) {
                super.onResponse(goAddOrderResponse);
                LatLng latLng_select = null;
                selectCarAdapter = null;
                selectCarAdapter = new SelectCarAdapter(MainActivity.this);
                if (null == goAddOrderResponse || null == goAddOrderResponse.getData()) {
                    return;
                }
                GoAddOrderBean data = goAddOrderResponse.getData();
                parkNo = data.getParkNo();
                parkName = data.getParkName();
                address = data.getDetailAddress();
                //设置获取到的坐标点信息
                double lat = data.getLatitude();
                double longt = data.getLongitude();
                mAddressDetail.setText(address);

                if (mBdLocation != null) {
                    latLng_select = new LatLng(lat, longt);
                    //求此点到当前点的距离
                    distance = (int) (DistanceUtil.getDistance(latLng_select, MyApplication
                            .getUserLatLng()) + 0.5);
                    //超过1000米时换成千米
                    if (distance > 1000) {
                        // Above 1000 m the text switches to kilometres; exactly 1000 m stays in
                        // metres.
                        length = StringUtil.toSingleFloat(distance / 1000.0) + "KM";
                    } else {
                        length = distance + "米";
                    }
                    selectCarAdapter.setWalkLength(length);

                    //时间
                    String timeStr;
                    // Walking time assumes one metre per second: under 60 m the metre count is
                    // shown as seconds, so 45 m reads 45秒; otherwise whole minutes go to TimeUtil,
                    // so 450 m passes 7.
                    if ((distance / 60) < 1) {
                        timeStr = distance + "秒";
                    } else {
                        timeStr = TimeUtil.getDateFormatCountMin(distance / 60);
                    }
                    if (parkName != null) {
                        parkOrCar = parkName;
                    }
                    setParkOrCarInfo(timeStr, parkOrCar);
                }
                if (null != goAddOrderResponse.getData().getCarAndStatusList()) {
                    mCarVodatas.clear();
                    mCarVodatas = goAddOrderResponse.getData().getCarAndStatusList();
                    // With cars the pager shows with the first car selected. Without cars the
                    // panels hide and isStarPathPlaning stays set, so camera moves cause no reload
                    // until a map or POI click resets it.
                    if (mCarVodatas.size() >= 1) {
                       switchPositionButton(2);
                        mParkInfor.setVisibility(View.VISIBLE);
                        mViewPager.setVisibility(View.VISIBLE);
                        tv_detail.setVisibility(View.VISIBLE);
                        tv_detail2.setVisibility(View.VISIBLE);
                        mSelectCarVo = mCarVodatas.get(0);
                        selectCarAdapter.setData(mCarVodatas);
                        selectCarAdapter.setParkNo(data.getParkNo());
                        selectCarAdapter.setWalkLength(length);
                        mViewPager.setAdapter(selectCarAdapter);
                    } else {
                        target = mBaiduMap.getMapStatus().target;
                        isStarPathPlaning = true;
                        switchPositionButton(3);
                        CommUtil.showToast(MainActivity.this, getResources().getString(R.string.park_nocar));
                        mViewPager.setVisibility(View.GONE);
                        mParkInfor.setVisibility(View.GONE);
                        return;
                    }
                    if (latLng_select != null) {
                        LoadingTool.StartLoading(MainActivity.this);
                        isStarPathPlaning = true;
                        // Route start: within searchRange kilometres the walk starts at the user;
                        // farther but under 100 km it starts at the map centre with a pin. With
                        // searchRange 3, 2500 m starts at the user and 5000 m at the centre.
                        if (distance < MyApplication.searchRange * 1000) {
                            plantwalking(latLng_select, true);
                        } else {
                            // Integer division truncates: 99999 m gives 99 and a route is planned,
                            // 100000 m gives 100 and planning stops.
                            if (distance / 1000 < 100) {//不超过100公里
                                plantwalking(latLng_select, false);
                            } else {
                                LoadingTool.EndLoading(MainActivity.this);
                                CommUtil.showToast(MainActivity.this, "路径超出100km ，路径规划失败");
                                return;
                            }
                        }
                    }
                } else {//没有车辆数据出错
                    // A car list missing from the answer offers to send the same request again.
                    String content = "车辆数据请求失败，是否重试";
                    DialogUtil.showHintDialog(MainActivity.this, content, new DialogUtil
                            .OnDialogDoubleClickListener() {
                        @Override
                        public void onConfirm(View view) {
                            getGoAddOrder();
                        }

                        @Override
                        public void onClose(View view) {
                        }
                    });

                }
            }
        }, new MyResponseErrorListener(MainActivity.this) {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                String content = "车辆数据请求失败，是否重试";
                DialogUtil.showHintDialog(MainActivity.this, content, new DialogUtil
                        .OnDialogDoubleClickListener() {
                    @Override
                    public void onConfirm(View view) {
                        getGoAddOrder();
                    }

                    @Override
                    public void onClose(View view) {
                        // Closing the retry dialog drops the selection and returns to state 2.
                        state = 2;
                        setViewVisible(state);

                    }
                });
            }
        }));
    }

    /**
     * 获取站点信息并标注到地图上，
     *
     * 然后获取站点下的车辆信息
     */
    private void getGoAddOrder2() {
        // Entry after a park is picked on the search screen. The answer becomes mSelectPark, the
        // map shows only that park's marker centred at zoom 14, and getGoAddOrder then loads its
        // cars and route.
        GoAddOrderParam param = new GoAddOrderParam();
        param.setMemberNo(SPUtil.getString("memberNo", ""));
        param.setParkNo(mSelectPark.getParkNo());
        executeRequest(new BaseRequest<GoAddOrderResponse>(param, new MyResponseListener<GoAddOrderResponse>(this) {

            @Override
            public void onResponse(GoAddOrderResponse goAddOrderResponse) {
                super.onResponse(goAddOrderResponse);

                if (goAddOrderResponse != null && goAddOrderResponse.isSuccess() && goAddOrderResponse.getData() != null) {
                    GoAddOrderBean data = goAddOrderResponse.getData();
                    ParkBean parkBean = new ParkBean();

                    parkBean.setLongitude(String.valueOf(data.getLongitude()));
                    parkBean.setLatitude(String.valueOf(data.getLatitude()));
                    parkBean.setAddressDetail(data.getDetailAddress());
                    parkBean.setCarNum(data.getCarNumber());
                    parkBean.setParkNo(data.getParkNo());
                    parkBean.setParkName(data.getParkName());
                    mSelectPark = parkBean;
                    //设置选中的停车点
                    LatLng latLng_select = new LatLng(Double.parseDouble(mSelectPark.getLatitude()), Double
                            .parseDouble(mSelectPark.getLongitude()));
                    //求此点到当前点的距离
                    distance = (int) (DistanceUtil.getDistance(latLng_select, MyApplication
                            .getUserLatLng()) + 0.5);
                    //超过1000米时换成千米
                    if (distance > 1000) {
                        length = StringUtil.toSingleFloat(distance / 1000.0) + "KM";
                    } else {
                        // The length set here is computed again by getGoAddOrder when a location
                        // is known.
                        length = StringUtil.toDoubleFloat(distance) + "米";
                    }
                    removeOverlay();

                    //向map中添加点
                    addMarkerForPark(parkBean, markerViewDefault(parkBean.getCarNum(), PARK_TYPE));
                    //显示目标
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(latLng_select).zoom(14.0F);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

                    getGoAddOrder();
                }

            }
        }, new MyResponseErrorListener(this) {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                String content = "站点数据获取失败，是否重试";
                DialogUtil.showHintDialog(MainActivity.this, content, new DialogUtil
                        .OnDialogDoubleClickListener() {
                    @Override
                    public void onConfirm(View view) {
                        getGoAddOrder2();
                    }

                    @Override
                    public void onClose(View view) {
                        state = 2;
                        setViewVisible(state);
                    }
                });

            }
        }));
    }

    /**
     * 获取单辆车的信息
     * GoAddOrderForCarParam
     */
    private void getGoAddOrderForCar() {
        // Single-car form of getGoAddOrder: the pager holds only this car, the park detail links
        // stay hidden and the adapter gets an empty park number. The route follows the same range
        // rules; without a fix only the pager is filled.
        GoAddOrderForCarParam param = new GoAddOrderForCarParam();
        param.setMemberNo(SPUtil.getString("memberNo", ""));
        param.setCarNo(mSelectCar.getCarNo());
        executeRequest(new BaseRequest<GoAddOrderForCarResponse>(param, new MyResponseListener<GoAddOrderForCarResponse>(MainActivity.this) {

            @Override
            public void onResponse(GoAddOrderForCarResponse goAddOrderForCarResponse) {
                super.onResponse(goAddOrderForCarResponse);
                selectCarAdapter = null;
                selectCarAdapter = new SelectCarAdapter(MainActivity.this);
                if (null != goAddOrderForCarResponse && null != goAddOrderForCarResponse.getData()) {
                    switchPositionButton(2);
                    CarVoBean carVoBean = goAddOrderForCarResponse.getData();
                    carPlateNo = carVoBean.getCarPlateNo();
                    address = carVoBean.getAddress();
                    //设置获取到的坐标点信息
                    double lat = carVoBean.getLatitude();
                    double longt = carVoBean.getLongitude();

                    mParkInfor.setVisibility(View.VISIBLE);
                    tv_detail.setVisibility(View.GONE);
                    tv_detail2.setVisibility(View.GONE);
                    mAddressDetail.setText(address);

                    LatLng latLng_select = new LatLng(lat, longt);
                    //求此点到当前点的距离
                    if (mBdLocation != null) {
                        distance = (int) (DistanceUtil.getDistance(latLng_select, MyApplication
                                .getUserLatLng()) + 0.5);
                        //超过1000米时换成千米
                        if (distance > 1000) {
                            length = StringUtil.toSingleFloat(distance / 1000.0) + "KM";
                        } else {
                            length = distance + "米";
                        }
                        selectCarAdapter.setWalkLength(length);

                        //时间
                        String timeStr;
                        if ((distance / 60) < 1) {
                            timeStr = distance + "秒";
                        } else {
                            timeStr = TimeUtil.getDateFormatCountMin(distance / 60);
                        }
                        if (carPlateNo != null) {
                            parkOrCar = carPlateNo;
                        }
                        setParkOrCarInfo(timeStr, parkOrCar);

                        if (latLng_select != null) {
                            if (distance < MyApplication.searchRange * 1000) {
                                plantwalking(latLng_select, true);
                            } else {
                                if (distance / 1000 < 100) {//不超过100公里
                                    plantwalking(latLng_select, false);
                                } else {
                                    LoadingTool.EndLoading(MainActivity.this);
                                    CommUtil.showToast(MainActivity.this, "路径超出100km ，路径规划失败");
                                }
                            }
                        }
                    }
                    // The list object is kept and refilled with this one car, so the adapter and
                    // onPageSelected see the same list.
                    mCarVodatas.clear();
                    mSelectCarVo = carVoBean;
                    mCarVodatas.add(carVoBean);
                    mViewPager.setVisibility(View.VISIBLE);

                    selectCarAdapter.setData(mCarVodatas);
                    selectCarAdapter.setParkNo("");
                    selectCarAdapter.setWalkLength(length);
                    mViewPager.setAdapter(selectCarAdapter);


                }
            }
        }, new MyResponseErrorListener(MainActivity.this) {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                String content = "车辆数据请求失败，是否重试";
                DialogUtil.showHintDialog(MainActivity.this, content, new DialogUtil
                        .OnDialogDoubleClickListener() {
                    @Override
                    public void onConfirm(View view) {
                        getGoAddOrderForCar();
                    }

                    @Override
                    public void onClose(View view) {
                        state = 2;
                        setViewVisible(state);

                    }
                });
            }
        }));
    }

    
    //获取当前订单详情
    private void getNowadayOder() {
        // Central order check. Without order data, code 0 resets to browsing, fully when
        // iscancleOrder is set and lightly otherwise, and code 2 resets around the user at zoom
        // 16. With data, order number and Bluetooth credentials are stored; code 2 switches to the
        // unpaid state 6. Order status 0 or 1 then shows the reserved-car panel with countdowns,
        // and status 2 shows the in-use layout.
        GetNowadayOrderParam param = new GetNowadayOrderParam();
        param.setMemberNo(SPUtil.getString("memberNo", ""));
        executeRequest(new BaseRequest(param, new MyResponseListener<GetNowadayOrderResponse>(this,false,false) {
            @Override
            public void onResponse(GetNowadayOrderResponse getNowadayOrderResponse) {
                super.onResponse(getNowadayOrderResponse);
                int code = getNowadayOrderResponse.getCode();
                //拿到值null时
                if (getNowadayOrderResponse.getData() == null) {
                    switch (code) {
                        case 0://当前无订单
                            //车辆行驶详情模块显示状态恢复
                            isDriving = false;
                            ll_parkinfo_driving.setVisibility(View.GONE);
                            llCarinfoDriving.setVisibility(View.GONE);
                            mBaiduMap.hideInfoWindow();
                            // A cancel or an expired countdown needs the full reset; otherwise the
                            // map keeps its markers and only panels change.
                            if (iscancleOrder) {
                                if (mCountDownTimer != null) {
                                    mCountDownTimer.cancel();
                                    mCountDownTimer = null;
                                }
                                if (mCountDownTimerCancel != null) {
                                    mCountDownTimerCancel.cancel();
                                    mCountDownTimerCancel = null;
                                }
                                mBaiduMap.clear();
                                iscancleOrder = false;
                                //清空订单信息，状态恢复
                                mOrderNo=null;
                                mOrderStatus=-1;
                                isStarPathPlaning=false;
                                //页面显示状态取车状态
                                state = 1;
                                setViewVisible(state);
                                //取车界面，关闭车辆蓝牙连接
                                closeBlueTooth();
                                //重新刷新周边数据
                                if (target != null) {
                                    MapStatus.Builder builder = new MapStatus.Builder();
                                    builder.target(target).zoom(zoom);
                                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                                    getCarAndParkByAround(target.latitude, target.longitude);
                                }


                            } else {
                                // Light reset: state becomes -1 rather than 1, and only the order
                                // panels, pay panel and polygons go.
                                state = -1;
                                //清空订单信息，状态恢复
                                mOrderNo=null;
                                mOrderStatus=-1;
                                isStarPathPlaning=false;
                                //页面显示状态取车状态
                                llDriving.setVisibility(View.GONE);
                                mUserCar_rl.setVisibility(View.VISIBLE);
                                switchPositionButton(1);
                                /**
                                 * 无未支付订单，隐藏去支付模块
                                 */
                                mLL_needPay.setVisibility(View.GONE);
                                removePoly();
                            }
                            break;
                        case 1://超时
                            break;
                        case 2://还车未完成
                            // Code 2 without data resets like a cancelled order but centres on the
                            // user at zoom 16 when a fix exists.
                            ll_parkinfo_driving.setVisibility(View.GONE);
                            llCarinfoDriving.setVisibility(View.GONE);
                            isDriving = false;
                            mBaiduMap.clear();
                            mBaiduMap.hideInfoWindow();
                            //清空订单信息，状态恢复
                            mOrderNo=null;
                            mOrderStatus=-1;
                            //页面显示状态取车状态
                            state = 1;
                            setViewVisible(state);
                            //取车界面，关闭车辆蓝牙连接
                            closeBlueTooth();
                            if (mBdLocation != null) {
                                MapStatus.Builder builder = new MapStatus.Builder();
                                LatLng ll = new LatLng(mBdLocation.getLatitude(), mBdLocation.getLongitude());
                                builder.target(ll).zoom( 16.0f);
                                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                                getCarAndParkByAround(mBdLocation.getLatitude(), mBdLocation.getLongitude());
                                
                                isLocation = true;
                            }
                            break;
                    }
                    //返回值不为null时
                } else {

                    if (getNowadayOrderResponse.getData() != null) {
                        mNowadayOrder = getNowadayOrderResponse.getData();
                        if (mNowadayOrder != null) {
                            //订单状态
                            mOrderStatus = mNowadayOrder.getOrderStatus();
                            mOrderNo = mNowadayOrder.getOrderNo();
                            //将蓝牙参数放到单例类中保存
                            mBlueToothSn=mNowadayOrder.getDeviceSn();
                            mBlueToothMac=mNowadayOrder.getMacAddr();
                            mBlueToothKey=mNowadayOrder.getDeviceKey();
                            mCarPlateNo = mNowadayOrder.getCarPlateNo();
                            mCarBrandName = mNowadayOrder.getCarBrandName();
                            // BleCtrl receives the credentials here, so later Bluetooth fallbacks
                            // address this order's car.
                            BleCtrl.getInstance().setBlueToothArgs(mBlueToothMac,mBlueToothSn,mBlueToothKey);
                            //获取泊车点信息
                            GetNowadayOrderBean.ParkOrderVoBean parkOrderVo = mNowadayOrder.getParkOrderVo();
                            if (parkOrderVo != null) {
                                address = parkOrderVo.getAddress();
                                parkName = parkOrderVo.getParkName();
                            }
                            //给adapter设置订单编号
                            selectCarAdapter.setOrderNo(mOrderNo);
                        }
                        switch (code) {
                            case 1://超时
                                mBaiduMap.clear();
                                mBaiduMap.hideInfoWindow();
                                break;
                            case 2://还车未完成
                                // Unpaid order: state 6 makes setNeedPayLayoutVisible refuse
                                // marker taps, search and nearest-car requests, and a pending pay
                                // action opens the payment screen now.
                                state = 6;
                                if (mWalkingRouteverlay != null) {
                                    mWalkingRouteverlay.removeFromMap();
                                }
                                //车位信息倒计时
                                if (mTimer != null) {
                                    mTimer.cancel();
                                    mTimer = null;
                                }
                                mParkInfor.setVisibility(View.GONE);
                                mViewPager.setVisibility(View.GONE);
                                ll_gosearch.setVisibility(View.VISIBLE);
                                tv_titlename.setVisibility(View.GONE);
                                mUserCar_rl.setVisibility(View.GONE);
                                switchPositionButton(2);
                                /**
                                 * 有未支付订单,显示去支付模块
                                 */
                                mLL_needPay.setVisibility(View.VISIBLE);
                                if (onNeedPayOrderListener != null) {
                                    onNeedPayOrderListener.onHaveNeedPayOrder();
                                }
                                break;
                        }
                    } else {
                        mNowadayOrder = null;
                    }
                    // The panel switch follows the order's own status, not the response code
                    // handled above.
                    switch (mNowadayOrder.getOrderStatus()) {
                        case 0:
                        case 1:
                            // Status 0 or 1, car reserved: show model, plate, range or fuel,
                            // address and walking distance, highlight the car at zoom 16 and start
                            // both countdowns.
                            state = 4;
                            //车辆行驶详情模块显示状态恢复
                            isDriving = false;
                            setViewVisible(state);

                            tv_detail.setVisibility(View.GONE);
                            tv_detail2.setVisibility(View.GONE);

                            mCarModle.setText(mNowadayOrder.getCarBrandName() + mNowadayOrder.getCarModelName());
                            mCarPlateNo_tv.setText(mNowadayOrder.getCarPlateNo());
                            // Range text when the server sends one, otherwise the power
                            // percentage.
                            if (!TextUtils.isEmpty(mNowadayOrder.getRangeMileage())) {
                                mRagMileage.setText("续航  " + mNowadayOrder.getRangeMileage() + "km");
                            } else {
                                mRagMileage.setText("油量  " + mNowadayOrder.getPower() + "%");
                            }
                            mAddressDetail.setText(address);

                            if (mBdLocation != null) {

                                LatLng latLng_select = new LatLng(mNowadayOrder.getLatitude(), mNowadayOrder.getLongitude());
                                LatLng latLng_location = new LatLng(mBdLocation.getLatitude(), mBdLocation.getLongitude());
                                //计算返回的订单用户当前的地理位置信息与当前选车点的距离
                                distance = (int) (DistanceUtil.getDistance(latLng_select, latLng_location) + 0.5);
                                //低于1000m显示单位为m，
                                if (distance > 1000) {
                                    length = StringUtil.toSingleFloat(distance / 1000.0) + "KM";
                                } else {
                                    length = distance + "米";
                                }
                                selectCarAdapter.setWalkLength(length);
                                //选中车辆-步行： 时间
                                String time;
                                //步行时间:小于60秒显示    s
                                //大于60 ：min
                                if (distance / 60 < 1) {
                                    time = distance + "秒";
                                } else {
                                    time = TimeUtil.getDateFormatCountMin(distance / 60);
                                }
                                //有车牌号时显示车牌号
                                if (mNowadayOrder != null && mNowadayOrder.getCarPlateNo() != null) {
                                    parkOrCar = mNowadayOrder.getCarPlateNo();
                                }
                                //设置带时间距离
                                setParkOrCarInfo(time, parkOrCar);
                            }

                            LatLng latLng_select = new LatLng(mNowadayOrder.getLatitude(), mNowadayOrder.getLongitude());
                            // Highlighted marker for the reserved car, replacing any earlier one.
                            addMarker(latLng_select);
                            MapStatus.Builder builder = new MapStatus.Builder();
                            LatLng ll = new LatLng(mNowadayOrder.getLatitude(), mNowadayOrder.getLongitude());
                            builder.target(ll).zoom( 16.0f);
                            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                            // mileageTime counts down to billing and mileageTimeCancel to the
                            // cancel deadline; either ending reloads the order with iscancleOrder
                            // set.
                            mileageTime(mNowadayOrder, parkOrCar);
                            mileageTimeCancel(mNowadayOrder);
                            //清除车辆点
                            mSelectPark = null;
                            mSelectCar = null;


                            break;
                        case 2://使用中
                            //状态显示，控制蓝牙连接
                            showDrivingLayout();
                            isDriving = true;
                            break;
                        case 3:
                            isDriving = false;
                            //车辆行驶详情模块显示状态恢复
                            break;
                        case 4:
                        default:
                            isDriving = false;
                            //车辆行驶详情模块显示状态恢复
                            break;
                    }
                }
            }
        }, new MyResponseErrorListener(this, false) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        }), false);
    }
    
    private void showDrivingLayout() {
        // Switches to state 5, which clears the map, then loads the order detail that draws the
        // car, fetches the return polygons and starts the per-minute detail poll for this order.
        state = 5;
        //状态缓存切换
        setViewVisible(state);
        //获取订单详情限制条件
        getOrderDetail(mOrderNo);
        //获取多边型泊车点
        getPolygonal();
        //开启计时器
        onCountTime(mOrderNo);
    }

    /**
     * 获取多边形泊车点信息
     */
    private void getPolygonal() {
        // Fetches return areas; only a successful answer replaces the cached list and draws it.
        PolygonListParam param = new PolygonListParam();
        executeRequest(new BaseRequest(param, new MyResponseListener<PolygonResponse>(this) {
            @Override
            public void onResponse(PolygonResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    polygonalStationBeanList = response.getData();
                    showPoly();
                }
            }
        }, new MyResponseErrorListener(this)));
    }
    
    /**
     * 显示多边形
     */
    private void showPoly() {
        // A null or empty list returns before the earlier polygons are removed, leaving them on
        // the map.
        if (polygonalStationBeanList == null || polygonalStationBeanList.isEmpty()) {
            return;
        }
        removePoly();
        // Each station becomes one polygon from its vertex list; stations with fewer than three
        // vertices cannot enclose an area and are skipped.
        for (PolygonalStationBean polygonalStationBean : polygonalStationBeanList) {
            List<PolygonalStationBean.Pv> pv = polygonalStationBean.getPv();
             List<LatLng> pts = new ArrayList<>();
            for (PolygonalStationBean.Pv pv1 : pv) {
                pts.add(new LatLng(Double.parseDouble(pv1.getLatitude()), Double.parseDouble(pv1.getLongitude())));
            }
            //判断集合  return true 不进行添加    false进行添加
            if (pts.isEmpty() || pts.size() < 3) {
                continue;
            }
            // Every polygon uses stroke width 3 and the same colour constant for stroke and fill.
            OverlayOptions ooPolygon = new PolygonOptions().points(pts)
                    .stroke(new Stroke(3, 1437258232))
                    .fillColor(1437258232);
            Overlay marker = mBaiduMap.addOverlay(ooPolygon);
            polyMarkers.add(marker);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result dispatcher by request code. 3 is the finished return screen; 4 is the search
        // screen (result 1 park with nearby reload, 2 park only, 3 bare coordinates); 5 to 19 are
        // mostly login detours from drawer entries; 14 is payment; 1000 and 1001 belong to the
        // update flow.
        if ((requestCode == 1 && resultCode == 1) || (requestCode == 2 && resultCode == 1))
        {// 登录回调，此处不做处理
        } else if (requestCode == 3 && resultCode == 1)
        {
            // Return finished: back to browsing, reload the order, and with a fix recentre at zoom
            // 14 and reload nearby.
            mBaiduMap.clear();
            state = 1;
            setViewVisible(state);
            getNowadayOder();
            if (mBdLocation != null) {
                MapStatus.Builder builder = new MapStatus.Builder();
                LatLng ll = new LatLng(mBdLocation.getLatitude(), mBdLocation.getLongitude());
                builder.target(ll).zoom(14.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                isLocation = true;
                getCarAndParkByAround(mBdLocation.getLatitude(), mBdLocation.getLongitude());
            }
        } else if (requestCode == 4 && resultCode == 1)
        {
            // Set before the camera moves, so the move's finish is skipped once. data must carry a
            // ParkBean under the key data.
            isLoadActivityResult = true;
            ParkBean parkBean = (ParkBean) data.getSerializableExtra("data");
            mSelectPark = parkBean;
            LatLng latLng_select = new LatLng(Double.parseDouble(parkBean.getLatitude()), Double.parseDouble(parkBean.getLongitude()));
            getCarAndParkByAround(Double.parseDouble(parkBean.getLatitude()), Double.parseDouble(parkBean.getLongitude()));
            zoom = 14.0f;
            target = latLng_select;
            if (target != null)
            {
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(target).zoom(zoom);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
            if (parkBean != null)
            {
                getGoAddOrder2();
            }
        } else if (requestCode == 4 && resultCode == 2)
        {
            // Park chosen without a nearby reload: state 0 shows the selection and getGoAddOrder2
            // draws only that park.
            state = 0;
            setViewVisible(state);
            isLoadActivityResult = true;
            ParkBean parkBean = (ParkBean) data.getSerializableExtra("data");
            mSelectPark = parkBean;
            LatLng latLng_select = new LatLng(Double.parseDouble(parkBean.getLatitude()), Double.parseDouble(parkBean.getLongitude()));
            zoom = 14.0f;
            target = latLng_select;
            if (target != null)
            {
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(target).zoom(zoom);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
            if (parkBean != null)
            {
                getGoAddOrder2();
            }
        } else if (requestCode == 4 && resultCode == 3)
        {
            isLoadActivityResult = true;
            // The fallback arguments are evaluated even when the extras are present, so they
            // are 0 before the first location fix.
            double Longitude = data.getDoubleExtra("Longitude", mBdLocation == null ? 0 : mBdLocation.getLongitude());
            double Latitude = data.getDoubleExtra("Latitude", mBdLocation == null ? 0 : mBdLocation.getLatitude());
            LatLng latLng_select = new LatLng(Latitude, Longitude);
            zoom = 14.0f;
            target = latLng_select;
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(latLng_select).zoom(zoom);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            // Bare coordinates: the map recentres, and nearby items load except while a car is
            // reserved or in use.
            if (state != 4 && state != 5)
            {
                getCarAndParkByAround(Latitude, Longitude);
            }
        } else if (requestCode == 5)
        {//个人中心/我的订单列表
            // Login detour from the order list; startActivity(Class) opens the screen only if
            // login stored a member number.
            startActivity(MyOrderListActivity.class);
        } else if (requestCode == 6)
        {//个人中心/我的钱包
            startActivity(MyWalletActivity.class);
        } else if (requestCode == 7)
        {//个人中心/设置
            startActivity(SettingActivity.class);
        } else if (requestCode == 8)
        {//个人中心/我的证件
            startActivity(CardActivity0.class);
        } else if (requestCode == 9)
        {//个人中心/违章缴费活动
            startActivity(CarIllegalActivity.class);
        } else if (requestCode == 10)
        {
            // Header refresh only when login succeeded and stored a member number.
            if (!TextUtils.isEmpty(SPUtil.getString("memberNo", "")))
            {
                setShowLoginBtn();
            }
        } else if (requestCode == 11 && resultCode == 1)
        {
            // 此处不做处理
        } else if (requestCode == 12 && resultCode == 100)
        {
            setShowLoginBtn();
        } else if (requestCode == 13)
        {
            setShowLoginBtn();
        } else if (requestCode == 14)
        {
            // Payment screen result: RESULT_OK reloads the order and skips the next map-move
            // reload.
            if (resultCode == Activity.RESULT_OK)
            {
                isLoadActivityResult = true;
                getNowadayOder();
            }else if(resultCode == 200){
                // Result 200 rebuilds the adapter over the current cars and returns to the page
                // that was shown.
                selectCarAdapter = null;
                selectCarAdapter = new SelectCarAdapter(this);
                selectCarAdapter.setData(mCarVodatas);
                if(parkNo != null)
                    selectCarAdapter.setParkNo(parkNo);
                else
                    selectCarAdapter.setParkNo("");
                selectCarAdapter.setWalkLength(length);
                mViewPager.setAdapter(selectCarAdapter);
                mViewPager.setCurrentItem(page);
            }
        } else if (requestCode == 15)
        {
            startActivity(ParkOpenAdviceActivity.class);
        } else if (requestCode == 16)
        {
            startActivity(InviteCodeActivity.class);
        } else if (requestCode == 17)
        { //我的订单结算跳转
            // Back from the fee detail screen: reload the order detail if an order is known.
            if (!TextUtils.isEmpty(mOrderNo)) {
                getOrderDetail(mOrderNo);
            }
        } else if (requestCode == 18)
        {
            startActivity(CashCouponActivity.class);
        } else if (requestCode == 19)
        {
            startActivity(MyCouponActivity.class);
        } else if ((requestCode == 1000 || requestCode == 1001) ) { //版本更新
            // A forced update coming back from the update screens ends the app.
            if (updateBean != null && updateBean.isForce()) {
                exitApp();
            }
        }

    }


    private void startActivity(Class<?> cla)
    {
        // Opens a screen only when a member is stored, refreshing the drawer header first;
        // otherwise nothing happens.
        if (!TextUtils.isEmpty(SPUtil.getString("memberNo", "")))
        {
            setShowLoginBtn();
            startActivity(new Intent(this, cla));
        }
    }

    private void setShowLoginBtn()
    {
        // Drawer header. Logged in with a cached PersonalCenterBean: level, nickname in dark 18 dp
        // text, round avatar, and the caution icon unless censor status is 1. Logged in without
        // the cached bean, nothing changes. Logged out: an orange login prompt in 11 dp, with
        // level and caution hidden.
        if (!TextUtils.isEmpty(SPUtil.getString("memberNo", "")))
        {
            PersonalCenterBean bean = SPUtil.getObject("PersonalCenterBean", PersonalCenterBean.class);
            if (bean != null)
            {
                ivCarCaution.setVisibility(bean.getCensorStatus() == 1 ? View.GONE : View.VISIBLE);

                tvLevel.setText(bean.getLevelName());

                ivLevel.setVisibility(View.VISIBLE);
                tvLevel.setVisibility(View.VISIBLE);

                tv_name.setText(SPUtil.getString("memberNick", ""));
                tv_name.setTextColor(0xFF333333);
                // The size is set in pixels after converting 18 dp, so the text keeps its dp size
                // on any screen density.
                tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(getApplicationContext(), 18));
                Glide.with(MainActivity.this)
                        .load(SPUtil.getString("url", ""))  // 加载图片
                        .placeholder(R.drawable.image_head)  // 在图片加载出来滑前显示的图片
                        .error(R.drawable.image_head)  // 在图片加载失败时显示的图片
                        .transform(new CircleTransform(MainActivity.this))  // 转化
                        .into(iv_head);  // 显示图片View
            }

        } else
        {
            tv_name.setText("立即登录");
            tv_name.setTextColor(0xFFEB5411);
            tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(getApplicationContext(), 11));

            ivLevel.setVisibility(View.GONE);
            tvLevel.setVisibility(View.GONE);
            ivCarCaution.setVisibility(View.GONE);

            Glide.with(MainActivity.this)
                    .load(SPUtil.getString("url", ""))  // 加载图片
                    .error(R.drawable.image_head)  // 在图片加载失败时显示的图片
                    .transform(new CircleTransform(MainActivity.this))  // 转化
                    .into(iv_head);  // 显示图片View
        }
    }

    @Override
    public void onInfoWindowClick() {

    }

    public void getLoacation() {
        // Recentres on the last fix at zoom 14; without a fix nothing happens. A large enough move
        // then reaches disposeForMapchangeFinish like any other.
        if (mBdLocation != null) {
            MapStatus.Builder builder = new MapStatus.Builder();
            LatLng ll = new LatLng(mBdLocation.getLatitude(), mBdLocation.getLongitude());
            builder.target(ll).zoom(14.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            isLocation = true;
        }
    }

    private void mileageTime(final GetNowadayOrderBean dataBean, final String parkOrCar) {
        // Countdown to the start of billing on a reserved car. Its length is the moment
        // TimeUtil.getDateFormat derives from the creation and charging-start times minus the
        // server's nowTime, so the device clock does not set it. If that moment is ten minutes
        // ahead, the timer runs 600000 ms with 600 ticks; zero or less clears the map instead.
        if (dataBean != null) {
            // A running countdown is cancelled first, so each order answer leaves at most one.
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
            final LatLng latLng_select = new LatLng(dataBean.getLatitude(), dataBean.getLongitude());
            long createTime = TimeUtil.getDateFormat(dataBean.getCreateTime(), dataBean.getStrtChargingTime());
            long nowTime = TimeUtil.getDateFormat(dataBean.getNowTime());
            long countTime = createTime - nowTime;
            if (countTime <= 0) {
                mBaiduMap.clear();
                mBaiduMap.hideInfoWindow();
            } else {
                // 总时长,间隔时间
                // 启动倒计时
                mCountDownTimer = new CountDownTimer(countTime, 1000) {
                    public void onTick(long millisUntilFinished) {
                        // Each second refreshes the walking distance from the latest fix and
                        // rewrites the countdown and label; without a fix the tick changes
                        // nothing.
                        if (mBdLocation != null) {
                            LatLng latLng_location = new LatLng(mBdLocation.getLatitude(), mBdLocation.getLongitude());
                            distance = (int) (DistanceUtil.getDistance(latLng_select, latLng_location) + 0.5);
                            if (distance > 1000) {
                                length = StringUtil.toSingleFloat(distance / 1000.0) + "KM";
                            } else {
                                length = distance + "米";
                            }
                            mCountDown.setText("将于" + TimeUtil.getDateFormatCountSecond(millisUntilFinished, true) + "后开始计费");
                            String MinStr = "";
                            if (distance / 60 < 1) {
                                MinStr = distance + "秒";
                            } else {
                                MinStr = TimeUtil.getDateFormatCountMin(distance / 60);
                            }
                            setParkOrCarInfo(MinStr, parkOrCar);
                        }
                    }

                    public void onFinish() {
                        // Billing time reached: reload the order with iscancleOrder set, so a
                        // missing order gets the full reset.
                        iscancleOrder = true;
                        getNowadayOder();
                    }
                };
                mCountDownTimer.start();
            }
        }
    }

    private void mileageTimeCancel(final GetNowadayOrderBean dataBean) {
        // Countdown to the cancel deadline, computed the same way from getCancelOrderTime. It
        // shows nothing while running; at the end it reloads the order with iscancleOrder set. A
        // span of zero or less starts nothing.
        if (dataBean != null) {
            if (mCountDownTimerCancel != null) {
                mCountDownTimerCancel.cancel();
                mCountDownTimerCancel = null;
            }
            long createTime = TimeUtil.getDateFormat(dataBean.getCreateTime(), dataBean.getCancelOrderTime());
            long nowTime = TimeUtil.getDateFormat(dataBean.getNowTime());
            long countTime = createTime - nowTime;
            if (countTime > 0) {
                // 总时长,间隔时间
                // 启动倒计时
                mCountDownTimerCancel = new CountDownTimer(countTime, 1000) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        iscancleOrder = true;
                        getNowadayOder();
                    }
                };
                mCountDownTimerCancel.start();
            }
        }
    }

    public void cancelOrder(String orderNo) {
        // Cancels on the server; success reloads the order with the full reset.
        if (!TextUtils.isEmpty(orderNo)) {
            CancelOrderParam param = new CancelOrderParam();
            param.setOrderNo(orderNo);
            executeRequest(new BaseRequest(param, new MyResponseListener<BaseResponse>(this) {
                @Override
                public void onResponse(BaseResponse baseResponse) {
                    super.onResponse(baseResponse);
                    if (baseResponse.isSuccess()) {
                        iscancleOrder = true;
                        getNowadayOder();
                    }
                }
            }, new MyResponseErrorListener(this)));
        }
    }

    public void onLock() {
        // Opens the door-status dialog, then locks over the network when connected, or straight
        // over Bluetooth otherwise.
        showDoorStatusDialog(1);
        if (CommUtil.isNetworkAvaliable()) {
            onLockNetWork();
        } else {
            BlueToothServer.getInstance().onLock(mBlueToothMac, mBlueToothSn, mBlueToothKey, isMainActivity);
        }
    }

    public void onUnLock(String orderNo, boolean isStartPower) {
        // With isStartPower, which the open-door confirmation sets, the unlock needs the network
        // and has no offline path. Without it, an offline unlock goes straight to
        // BlueToothServer.onUserCar.
        if (isStartPower) {
            if (CommUtil.isNetworkAvaliable()) {
                showDoorStatusDialog(0);
                onUnLockNetWork(orderNo);
            } else {
                CommUtil.showToast(this, "网络未连接");
            }
        } else {
            showDoorStatusDialog(0);
            if (CommUtil.isNetworkAvaliable()) {
                onUnLockNetWork(orderNo);
            } else {
                BlueToothServer.getInstance().onUserCar(mBlueToothMac, mBlueToothKey, isMainActivity);
            }
        }
    }

    private void onLockNetWork() {
        // Uses the lock URL cached by getCarControlUrl. Without one, the control config is fetched
        // first and the lock is sent from its answer (type 1).
        if (!TextUtils.isEmpty(SPUtil.getString("carLock", ""))) {
            CarDoorParam param = new CarDoorParam();
            param.setUr(SPUtil.getString("carLock", ""));
            param.setMemberNo(SPUtil.getString("memberNo", ""));
            param.setDeviceSn(mBlueToothSn);
            param.setOrderNo(mOrderNo);
            executeRequest(new BaseRequest(param, new MyResponseListener<BaseResponse>(this, true, false) {
                @Override
                public void onResponse(BaseResponse baseResponse) {
                    super.onResponse(baseResponse);
                    if ((baseResponse != null) && baseResponse.isSuccess()) {
                        onLock(true, TYPE_NETWORK);
                    } else {
                        onLock(false, TYPE_NETWORK);
                    }
                }
            }, new MyResponseErrorListener(this, true) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    // A transport error falls back to Bluetooth, as a failed answer does.
                    onLock(false, TYPE_NETWORK);
                }
            }), true);
        } else {
            getCarControlUrl("", 1);
        }
    }

    private void onUnLockNetWork(String orderNo) {
        // Same pattern for unlocking. A missing body or an error is reported as code 102, which is
        // not -6, so the failure offers Bluetooth rather than the order-ended dialog.
        if (!TextUtils.isEmpty(SPUtil.getString("carUnlock", ""))) {
            CarDoorParam param = new CarDoorParam();
            param.setUr(SPUtil.getString("carUnlock", ""));
            param.setMemberNo(SPUtil.getString("memberNo", ""));
            param.setOrderNo(orderNo);
            param.setDeviceSn(mBlueToothSn);
            executeRequest(new BaseRequest(param, new MyResponseListener<BaseResponse>(this, true, false) {
                @Override
                public void onResponse(BaseResponse baseResponse) {
                    super.onResponse(baseResponse);
                    if (baseResponse != null) {
                        if (baseResponse.isSuccess()) {
                            onUnLock(true, TYPE_NETWORK, baseResponse.getCode(), startBillingTime);
                        } else {
                            onUnLock(false, TYPE_NETWORK, baseResponse.getCode(), startBillingTime);
                        }
                    } else {
                        onUnLock(false, TYPE_NETWORK, 102, startBillingTime);
                    }
                }
            }, new MyResponseErrorListener(this, true) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    onUnLock(false, TYPE_NETWORK, 102, startBillingTime);
                }
            }), true);
        } else {
           getCarControlUrl(orderNo, 0);
        }
    }

    /**
     * TYPE_NETWORK means the result came from the network path. Only then does a failure retry over
     * Bluetooth, first asking to connect if the link is down.
     */
    public void onLock(boolean isSuccess, int type) {
        // Closes the dialog opened by showDoorStatusDialog before reporting.
        dismissDoor();
        if (isSuccess) {
            CommUtil.showToast(this, "车门上锁成功");
        }
        if ((type == TYPE_NETWORK) && !isSuccess) {
            if (!BleCtrl.getInstance().isConnect()) {
                String content = getResources().getString(R.string.ble_closedstate);
                DialogUtil.showHintDialog(this, content, new DialogUtil.OnDialogDoubleClickListener() {
                    @Override
                    public void onConfirm(View view) {
                        BleCtrl.getInstance().connect(BleCtrl.CLOSEDOOR);
                    }

                    @Override
                    public void onClose(View view) {

                    }
                });
            } else {
                BleCtrl.getInstance().onLock();
            }
        }
    }

    public void onUnLock(boolean isSuccess, int type, int code, String startTime) {
        // Unlock outcome. Success ends the pickup stage, so both countdowns stop. Failure with
        // code -6 means the order has ended and offers a reload; any other network failure falls
        // back to Bluetooth, connecting first if needed.
        dismissDoor();
        if (isSuccess) {
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
            if (mCountDownTimerCancel != null) {
                mCountDownTimerCancel.cancel();
                mCountDownTimerCancel = null;
            }
            CommUtil.showToast(this, "车门开锁成功");
            // startTime must be non-null: startBillingTime is "" until a Bluetooth unlock sets it
            // to the time of the unlock. A non-empty value is passed on to update the order;
            // otherwise the order is reloaded unless mOrderStatus is 2.
            if (!startTime.equals("")) {
                BlueToothUpdateOrder(mOrderNo, startTime);
            } else {
                if (mOrderStatus != 2)
                    getNowadayOder();
            }
        } else {
            if (code == -6) {
                String content = "订单已结束，请重新下单";
                DialogUtil.showHintDialog(this, content, new DialogUtil.OnDialogDoubleClickListener() {
                    @Override
                    public void onConfirm(View view) {
                        getNowadayOder();
                    }

                    @Override
                    public void onClose(View view) {

                    }
                });
            } else if (type == TYPE_NETWORK) {
                if (!BleCtrl.getInstance().isConnect()) {
                    String content = getResources().getString(R.string.ble_closedstate);
                    DialogUtil.showHintDialog(this, content, new DialogUtil.OnDialogDoubleClickListener() {
                        @Override
                        public void onConfirm(View view) {
                            BleCtrl.getInstance().connect(BleCtrl.OPENDDOR);
                        }

                        @Override
                        public void onClose(View view) {

                        }
                    });
                } else {
                    BleCtrl.getInstance().onUnlock();
                }
            }
        }
    }

    public void onSearch() {
        // Find-car: over the network when connected, otherwise straight over Bluetooth.
        showDoorStatusDialog(2);
        if (CommUtil.isNetworkAvaliable()) {
            onSearchCarNetWork();
        } else {
            BlueToothServer.getInstance().onSearchCar(mBlueToothMac, mBlueToothSn, mBlueToothKey, isMainActivity);
        }
    }

    private void onSearchCarNetWork() {
        // Uses the cached find URL, or fetches the control config first (type 2).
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
                            onSearch(true, TYPE_NETWORK);
                        } else {
                            onSearch(false, TYPE_NETWORK);
                        }
                    } else {
                        onSearch(false, TYPE_NETWORK);
                    }
                }
            }, new MyResponseErrorListener(this, true) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    onSearch(false, TYPE_NETWORK);
                }
            }), true);
        } else {
            getCarControlUrl("", 2);
        }

    }

    public void onSearch(boolean isSuccess, int type) {
        // Find-car outcome; a network failure falls back to Bluetooth, connecting first if the
        // link is down.
        dismissDoor();
        if (isSuccess) {
            CommUtil.showToast(MainActivity.this, "寻车成功");
        } else {
            if (type == TYPE_NETWORK && !isSuccess) {
                if (!BleCtrl.getInstance().isConnect()) {
                    String content = getResources().getString(R.string.ble_closedstate);
                    DialogUtil.showHintDialog(this, content, new DialogUtil.OnDialogDoubleClickListener() {
                        @Override
                        public void onConfirm(View view) {
                            BleCtrl.getInstance().connect(BleCtrl.FINDCAR);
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

    public void onTripOrder(TripOrderBean data) {
        // Draws the in-use car from an order detail. Null means the order is gone: reload the
        // order and stop the minute poll. Otherwise the car marker is replaced, panels and fees
        // filled, the camera placed, warnings or polygons shown, and statuses 3 and 4 go back to
        // getNowadayOder.
        if (data == null) {
            getNowadayOder();
            onCountTime(null);
        } else {
            mBaiduMap.hideInfoWindow();
            if (carMarker != null) {
                carMarker.remove();
                mOverlay.remove(carMarker);
            }
            // The view-network-point entry shows for return status 1 or 2.
            llViewnetpoint.setVisibility((data.getReturnCarStatus() == 1 | data.getReturnCarStatus() == 2) ? View.VISIBLE : View.GONE);
            LatLng latLng_select = new LatLng(data.getLatitude(), data.getLongitude());
            // Null before the first location fix, which DistanceUtil answers with -1.
            LatLng latLng_location = MyApplication.getUserLatLng();
            // Rounded to whole metres by adding 0.5 before truncating.
            distance = (int) (DistanceUtil.getDistance(latLng_select, latLng_location) + 0.5);
            if (distance > 1000) {// 如果大于1000m
                // Exactly 1000 m falls into the metre branch.
                length = StringUtil.toSingleFloat(distance / 1000.0) + "KM";
            } else {
                length = StringUtil.toDoubleFloat(distance) + "米";
            }
            // The brand comes from the current-order answer, model and plate from this detail.
            tvCarDetail.setText(mCarBrandName + data.getCarModelName() + "  " + data.getCarPlateNo());
            tvDriveprice.setText(data.getNowAmount() + "元"); //订单费用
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
            // Kept in carMarker so the next detail removes it instead of stacking markers.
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
            // The camera targets 0.02 degrees south of the car, so the car sits above the screen
            // centre at zoom 14 with no rotation or tilt.
            LatLng ll = new LatLng(carLat - 0.02, carLon);
            builder.target(ll).zoom(14.0f);
            builder.target(ll).rotate(0);
            builder.target(ll).overlook(0);

            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            // Warning order 2 swaps the driving panel for the warning panels and removes the
            // return polygons.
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
            // Status 3 resets to browsing around the user; status 4 only reloads the order.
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

    public void onCountTime(String orderNo) {
        // Sets mOrderNo and restarts the minute poll, cancelling any running timer first so at
        // most one poll exists. Null or empty only stops polling.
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
            // Daemon timer: message 1 after 1 s, then every 60 s; the handler moves the work onto
            // the main thread.
            mTimer.schedule(mTimerTask, 1000, 60 * 1000);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // mCarVodatas must be the list the current adapter shows, or the index would point at
        // another car.
        mSelectCarVo = mCarVodatas.get(position);
        page = position;
        selectCarAdapter.setPage(position);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void showOpenDoorDialog() {
        // Confirming unlocks with isStartPower set, which requires the network.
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
        // Closes the Bluetooth connection held by BlueToothServer.
        BlueToothServer.getInstance().closeConn();
    }

    private void showActionSheetDialog() {
        // Bottom sheet listing two navigation apps; its buttons reach onClick as btn_baidu,
        // btn_gaode and btn_close. It sits 20 px above the bottom edge at full width.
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
        lp.y = 20;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialog.show();//显示对话框
    }


    /**
     * Any key event while the drawer is open closes the drawer; all but back still reach super.
     * Back exits only on a second press within 2000 ms. Only ACTION_DOWN with repeat count 0 counts, so
     * holding the key does not exit.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
            // Back only closes the drawer.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return true;
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            // A press more than 2000 ms after the last hint shows the hint again and restarts the
            // window. Presses at 0 and 1500 ms exit; at 0 and 2500 ms the second only shows the
            // hint.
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

    private void exitApp() {
        // Closes Bluetooth, then ends the process.
        closeBlueTooth();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void registerReceiver() {
        // Listens for connectivity changes; unregistered in onDestroy through the private helper
        // below.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        myReceiver = new NetConnectionReceiver();
        registerReceiver(myReceiver, intentFilter);
    }


    private void unregisterReceiver() {
        unregisterReceiver(myReceiver);
    }

    private void getCarControlUrl(final String orderNo, final int type) {
        // Fetches the car-control configuration, stores what it provides, then performs the
        // requested action: 0 unlock, 1 lock, 2 find. URLs are stored only when non-empty, range
        // only when above 0 and isShare only when 0 or more, so earlier values survive partial
        // answers.
        CarControlParam carControlParam = new CarControlParam();
        executeRequest(new BaseRequest(carControlParam, new MyResponseListener<CarControlResponse>(this) {
            @Override
            public void onResponse(CarControlResponse response) {
                super.onResponse(response);
                if (response != null && response.getData() != null) {
                    MyApplication.unLockCarDoorDistance = response.getData().getUnLockCarDoorDistance();
                    SPUtil.put("phone", response.getData().getPhone());
                    SPUtil.put("telphone", response.getData().getTelePhone());
                    if (!TextUtils.isEmpty(response.getData().getFindCar()))
                        SPUtil.put("carFind", response.getData().getFindCar());
                    if (!TextUtils.isEmpty(response.getData().getLockCarDoor()))
                        SPUtil.put("carLock", response.getData().getLockCarDoor());
                    if (!TextUtils.isEmpty(response.getData().getUnLockCarDoor()))
                        SPUtil.put("carUnlock", response.getData().getUnLockCarDoor());
                    if (response.getData().getRange() > 0.0)
                        MyApplication.searchRange = response.getData().getRange();
                    SPUtil.put("isFavourable", response.getData().getIsFavourable());
                    if (response.getData().getIs_SHARE() >= 0)
                        SPUtil.put("isShare", response.getData().getIs_SHARE());
                }
                // The action runs even when the answer had no data, using whatever URL is stored.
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
                                        // startBillingTime is "" until a Bluetooth unlock sets it to its time.
                                        onUnLock(true, TYPE_NETWORK, response.getCode(), startBillingTime);
                                    } else {
                                        onUnLock(false, TYPE_NETWORK, response.getCode(), startBillingTime);
                                    }
                                } else {
                                    onUnLock(false, TYPE_NETWORK, 102, startBillingTime);
                                }
                            }
                        }, new MyResponseErrorListener(MainActivity.this, true) {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                super.onErrorResponse(error);
                                onUnLock(false, TYPE_NETWORK, 102, startBillingTime);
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
                                        onLock(true, TYPE_NETWORK);
                                    } else {
                                        onLock(false, TYPE_NETWORK);
                                    }
                                } else {
                                    onLock(false, TYPE_NETWORK);
                                }
                            }
                        }, new MyResponseErrorListener(MainActivity.this, true) {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                super.onErrorResponse(error);
                                onLock(false, TYPE_NETWORK);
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
                                    onSearch(true, TYPE_NETWORK);
                                } else {
                                    onSearch(false, TYPE_NETWORK);
                                }
                            }
                        }, new MyResponseErrorListener(MainActivity.this, true) {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                super.onErrorResponse(error);
                                onSearch(false, TYPE_NETWORK);
                            }
                        }), true);
                    }
                    break;
                }
            }
        }, new MyResponseErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The door action fails as its own request would, which offers Bluetooth.
                if (type == 0) {
                    onUnLock(false, TYPE_NETWORK, 102, startBillingTime);
                } else if (type == 1) {
                    onLock(false, TYPE_NETWORK);
                } else {
                    onSearch(false, TYPE_NETWORK);
                }
            }
        }), false);
    }

    /**
     * Reports an order finished over Bluetooth. On success the locally kept bt_orderno and
     * bt_stattime are cleared. On failure, on error or when offline, the data is kept through
     * saveBTDataLocal with the orderNo argument.
     */
    private void BlueToothUpdateOrder(final String orderNo, final String startTime) {
        BlueToothUpdateOrderParam param = new BlueToothUpdateOrderParam();
        param.setOrderNo(orderNo);
        if (CommUtil.isNetworkAvaliable()) {
            executeRequest(new BaseRequest(param, new MyResponseListener<BaseResponse>(this) {
                @Override
                public void onResponse(BaseResponse response) {
                    super.onResponse(response);
                    // Success reloads the order only when it is not already in use, then clears
                    // the stored Bluetooth record.
                    if (response.isSuccess()) {
                        if (mOrderStatus != 2) {
                            getNowadayOder();
                        }
                        SPUtil.put("bt_orderno", "");
                        SPUtil.put("bt_stattime", "");
                    } else {
                        saveBTDataLocal(orderNo, startTime);
                    }
                }
            }, new MyResponseErrorListener(this) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    saveBTDataLocal(orderNo, startTime);
                }
            }));

        } else {
            saveBTDataLocal(orderNo, startTime);
        }
    }

    private void saveBTDataLocal(String mOrderNo, String startTime) {
        // Stores one pending Bluetooth order, overwriting any earlier pair.
        SPUtil.put("bt_orderno", mOrderNo);
        SPUtil.put("bt_stattime", startTime);
    }

    /**
     * 请求定位权限
     */
    public void checkPermission() {

        // On API 23 and above asks for both location permissions when either is missing; older
        // versions grant them at install.
        if (Build.VERSION.SDK_INT>=23){
            if ( ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Both permissions are requested if either one is missing. The request code
                // identifies this request in the permission result.
                requestPermissions(new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, BAIDU_READ_PHONE_STATE);

            }
        }
    }

    //开门的距离判断
    private boolean isLimitDistance() {
        // Compares the last computed distance with the configured unlock distance; no configured
        // value allows the unlock. With a limit of 500, 620 m gives false and 480 m true. The
        // configured value must be an integer string.
        if (MyApplication.unLockCarDoorDistance != null && !TextUtils.isEmpty(MyApplication.unLockCarDoorDistance)) {
            int limitDistance = Integer.valueOf(MyApplication.unLockCarDoorDistance);
            if (distance > limitDistance)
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
        // Marks that a walking route came back and ends the loading indicator. On success the
        // previous route is replaced and the route overlay becomes the map's marker-click listener
        // from here on.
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

                if (mWalkingRouteverlay != null) {
                    mWalkingRouteverlay.removeFromMap();
                }
                mWalkingRouteverlay = new WalkingRouteOverlay(mBaiduMap);
                mBaiduMap.setOnMarkerClickListener(mWalkingRouteverlay);
                if (walkingRouteResult.getRouteLines() != null && walkingRouteResult.getRouteLines().size() > 0) {
                    // The last of the returned route lines is drawn.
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
        // Same handling for driving routes, with their own overlay.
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

                if (mDrivingRouteOverlay != null) {
                    mDrivingRouteOverlay.removeFromMap();
                }
                mDrivingRouteOverlay = new DrivingRouteOverlay(mBaiduMap);
                mBaiduMap.setOnMarkerClickListener(mDrivingRouteOverlay);
                if (drivingRouteResult.getRouteLines() != null && drivingRouteResult.getRouteLines().size() > 0) {
                    DrivingRouteLine drivingRouteLine = drivingRouteResult.getRouteLines().get(drivingRouteResult.getRouteLines().size() - 1);
                    mDrivingRouteOverlay.setData(drivingRouteLine);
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
        // Starts fixes and the heading sensor if the client is not running; both stop in
        // onDestroy.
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

        // Each return to this screen refreshes the verification status and city text and makes
        // this activity BleCtrl's listener again, so Bluetooth callbacks come here.
        super.onResume();
        getMemberStates();
        mMapView.onResume();
        if (!TextUtils.isEmpty(MyApplication.selCity))
            tv_city.setText(MyApplication.selCity);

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

        // Releases map, location, search, geocoder, sensor, Bluetooth, EventBus and receiver; the
        // map reference is cleared last.
        super.onDestroy();
        mMapView.onDestroy();
        //结束定位
        mLocationClient.stop();
        geoCoder.destroy();
        mSearch.destroy();
        if (myOrientationListener != null)
            myOrientationListener.stop();
        closeBlueTooth();
        EventBus.getDefault().unregister(this);
        unregisterReceiver();
        // The order poll is a timer of its own, stopped so it cannot reach the cleared map.
        onCountTime(null);
        mBaiduMap = null;

    }

    //显示距离和步行时间：参数①时间，参数②：车位名
    private void setParkOrCarInfo(String time, String parkOrCar) {
        // Builds the label as name, four spaces, 距离, length, ，步行约, time, with the name grey and
        // length and time orange. Example: A1, 350米 and 45秒 give spans 8 to 12 and 16 to 19. The
        // offsets assume the fixed pieces are 6 and 4 characters long.
        String tv_carpark = parkOrCar + "    距离" + length + "，步行约" + time;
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
        // Acts only in state 6: true hides the pay panel and shows the use-car bar, false does the
        // reverse. Returns state so callers can refuse actions when it is 6.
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
        // Applies the panels for a state. Each case sets only the views it lists, so views it
        // skips keep their previous visibility. State 1 also hides the info window and polygons;
        // state 5 clears the map and needs mNowadayOrder loaded; state 6 only re-enables search.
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
                // before showing the in-use layout. A later walk adds its point marker anew.
                mBaiduMap.clear();
                marker_point = null;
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
                // Warning order 2 shows the warning panels in place of the driving panel.
                if (mNowadayOrder.getWarningOrder() == 2) {
                    tvWarnFee.setText("用车金额：" + mNowadayOrder.getNowAmount() + "元");
                    tvWarnDuration.setText("用车时长：" + TimeUtil.getDateFormatCountMin(mNowadayOrder.getOrderDuration()));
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
            case 6:
                ll_gosearch.setEnabled(true);
                break;
        }
    }

    private void switchPositionButton(int type) {
        // 1 shows the second locate button, 2 the first, 3 hides both; other values change
        // nothing.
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

    private void plantwalking(LatLng latLng_select, boolean fromUserLocation) {
        // Starts a walking-route search to the selection and needs target, so nothing happens
        // before the first fix. Near selections start at the user; far ones start at the map
        // centre, where a pin is added if none exists. The result arrives in
        // onGetWalkingRouteResult.
        if (latLng_select != null && target != null) {
            //隐藏中心点图标
            mPoint.setVisibility(View.GONE);
            //创建自定义图标
            View view = View.inflate(this, R.layout.layout_point, null);
            BitmapDescriptor b1 = BitmapDescriptorFactory.fromView(view);
            MarkerOptions option = new MarkerOptions();

            if (!fromUserLocation) {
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
            if (fromUserLocation)
                latLng_point = new LatLng(MyApplication.getUserLatLng().latitude, MyApplication.getUserLatLng().longitude);
            else
                latLng_point = new LatLng(target.latitude, target.longitude);
            stNode = PlanNode.withLocation(latLng_point);
            enNode = PlanNode.withLocation(latLng_select);
            mSearch.walkingSearch((new WalkingRoutePlanOption())
                    .from(stNode)                //起点
                    .to(enNode));              //终点
        }

    }

    public void getMemberStates() {
        // Shows the verification hint. Both statuses 1 hide it; otherwise the first match sets the
        // text: censor 0, 2, 3, then deposit 0. Censor 1 with deposit 0 shows the deposit message.
        // Errors are ignored, and a logged-out user gets no hint.
        if (!TextUtils.isEmpty(SPUtil.getString("memberNo", ""))) {
            GetStatusParam param = new GetStatusParam();
            param.setMemberNo(SPUtil.getString("memberNo", ""));
            executeRequest(new BaseRequest(param, new MyResponseListener<GetStatusResponse>(MainActivity.this) {
                @Override
                public void onResponse(GetStatusResponse getStatusResponse) {
                    super.onResponse(getStatusResponse);
                    if (getStatusResponse != null && getStatusResponse.isSuccess()) {
                        status = getStatusResponse.getData();
                        if (status.getCensorStatus() == 1 && status.getDepositStatus() == 1) {
                            tv_censorstate.setVisibility(View.GONE);
                        } else {
                            tv_censorstate.setVisibility(View.VISIBLE);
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
        // After login, refresh the header and check for an unfinished order.
        getPersonalCenter();
        getNowadayOder();//重新登录之后需要更新当前的状态，是否 存在没有完成的订单（结束用车、取车、还车等等）
    }

    /**
     * 更换城市的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelCityEvent event) {
        // Moves to the chosen city at zoom 12; the move then passes through the normal map-move
        // reload.
        MapStatus.Builder builder = new MapStatus.Builder();
        LatLng latLng = event.getSelLatlng();
        builder.target(latLng).zoom(12.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * 租车事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RentEvent event) {
        // Closes the drawer when a rental is started elsewhere.
        if (drawer != null)
            drawer.closeDrawers();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MemberStateEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrderPayStateEvent event) {
        // Payment changes reload the order at once.
        getNowadayOder();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrderPayStateEvent2 event) {
        // The second payment event waits 1 s through handler message 6 before reloading.
        handler.sendEmptyMessageDelayed(6, 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetEvent ne) {
        // Only connected events act. The first starts the version check, which leads to the ad and
        // order check; later ones reload the order.
        if (ne.isNetCon()) {
            if (firstEnter) {
                handler.sendEmptyMessage(5);
                firstEnter = false;
            } else {
                getNowadayOder();
            }

        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(UpdateProgressBean updateProgressBean) {
        // Download progress from the updater. State 100 moves the dialog bar, and at 100 percent
        // the install starts and the dialog closes. States 101 to 104 show error toasts.
        if (updateProgressBean != null) {
            switch (updateProgressBean.getState()) {
                case 100:
                    int progress = updateProgressBean.getProgress();
                    VersionUpdateUtil.setProgress(progress, this);
                    if (mProgressBar != null) {
                        mProgressBar.setProgress(progress);
                    }
                    if (mTvProgressBar != null) {
                        mTvProgressBar.setText("\u6587\u4ef6\u4e0b\u8f7d\u4e2d...(" + progress + "%)");
                    }
                    if (progress == 100) {
                        DownLoadUtil.getInstance().onInstall(this, getPackageName());
                        if (mAlertDialog != null) {
                            mAlertDialog.dismiss();
                        }
                    }
                    break;
                case 101:// "数据异常"
                    CommUtil.showToast(this, "\u6570\u636e\u5f02\u5e38");
                    break;
                case 102:
                    CommUtil.showToast(this, "\u6ca1\u6709\u68c0\u6d4b\u5230\u5185\u5b58\u5361");
                    break;
                case 103:// "请求服务器异常"
                    CommUtil.showToast(this, "\u8bf7\u6c42\u670d\u52a1\u5668\u5f02\u5e38");
                    break;
                case 104:
                    CommUtil.showToast(this, "\u7cfb\u7edf\u672a\u77e5\u5f02\u5e38");
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Click dispatch by view id for the main screen, drawer, return checklist and navigation
        // sheet.
        switch (v.getId()) {
            case R.id.tv_help:
                Intent newHandIntent=new Intent(this,UseMethodActivity.class);
                startActivity(newHandIntent);
                break;
            case R.id.iv_showdrawer:
                drawer.openDrawer(Gravity.LEFT);
                break;
            case R.id.ll_choosecity://城市切换
                startActivity(new Intent(this, ChooseCityActivity.class));
                break;
            case R.id.ll_gosearch:
                if (!CommUtil.isNetworkAvaliable()) {
                    CommUtil.showToast(getApplicationContext(), "\u6ca1\u6709\u68c0\u6d4b\u5230\u7f51\u7edc");
                    return;
                }
                // Search needs a fix: location, city fields and order status go to the search
                // screen, whose result returns as request 4.
                if (setNeedPayLayoutVisible(false) != 6) {
                    if (mBdLocation != null) {
                        if (TextUtils.isEmpty(MyApplication.selCity)) {
                        }
                        if (TextUtils.isEmpty(MyApplication.selProvince)) {
                        }
                        Intent searchIntent = new Intent(this, AroundParkListByReturnActivity.class);
                        searchIntent.putExtra("province", mBdLocation.getProvince());
                        searchIntent.putExtra("city", mBdLocation.getCity());
                        searchIntent.putExtra("citycode", mBdLocation.getCityCode());
                        searchIntent.putExtra("district", mBdLocation.getDistrict());
                        searchIntent.putExtra("orderstatus", mOrderStatus);
                        searchIntent.putExtra("latitude", mBdLocation.getLatitude());
                        searchIntent.putExtra("longitude", mBdLocation.getLongitude());
                        startActivityForResult(searchIntent, 4);
                    } else {
                        if (!CommUtil.isNetworkAvaliable()) {
                            CommUtil.showToast(this, "\u6ca1\u6709\u68c0\u6d4b\u5230\u7f51\u7edc");
                            return;
                        }
                        CommUtil.showToast(this, "\u5730\u56fe\u6b63\u5728\u521d\u59cb\u5316\uff0c\u8bf7\u7a0d\u7b49\u641c\u7d22");
                    }
                }
                break;
            case R.id.iv_ad:
                // Reopens the ad by resetting the flag before asking again.
                isShowAD = false;
                getAdData();
                break;
            case R.id.iv_customerserv:
                // In state 6 the pay panel hides before customer service opens.
                setNeedPayLayoutVisible(true);
                DialogUtil.showKefuDialog(this);
                break;
            case R.id.iv_scanner:
                startActivity(new Intent(this, ScannerActivity.class));
                break;
            case R.id.tv_censorstate:
                if (status.getCensorStatus() == 0) {
                    Intent intent = new Intent(this, CardActivity0.class);
                    startActivity(intent);
                    return;
                } else if (status.getCensorStatus() == 2) {
                    Intent intent = new Intent(this, CardActivity0.class);
                    startActivity(intent);
                    return;
                } else if (status.getCensorStatus() == 3) {
                    Intent intent = new Intent(this, CardActivity0.class);
                    startActivity(intent);
                    return;
                } else if (status.getDepositStatus() == 0) {
                    Intent intent = new Intent(this, DepositActivity2.class);
                    intent.putExtra("isMainActivty", true);
                    startActivity(intent);
                    return;
                }
                break;
            case R.id.tv_detail:
                if (mSelectPark != null) {
                    Intent intent_parkSetail = new Intent(this, ParkDetailActivity.class);
                    intent_parkSetail.putExtra("mSelectPark", mSelectPark);
                    startActivity(intent_parkSetail);
                }
                break;
            case R.id.iv_driving_navigate:
                //行驶导航
                showActionSheetDialog();
                break;

            case R.id.iv_driving_carnavigate:
                showActionSheetDialog();
                break;
            case R.id.rl_gouserCar:
                if (setNeedPayLayoutVisible(false) != 6) {
                    // Cancels any queued map reload and asks for the park or car nearest the map
                    // centre.
                    if (target != null) {
                        handler.removeMessages(2);
                        getNearLimitOne(target.latitude, target.longitude);
                    }
                }
                break;
            case R.id.btn_goPay:
                // Sets the one-shot pay action, then reloads the order; the payment screen opens
                // only if the answer reports an unpaid order.
                onNeedPayOrderListener = new OnNeedPayOrderListener() {
                    @Override
                    public void onHaveNeedPayOrder() {
                        Intent intent_orderDtail = new Intent(MainActivity.this, OrderDetailsWaitPayActivity.class);
                        intent_orderDtail.putExtra("orderNo", mOrderNo);
                        startActivity(intent_orderDtail);
                        onNeedPayOrderListener = null;
                    }
                };
                getNowadayOder();


                break;

            case R.id.ll_findcar:
            case R.id.iv_searchcar:
                onSearch();
                break;
            case R.id.ll_navigation:
                showActionSheetDialog();
                break;
            case R.id.ll_opendoor:
                showOpenDoorDialog();
                break;
            case R.id.tv_canclecountdown:
                final String content2 = "\u662f\u5426\u8981\u53d6\u6d88\u8ba2\u5355\u5417\uff1f";
                DialogUtil.showHintDialog(this, content2, new DialogUtil.OnDialogDoubleClickListener() {
                    @Override
                    public void onClose(View view) {

                    }

                    @Override
                    public void onConfirm(View view) {
                        cancelOrder(mOrderNo);
                    }
                });
                break;
            case R.id.iv_position2:
            case R.id.iv_position:
                getLoacation();
                break;
            case R.id.tv_warn_recharge:
                Intent warnIntent = new Intent(this, RechargeActivity.class);
                warnIntent.putExtra("fromMain", true);
                startActivity(warnIntent);
                break;
            case R.id.tv_car_detail:
                //查看车辆导航
                showActionSheetDialog();
                break;
            case R.id.ll_feedetail:
                if (mTripOrderBean != null) {
                    Intent chargedetailIntent = new Intent(this, OrderChargeDetailActivity.class);
                    chargedetailIntent.putExtra("orderNo", mTripOrderBean.getOrderNo());
                    startActivityForResult(chargedetailIntent, 17);
                }
                break;
            case R.id.ll_viewnetpoint:
                //查看网点
                if (carLat > 0.0 && carLon > 0.0) {
                    Intent netPointIntent = new Intent(this, NetPointActivity.class);
                    netPointIntent.putExtra("carLatitude", carLat);
                    netPointIntent.putExtra("carLongitude", carLon);
                    if (mTripOrderBean != null) {
                        netPointIntent.putExtra("returncarstatus", mTripOrderBean.getReturnCarStatus());
                    }
                    startActivity(netPointIntent);
                }
                break;

            case R.id.iv_opendoor:
                // A plain unlock may fall back to Bluetooth when offline.
                isStartPower = false;
                onUnLock(mOrderNo, isStartPower);
                break;
            case R.id.iv_closedoor:
                onLock();
                break;
            case R.id.iv_returncar://还车
                returnCar();
                break;
            case R.id.btn_close://关闭bottomDialog
                dialog.dismiss();
                break;
            case R.id.tv_breakdown:
            case R.id.iv_breakdown:
                setReturnDialogView1(iv_breakDown);
                break;
            case R.id.tv_nopersonnothing:
            case R.id.iv_nopersonnothing:
                setReturnDialogView1(iv_noPersonNoThing);
                break;
            case R.id.tv_closedoorwindow:
            case R.id.iv_closedoorwindow:
                setReturnDialogView1(iv_closeDoor);
                break;
            case R.id.tv_ground:
            case R.id.iv_ground:
                // Ground clears both sub-panels and every sub-option, so stop_type goes back to 0.
                if (!iv_ground.isSelected()) {
                    stop_type = 0;
                    iv_underground.setSelected(false);
                    iv_ground.setSelected(true);
                    iv_parkingstructure.setSelected(false);
                    ll_underground_detail.setVisibility(View.GONE);
                    ll_parkstation_detail.setVisibility(View.GONE);
                    iv_park_1.setSelected(false);
                    iv_park_2.setSelected(false);
                    iv_park_3.setSelected(false);
                    iv_underground_1.setSelected(false);
                    iv_underground_2.setSelected(false);
                    iv_underground_3.setSelected(false);
                    judgeReturnState();
                }
                break;
            case R.id.tv_parkingstructure:
            case R.id.iv_parkingstructure:
                // The parking-structure panel opens even on a repeated tap; setReturnDialogView2
                // ignores the repeat.
                ll_underground_detail.setVisibility(View.GONE);
                ll_parkstation_detail.setVisibility(View.VISIBLE);
                setReturnDialogView2(iv_parkingstructure, iv_ground, iv_underground);
                break;
            case R.id.ll_park_1:
                // stop_type is set before the radio update, so a repeated tap keeps the same
                // value.
                stop_type = 1;//停车塔1
                setReturnDialogView2(iv_park_1, iv_park_2, iv_park_3, iv_underground_1, iv_underground_2, iv_underground_3);
                break;
            case R.id.ll_park_2:
                stop_type = 2;//停车塔2
                setReturnDialogView2(iv_park_2, iv_park_1, iv_park_3, iv_underground_1, iv_underground_2, iv_underground_3);
                break;
            case R.id.ll_park_3:
                stop_type = 3;//停车塔3
                setReturnDialogView2(iv_park_3, iv_park_1, iv_park_2, iv_underground_1, iv_underground_2, iv_underground_3);
                break;
            case R.id.tv_underground:
            case R.id.iv_underground:
                ll_underground_detail.setVisibility(View.VISIBLE);
                ll_parkstation_detail.setVisibility(View.GONE);
                setReturnDialogView2(iv_underground, iv_ground, iv_parkingstructure);
                break;
            case R.id.ll_underground_1:
                stop_type = 4;//地下停车场1
                setReturnDialogView2(iv_underground_1, iv_underground_2, iv_underground_3, iv_park_1, iv_park_2, iv_park_3);
                break;
            case R.id.ll_underground_2:
                stop_type = 5;//地下停车场2
                setReturnDialogView2(iv_underground_2, iv_underground_1, iv_underground_3, iv_park_1, iv_park_2, iv_park_3);
                break;
            case R.id.ll_underground_3:
                stop_type = 6;//地下停车场3
                setReturnDialogView2(iv_underground_3, iv_underground_1, iv_underground_2, iv_park_1, iv_park_2, iv_park_3);
                break;
            case R.id.btn_baidu:
                //百度地图导航
                Map_Util.goBaiDuNagvition(this, isDriving, mTripOrderBean, mSelectPark, mNowadayOrder);
                break;
            case R.id.btn_gaode:
                //高德地图导航
                if (isDriving) {
                    if (mSelectPark != null) {
                        double[] lat_Lon = MapUtil.bdToGaoDe(Double.parseDouble(mSelectPark.getLatitude()), Double.parseDouble(mSelectPark.getLongitude()));
                        Map_Util.goGaoDeNagvition(this, lat_Lon);
                    } else {
                        if (mTripOrderBean != null) {
                            double[] lat_Lon = MapUtil.bdToGaoDe(mTripOrderBean.getLatitude(), mTripOrderBean.getLongitude());
                            Map_Util.goGaoDeNagvition(this, lat_Lon);
                        } else {
                            CommUtil.showToast(getApplicationContext(), "\u5524\u8d77\u5bfc\u822a\u5931\u8d25\uff01");
                        }
                    }
                } else {
                    double[] lat_Lon = MapUtil.bdToGaoDe(mNowadayOrder.getLatitude(), mNowadayOrder.getLongitude());
                    Map_Util.goGaoDeNagvition(this, lat_Lon);
                }
                break;

            case R.id.tv_illegal_status:
                // An empty stored memberNo means not logged in. Each entry then opens
                // LoginActivity with its own request code.
                if (!TextUtils.isEmpty(SPUtil.getString("memberNo", ""))) {
                    Intent illegalIntent = new Intent(this, CarIllegalActivity.class);
                    startActivity(illegalIntent);
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), 9);
                }
                break;
            case R.id.iv_head:
                // Logged in, the avatar opens profile editing with request 13, which refreshes the
                // header; logged out it opens login and closes the drawer.
                if (!TextUtils.isEmpty(SPUtil.getString("memberNo", ""))) {
                    Intent intentMyWallet = new Intent(this, UserInfoFixActivity.class);
                    startActivityForResult(intentMyWallet, 13);
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), 10);
                    DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                    mDrawerLayout.closeDrawer(GravityCompat.START );
                }
                break;
            //侧滑左边的布局监听
            case R.id.my_order:
                // Logged-out drawer entries open login with a request code that onActivityResult
                // maps back to the intended screen.
                if (!TextUtils.isEmpty(SPUtil.getString("memberNo", ""))) {
                    Intent intent = new Intent(this, MyOrderListActivity.class);
                    startActivity(intent);
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), 5);
                }
                break;
            case R.id.mywallet:
                if (!TextUtils.isEmpty(SPUtil.getString("memberNo", ""))) {
                    Intent intentMyWallet = new Intent(this, MyWalletActivity.class);
                    startActivity(intentMyWallet);
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), 6);
                }
                break;
            case R.id.ll_cashcoupon:
                if (!TextUtils.isEmpty(SPUtil.getString("memberNo", ""))) {
                    Intent cashIntent = new Intent(this,CashCouponActivity.class);
                    startActivity(cashIntent);
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), 18);
                }
                break;
            case R.id.myCoupon:
                if (!TextUtils.isEmpty(SPUtil.getString("memberNo", ""))) {
                    Intent intentMyWallet = new Intent(this, MyCouponActivity.class);
                    startActivity(intentMyWallet);
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), 19);
                }
                break;
            case R.id.tv_card:
                if (!TextUtils.isEmpty(SPUtil.getString("memberNo", ""))) {
                    Intent intent_card = new Intent(this, CardActivity0.class);
                    startActivity(intent_card);
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), 8);
                }
                break;
            case R.id.tv_invite:
                if (!TextUtils.isEmpty(SPUtil.getString("memberNo", ""))) {
                    Intent inviteIntent=new Intent(this, InviteCodeActivity.class);
                    startActivity(inviteIntent);
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), 16);
                }

                break;
            case R.id.tv_supply:
                if (!TextUtils.isEmpty(SPUtil.getString("memberNo", ""))) {
                    Intent supplyIntent=new Intent(this, ParkOpenAdviceActivity.class);
                    startActivity(supplyIntent);
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), 15);
                }
                break;
            case R.id.tv_setting:
                if (!TextUtils.isEmpty(SPUtil.getString("memberNo", ""))) {
                    Intent intent_FogetWd=new Intent(this, SettingActivity.class);
                    startActivityForResult(intent_FogetWd, 12);
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), 7);
                }
                break;
        }
    }


    private void initView() {

        // Binds fields to layout views and sends clicks to onClick. The adapter is created at the
        // end over the empty car list, so getNowadayOder can set its order number before any park
        // is chosen.
        drawer = findViewById(R.id.drawer_layout);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);//解锁抽屉

        warn2 = (CardView) findViewById(R.id.cv_warn2);
        tvSupply = (LinearLayout) findViewById(R.id.tv_supply);

        ll_cashcoupon = (LinearLayout) findViewById(R.id.ll_cashcoupon);

        tv_censorstate = (TextView) findViewById(R.id.tv_censorstate);
        mLL_needPay = findViewById(R.id.ll_needPay);
        btn_goPay = findViewById(R.id.btn_goPay);

        tv_searchempty = findViewById(R.id.tv_searchempty);
        tv_titlename = findViewById(R.id.tv_titlename);

        llDriving = findViewById(R.id.ll_driving);


        tvCarDetail=findViewById(R.id.tv_car_detail);
        tvDriveprice = findViewById(R.id.tv_driveprice);
        llViewnetpoint = findViewById(R.id.ll_viewnetpoint);
        ivOpendoor = findViewById(R.id.iv_opendoor);
        ivClosedoor = findViewById(R.id.iv_closedoor);
        ivSearchcar = findViewById(R.id.iv_searchcar);
        ivReturncar = findViewById(R.id.iv_returncar);
        iv_ad = findViewById(R.id.iv_ad);
        ll_navigation = findViewById(R.id.ll_navigation);
        mCarModle = (TextView) findViewById(R.id.tv_carmodle);
        mCarPlateNo_tv = (TextView) findViewById(R.id.tv_carPlateNo);
        mRagMileage = (TextView) findViewById(R.id.tv_ragmileage);
        mCountDown = (TextView) findViewById(R.id.tv_countdown);
        mCancleCountDown = (ImageView) findViewById(R.id.tv_canclecountdown);
        mOpenDoor = (LinearLayout) findViewById(R.id.ll_opendoor);
        mfindCar = (LinearLayout) findViewById(R.id.ll_findcar);
        mOrderCarBar = (LinearLayout) findViewById(R.id.ll_ordercarbar);

        tv_illegal_status = findViewById(R.id.tv_illegal_status);

        //获取地图控件引用
        mMapView = (MapView) findViewById(R.id.bmapView);
        mViewPager = findViewById(R.id.viewpager);
        // Page margin comes from resources; up to three pages on each side stay loaded.
        mViewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.page_margin));
        mViewPager.setOffscreenPageLimit(3);
        mIv_position = findViewById(R.id.iv_position);
        mIv_position2 = findViewById(R.id.iv_position2);
        my_order = (LinearLayout) findViewById(R.id.my_order);
        my_wallet = (LinearLayout) findViewById(R.id.mywallet);
        my_coupon = (LinearLayout) findViewById(R.id.myCoupon);
        tv_name = findViewById(R.id.tv_name);
        iv_head = findViewById(R.id.iv_head);
        tvLevel = findViewById(R.id.tv_level);
        ivLevel = findViewById(R.id.iv_level);
        ivCarCaution = findViewById(R.id.iv_car_caution);


        //标记
        mPoint = findViewById(R.id.iv_marker);
        iv_driving_navigate = findViewById(R.id.iv_driving_navigate);
        mParkInfor = (LinearLayout) findViewById(R.id.ll_parkinfo);
        mParkName = (TextView) findViewById(R.id.tv_parkName);
        mAddressDetail = (TextView) findViewById(R.id.tv_addressDetail);
        tv_detail = findViewById(R.id.tv_detail);
        tv_detail2 = findViewById(R.id.tv_detail2);
        tv_useagemile = findViewById(R.id.tv_useagemile);
        tv_driving_address = findViewById(R.id.tv_driving_address);
        tv_driving_distance = findViewById(R.id.tv_driving_distance);
        tv_driving_parkname = findViewById(R.id.tv_driving_parkname);
        tv_driving_duration = findViewById(R.id.tv_driving_duration);
        //开门获取车辆信息
        mUserCar_rl = findViewById(R.id.rl_gouserCar);
        ll_gosearch = findViewById(R.id.ll_gosearch);
        llFeedetail = findViewById(R.id.ll_feedetail);
        ll_parkinfo_driving = findViewById(R.id.ll_parkinfo_driving);
        llWarn = findViewById(R.id.ll_warn);
        tvWarnFee = findViewById(R.id.tv_warn_fee);
        tvWarnDuration = findViewById(R.id.tv_warn_duration);
        tvWarnRecharge = findViewById(R.id.tv_warn_recharge);
        tv_city = findViewById(R.id.tv_city);
        inviteLayout=findViewById(R.id.tv_invite);
        ll_choosecity = findViewById(R.id.ll_choosecity);
        llCarinfoDriving = findViewById(R.id.ll_carinfo_driving);
        tvDrivingCarname = findViewById(R.id.tv_driving_carname);
        tvDrivingCardistance = findViewById(R.id.tv_driving_cardistance);
        tvDrivingCaraddress = findViewById(R.id.tv_driving_caraddress);
        ivDrivingCarnavigate = findViewById(R.id.iv_driving_carnavigate);


        // The stored isShare defaults to -1, which hides the invite entry.
        isShare= SPUtil.getInt("isShare",-1);
        inviteLayout.setVisibility(isShare==1? View.VISIBLE:View.GONE);
        //设置点击事件
        findViewById(R.id.tv_card).setOnClickListener(this);
        findViewById(R.id.tv_setting).setOnClickListener(this);
        findViewById(R.id.tv_help).setOnClickListener(this);
        findViewById(R.id.iv_customerserv).setOnClickListener(this);
        findViewById(R.id.iv_showdrawer).setOnClickListener(this);
        findViewById(R.id.iv_driving_navigate).setOnClickListener(this);
        findViewById(R.id.tv_invite).setOnClickListener(this);
        findViewById(R.id.tv_warn_recharge).setOnClickListener(this);
        findViewById(R.id.ll_choosecity).setOnClickListener(this);
        ll_gosearch.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        tv_illegal_status.setOnClickListener(this);
        my_order.setOnClickListener(this);
        my_wallet.setOnClickListener(this);
        mIv_position.setOnClickListener(this);
        mIv_position2.setOnClickListener(this);
        mUserCar_rl.setOnClickListener(this);
        mCancleCountDown.setOnClickListener(this);
        mOpenDoor.setOnClickListener(this);
        mfindCar.setOnClickListener(this);
        ll_navigation.setOnClickListener(this);
        llViewnetpoint.setOnClickListener(this);
        ivOpendoor.setOnClickListener(this);
        ivClosedoor.setOnClickListener(this);
        ivSearchcar.setOnClickListener(this);
        ivReturncar.setOnClickListener(this);

        btn_goPay.setOnClickListener(this);
        tv_detail.setOnClickListener(this);
        tv_censorstate.setOnClickListener(this);
        tvSupply.setOnClickListener(this);
        llFeedetail.setOnClickListener(this);
        mParkInfor.setOnClickListener(this);
        my_coupon.setOnClickListener(this);
        iv_ad.setOnClickListener(this);
        ll_cashcoupon.setOnClickListener(this);
        tvCarDetail.setOnClickListener(this);


        iv_scanner = findViewById(R.id.iv_scanner);
        iv_scanner.setOnClickListener(this);


        ivDrivingCarnavigate.setOnClickListener(this);
        selectCarAdapter = new SelectCarAdapter(this);
        selectCarAdapter.setData(mCarVodatas);
        mViewPager.setAdapter(selectCarAdapter);
        mViewPager.setOnPageChangeListener(this);

    }

    /**
     * 显示进度对话框
     *
     * @param mContext 上下文
     */
    public void showProgressDialog(final Context mContext) {
        // Download dialog that cannot be cancelled. Its content is set after show, because
        // AlertDialog installs its own content when first shown. The bar runs 0 to 100 and
        // onEventBus updates it.
        mAlertDialog = new AlertDialog.Builder(mContext, R.style.TransparentDialog).create();
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(false);
        mAlertDialog.show();
        Window window = mAlertDialog.getWindow();
        window.setContentView(R.layout.layout_dialog_update_progress);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = mAlertDialog.getWindow().getAttributes();
        window.setAttributes(lp);
        mTvProgressBar = (TextView) mAlertDialog.findViewById(R.id.tvContent);
        mProgressBar = (ProgressBar) mAlertDialog.findViewById(R.id.progressBar);
        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);
    }


    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    /**
     * 根据经纬度查询地址
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // Fills the car address from a reverse geocode as city, district, street and number joined
        // without separators.
        ReverseGeoCodeResult.AddressComponent addressDetail = reverseGeoCodeResult.getAddressDetail();
        // A failed lookup has no address and leaves the text as it is.
        if (addressDetail == null) {
            return;
        }
        String formatAddress = addressDetail.city + addressDetail.district + addressDetail.street + addressDetail.streetNumber;
        tvDrivingCaraddress.setText(formatAddress);

    }

    @Override
    public void bluetooth_not_start() {

        // Bluetooth is off: ask BleCtrl to turn it on.
        BleCtrl.getInstance().onOpenBlueTooth();
    }

    @Override
    public void bluetooth_start_success(final int type) {
        // The adapter is on: connect, passing the pending action type on to
        // bluetooth_conn_success.
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {


                BleCtrl.getInstance().connect(type);
            }
        });

    }

    @Override
    public void bluetooth_conn_fail() {
        // Connection failed: toast and log on the UI thread.
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {


                CommUtil.showToast(MainActivity.this, "蓝牙连接失败");
                LogUtil.e("蓝牙连接失败");
            }
        });

    }

    @Override
    public void bluetooth_conn_success(final int type) {

        // The type given to connect picks the confirmation text and command; other types show
        // nothing.
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                String content = "";
                // The command is only sent after the user confirms the dialog; closing the dialog
                // sends nothing.
                switch (type) {

                    case BleCtrl.FINDCAR://寻车
                        content = getResources().getString(R.string.ble_findcar);
                        DialogUtil.showHintDialog(MainActivity.this, content, new DialogUtil.OnDialogDoubleClickListener() {
                            @Override
                            public void onConfirm(View view) {
                                BleCtrl.getInstance().onFindCar();
                            }


                            @Override
                            public void onClose(View view) {
                            }

                        });
                        break;
                    case BleCtrl.OPENDDOR://开车门
                        content = getResources().getString(R.string.ble_opendoor);
                        DialogUtil.showHintDialog(MainActivity.this, content, new DialogUtil.OnDialogDoubleClickListener() {
                            @Override
                            public void onConfirm(View view) {
                                BleCtrl.getInstance().onUnlock();
                            }


                            @Override
                            public void onClose(View view) {
                            }

                        });
                        break;
                    case BleCtrl.CLOSEDOOR://关车门
                        content = getResources().getString(R.string.ble_closedoor);
                        DialogUtil.showHintDialog(MainActivity.this, content, new DialogUtil.OnDialogDoubleClickListener() {
                            @Override
                            public void onConfirm(View view) {
                                BleCtrl.getInstance().onLock();
                            }

                            @Override
                            public void onClose(View view) {
                            }

                        });
                        break;
                    default:
                        break;
                }

            }
        });


    }

    @Override
    public void bluetooth_receive_success(final String receive) {
        // Bluetooth reply handler, run on the UI thread. The hex reply is turned into text, and
        // for action replies only 1 counts as success.
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String notifyResult = HexUtil.hexString2String(receive);

                // Replies carry no command id, so the reply is matched to the last command BleCtrl
                // sent through bleCtrlType. RETURNCAR has no branch and is ignored.
                switch (BleCtrl.getInstance().bleCtrlType) {

                    case BleCtrl.FINDCAR: //返回寻车指令执行结果
                        if (notifyResult.equals("1")) {
                            onSearch(true, TYPE_BLUETOOTH);
                            // After a successful command, a status query (QUERY) follows so the
                            // new car state is read back and reported.
                            BleCtrl.getInstance().onQueryStates();
                        } else {
                            CommUtil.showToast(MainActivity.this, "寻车失败");
                        }
                        break;
                    case BleCtrl.OPENDDOR: //返回开锁指令执行结果
                        if (notifyResult.equals("1")) {
                            // A Bluetooth unlock starts billing now. The time goes through
                            // onUnLock to BlueToothUpdateOrder because startTime is non-empty;
                            // code 101 is not -6.
                            startBillingTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                            onUnLock(true,TYPE_BLUETOOTH,101,startBillingTime);
                            BleCtrl.getInstance().onQueryStates();

                        } else {
                            CommUtil.showToast(MainActivity.this, "开车门失败，请重试");
                        }
                        break;
                    case BleCtrl.CLOSEDOOR: //返回关锁指令执行结果

                        if (notifyResult.equals("1")) {
                            onLock(true,TYPE_BLUETOOTH);
                            BleCtrl.getInstance().onQueryStates();
                        } else {
                            CommUtil.showToast(MainActivity.this, "关车门失败，请重试");
                        }

                        break;

                    case BleCtrl.QUERY://查询车辆状态
                        // Drops the first six hex characters (three bytes) and strips the device
                        // serial from the rest before decoding.
                        String subString = receive.substring(6);
                        subString = subString.replace(mBlueToothSn, "");
                        byte[] bytes_statues = HexUtil.decodeHex(subString);

                        // BleCtrl.parseData turns the status bytes into the text fields that
                        // onBlueToothControl reads by index.
                        String[] strings = BleCtrl.getInstance().parseData(bytes_statues);
                        onBlueToothControl(mCarPlateNo, mBlueToothSn, strings);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    private void onBlueToothControl(String carPlateNo, String deviceNo, String[] arr) {

         // Reports the parsed Bluetooth status to the server. Fields by index: 0 time, 1
         // longitude, 2 latitude, 3 speed, 6 mileage, 7 car status, 8 door status, 11 auxiliary
         // battery, 12 signal; 4, 5, 9 and 10 are not sent. arr needs at least 13 entries, and
         // those parsed as numbers must be numeric, or valueOf throws. The answer is ignored.
         BlueToothControlParam param = new BlueToothControlParam();
        param.setAuxBatteryVoltage(Double.valueOf(arr[11]));
        param.setCarDoorStatus(Integer.valueOf(arr[8]));
        param.setCarPlateNo(carPlateNo);
        param.setCarStatus(Integer.valueOf(arr[7]));
        param.setDeviceNo(deviceNo);
        param.setLatitude(Double.valueOf(arr[2]));
        param.setLongitude(Double.valueOf(arr[1]));
        param.setMileage(Double.valueOf(arr[6]));
        param.setNetworkSignalValue(Integer.valueOf(arr[12]));
        param.setNowDate(arr[0]);
        param.setSpeed(Double.valueOf(arr[3]));

        executeRequest(new BaseRequest(param, new MyResponseListener<CarStatusResponse>(this, false, false) {
            @Override
            public void onResponse(CarStatusResponse carStatusResponse) {
                super.onResponse(carStatusResponse);

            }
        }, new MyResponseErrorListener(MainActivity.this, false)), false);
    }
}
