package cn.com.gallelia.shangxia.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Point;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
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
import cn.com.gallelia.shangxia.bean.GetNowadayOrderBean;
import cn.com.gallelia.shangxia.bean.ParkBean;
import cn.com.gallelia.shangxia.bean.PersonalCenterBean;
import cn.com.gallelia.shangxia.bean.PolygonalStationBean;
import cn.com.gallelia.shangxia.bean.TripOrderBean;
import cn.com.gallelia.shangxia.bean.UpdateBean;
import cn.com.gallelia.shangxia.ble.BlueToothStatesListener;
import cn.com.gallelia.shangxia.ble.BluetoothDeviceManager;
import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.inface.OnCarControlListener;
import cn.com.gallelia.shangxia.inface.OnCheckVersionListener;
import cn.com.gallelia.shangxia.inface.OnNeedPayOrderListener;
import cn.com.gallelia.shangxia.map.DrivingRouteOverlay;
import cn.com.gallelia.shangxia.map.MyOrientationListener;
import cn.com.gallelia.shangxia.map.WalkingRouteOverlay;
import cn.com.gallelia.shangxia.map.clusterutil.MarkerManager;
import cn.com.gallelia.shangxia.map.clusterutil.OvlayItem;
import cn.com.gallelia.shangxia.map.clusterutil.clustering.ClusterManager;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.AdParam;
import cn.com.gallelia.shangxia.net.params.PersonalCenterParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.AdResponse;
import cn.com.gallelia.shangxia.net.response.GetStatusResponse;
import cn.com.gallelia.shangxia.net.response.PersonalCenterResponse;
import cn.com.gallelia.shangxia.reciever.NetConnectionReceiver;
import cn.com.gallelia.shangxia.utils.CommUtil;
import cn.com.gallelia.shangxia.utils.DensityUtil;
import cn.com.gallelia.shangxia.utils.DialogUtil;
import cn.com.gallelia.shangxia.utils.SPUtil;
import cn.com.gallelia.shangxia.utils.StatusBarUtils;
import cn.com.gallelia.shangxia.utils.VersionUpdateUtil;
import cn.com.gallelia.shangxia.widget.CircleAngleDialog;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;

/**
 * Main map screen. It receives map, marker-cluster, location, route-plan, reverse-geocode and
 * Bluetooth state callbacks directly.
 */
public class MainActivity extends BaseActivity implements BaiduMap.OnMarkerClickListener,
        View.OnClickListener, OnGetRoutePlanResultListener, InfoWindow.OnInfoWindowClickListener, ViewPager.OnPageChangeListener
        , ClusterManager.OnClusterClickListener<OvlayItem>, ClusterManager.OnClusterItemClickListener<OvlayItem>, ClusterManager.MapStatusChangeToParkReflesh
        , BaiduMap.OnMapClickListener, BDLocationListener, BaiduMap.OnMapStatusChangeListener
        , OnGetGeoCoderResultListener, BlueToothStatesListener {

    /**
     * Static handle to the most recently created instance, assigned in onCreate.
     */
    public static MainActivity mInstance;//activity实例

    private static final int TYPE_BLUETOOTH = 1;
    private static final int TYPE_NETWORK = 2;
    private MyOrientationListener myOrientationListener; // 方向传感器
    private double carLat, carLon;

    private boolean isShowAD = false;
    private static final int BAIDU_READ_PHONE_STATE = 100;
    private static final int BAIDU_READ_PHONE_STATE2 = 100;
    /**
     * 广播接收
     */
    private NetConnectionReceiver myReceiver;
    /**
     * Current compass heading, updated by the orientation listener set up in initMap.
     */
    private float mCurrentX = 100;
    private CountDownTimer mCountDownTimer;
    /**
     * Main-thread message hub. 0 runs the start-up check (ad, then today's order once located), 1
     * loads the order detail, 2 searches around a map point, 3 shows or hides the search hint, 4
     * hides it, 5 runs the version check, 6 reloads today's order. The callback returns false, and
     * no Handler subclass is used, so nothing else handles these messages.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String saveDate = SPUtil.getString("showadtime", "");

                    // With no saved ad day an ad request is always made. Otherwise one is made
                    // only when CommUtil.compareDate reports true for today against the saved day.
                    if (!TextUtils.isEmpty(saveDate)) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        String nowDate = format.format(new Date().getTime());
                        boolean b = CommUtil.compareDate(nowDate, saveDate);
                        if (b) {
                            getAdData();
                        }
                    } else {
                        getAdData();
                    }
                    // Polls every 500 ms until a location has arrived and isAlreadyWalk is false.
                    // Each retry repeats the ad check above, so only the isShowAD guard in
                    // getAdData keeps a shown ad from being requested again.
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
                        // mTripOrderBean is read right after getOrderDetail is called. The around
                        // search runs only if a trip bean is already held at this point.
                        if (mTripOrderBean != null) {
                            getCarAndParkByAround(mTripOrderBean.getLatitude(), mTripOrderBean.getLongitude());
                        }
                    }
                    break;
                case 2:
                    LatLng target = (LatLng) msg.obj;
                    // No around search is made while state is 4 or 5, even if the map target
                    // moved.
                    if (target != null && state != 4 && state != 5) {
                        getCarAndParkByAround(target.latitude, target.longitude);
                    }
                    break;
                case 3:
                    Bundle b = (Bundle) msg.obj;
                    boolean isShow = b.getBoolean("isShow");
                    // A missing "continue" key defaults to -1, so the hint stays until hidden. Any
                    // positive value auto-hides it 3000 ms later through message 4.
                    int aContinue = b.getInt("continue", -1);
                    String info= b.getString("info");

                    tv_searchempty.setVisibility(isShow ? View.VISIBLE : View.GONE);
                    tv_searchempty.setText(info);
                    if (aContinue > 0) {
                        handler.sendEmptyMessageDelayed(4, 3000);
                    }
                    break;
                case 4:
                    // Drops any other pending hide, so repeated show requests leave at most the
                    // one hide that is now running.
                    handler.removeMessages(4);
                    tv_searchempty.setVisibility(View.GONE);
                    break;
                case 5:
                    // Every outcome except a forced update goes on to message 0. A confirmed
                    // forced update keeps its UpdateBean and shows the progress dialog instead, so
                    // the start-up flow does not run. A cancelled forced update exits the app.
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
    int start1 = 0, end1 = 0, start2 = 0, end2 = 0;
    private OnCarControlListener onCarControlListener;
    private List<CarVoBean> mCarVodatas = new ArrayList<>();
    private List<CarVoBean> mSelectedCarVodatas = new ArrayList<>();
    private List<PolygonalStationBean> polygonalStationBeanList;
    private String mOrderNo;
    private int isShare;
    private OnNeedPayOrderListener onNeedPayOrderListener = null;
    private TripOrderBean mTripOrderBean;
    private String mCarPlateNo = "";
    private CarVoBean mSelectCarVo;
    private String startBillingTime = "";
    private String key;
    private Timer mTimer;

    private static final int PARK_TYPE = 3, CAR_TYPE = 4;//网点和车辆图标
    private boolean isAlreadyWalk = false;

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
    private ClusterManager<OvlayItem> mClusterManager;
    private TextView mCountDown;
    private CountDownTimer mCountDownTimerCancel;
    private DrivingRouteOverlay mDrivingRouteOverlay;
    private long mExitTime;
    private ImageView mIv_position;
    private ImageView mIv_position2;
    private LinearLayout mLL_needPay;
    private MapView mMapView;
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
    private GetStatusResponse.Status status;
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
    private String mBlueToothMac = "";
    private String mBlueToothSn = "";
    private String mBlueToothKey = "";
    private String parkOrCar = "";
    /**
     * Starting map zoom level.
     */
    private float zoom = 14.0F;
    private LocationClient mLocationClient = null;
    private Marker marker_point = null;
    private RoutePlanSearch mSearch = null;
    private int page = 0;
    private int stop_type = 0;
    private int state = -1;
    private int mOrderStatus = -1;
    private boolean isMainActivity = true;
    private boolean isStarPathPlaning = false;
    private boolean isOnMarkerClick = false;
    private boolean isRentCar = false;
    private boolean isLocation = false;
    private boolean isLoadAroundList = false;
    private boolean isDriving = false;
    private boolean iscancleOrder = false;
    private boolean isGetOrderDetail = false;
    private boolean firstEnter = true;
    private boolean isStartPower = false;
    private List<Overlay> mOverlay = new ArrayList<>();
    private List<OvlayItem> item_park = new ArrayList<>();
    private List<OvlayItem> item_car = new ArrayList<>();
    private List<Overlay> polyMarkers = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any init step, so code reached from the steps below can already use
        // mInstance.
        mInstance = this;
        //设置状态栏黑色字体
        StatusBarUtils.StatusBarLightMode(this);
        // The layout must be set before initView finds the views that initMap and initLocation
        // use.
        setContentView(R.layout.activity_main);
        BluetoothDeviceManager.getInstance().init(this);
        EventBus.getDefault().register(this);
        registerReceiver();
        initView();
        // Must run after initView, which supplies mMapView, and before initLocation, which uses
        // mBaiduMap.
        initMap();
        initLocation();
        // Decides whether the login button is shown; see getPersonalCenter.
        getPersonalCenter();

        // The reverse geocoder reports back to this activity through onGetGeoCodeResult.
        geoCoder = GeoCoder.newInstance();
        reverseGeoCodeOption = new ReverseGeoCodeOption();
        geoCoder.setOnGetGeoCodeResultListener(this);
    }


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
        // Marker clicks and map status changes go to the cluster manager first. It calls back into
        // this activity through the cluster, item and refresh listeners set below.
        mBaiduMap.setOnMarkerClickListener(mClusterManager);
        mClusterManager.setOnClusterClickListener(this);
        mClusterManager.setOnClusterItemClickListener(this);
        mClusterManager.setMapStatusChangeToParkReflesh(this);
        mBaiduMap.setOnMapStatusChangeListener(mClusterManager); // 监听地图的的变换
        // Places the compass 25 dp from the left and 75 dp from the top, converted to pixels for
        // the current screen density.
        mBaiduMap.setCompassPosition(new Point(DensityUtil.dip2px(getApplicationContext(), 25), DensityUtil.dip2px(getApplicationContext(), 75)));
        mMapView.showZoomControls(false);// 隐藏缩放按钮
        mMapView.showScaleControl(false);// 隐藏比例尺按钮
        //设置路线规划
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
    }

    private void initLocation() {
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
        // The location layer must be enabled before fixes can be shown with the icon configured
        // below.
        mBaiduMap.setMyLocationEnabled(true);
        // 定位图层显示方式
        MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.userlocation_icon);

        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                mCurrentMode, true, mCurrentMarker));
        // Runs last, so the option and the map layer are both set before any fix can arrive.
        onLocationStart();
    }

    public void onLocationStart() {
        // Does nothing if initLocation has not yet created the client.
        if (mLocationClient != null) {
            LocationManager locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
            // 仅在GPS未开启时启动定位
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                mLocationClient.start();
            }
        }
    }

    /**
     * The stored member number only decides whether to call the server; the request itself uses
     * MyApplication.getMemberno().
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
                            // The profile is cached before setShowLoginBtn runs. If the response
                            // is null or has no data, setShowLoginBtn is not called from here.
                            SPUtil.setObject("PersonalCenterBean", personalCenterBean);
                            setShowLoginBtn();
                        }
                    }
                }
            }, new MyResponseErrorListener(this)), false);
        }else{
            // With no stored member number no request is made, and the login button state is set
            // at once.
            setShowLoginBtn();
        }

    }

    /**
     * isShowAD stops a second ad request once an ad has been shown by this instance; it is never
     * reset here.
     */
    private void getAdData() {
        if (!isShowAD) {
            AdParam param = new AdParam();
            executeRequest(new BaseRequest(param, new MyResponseListener<AdResponse>(this, false, false) {
                @Override
                public void onResponse(AdResponse adResponse) {
                    super.onResponse(adResponse);
                    // Only the first item's picture URL is checked, but the whole list goes to the
                    // dialog. An empty list or a blank first URL shows nothing and saves no ad
                    // day.
                    if (adResponse.isSuccess() && adResponse.getData() != null) {
                        List<AdBean> data = adResponse.getData();
                        if (data != null && data.size() > 0) {
                            if (!TextUtils.isEmpty(data.get(0).getAdvertPicUrl())) {
                                isShowAD = true;
                                DialogUtil.showADDialog(MainActivity.this, data);
                                // The day is saved only when an ad is actually shown, so a failed
                                // or empty request lets message 0 try again.
                                setAdTime();
                            }
                        }
                    } else {
                        // An unsuccessful response shows the server's message as a toast. A
                        // network error adds nothing beyond the base error listener.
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
        // Day-only format, so the time of day is dropped. Message 0 compares the stored value in
        // this same format.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String adDate = format.format(new Date().getTime());
        SPUtil.put("showadtime", adDate);
    }
}
