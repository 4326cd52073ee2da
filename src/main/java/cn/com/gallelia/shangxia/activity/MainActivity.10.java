package cn.com.gallelia.shangxia.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.view.Gravity;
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
import cn.com.gallelia.shangxia.bean.CarVoBean;
import cn.com.gallelia.shangxia.ble.BleCtrl;
import cn.com.gallelia.shangxia.ble.BlueToothStatesListener;
import cn.com.gallelia.shangxia.map.clusterutil.OvlayItem;
import cn.com.gallelia.shangxia.map.clusterutil.clustering.ClusterManager;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.BlueToothControlParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.CarStatusResponse;
import cn.com.gallelia.shangxia.utils.CommUtil;
import cn.com.gallelia.shangxia.utils.DialogUtil;
import cn.com.gallelia.shangxia.utils.LogUtil;
import cn.com.gallelia.shangxia.utils.SPUtil;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.vise.baseble.utils.HexUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: map with clustered car markers, a car-card pager, a side drawer, and Bluetooth car
 * control (find, unlock, lock, status report).
 */
public class MainActivity extends BaseActivity implements BaiduMap.OnMarkerClickListener, View.OnClickListener, OnGetRoutePlanResultListener, InfoWindow.OnInfoWindowClickListener, ViewPager.OnPageChangeListener, ClusterManager.OnClusterClickListener<OvlayItem>, ClusterManager.OnClusterItemClickListener<OvlayItem>
        , ClusterManager.MapStatusChangeToParkReflesh, BaiduMap.OnMapClickListener, BDLocationListener, BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener, BlueToothStatesListener {


    private MapView mMapView;

    private ViewPager mViewPager;
    private SelectCarAdapter selectCarAdapter;
    private CardView warn2;


    private TextView tv_detail, tv_detail2, tv_driving_address, tv_driving_distance, tv_driving_parkname, tv_driving_duration;


    private RelativeLayout mUserCar_rl;

    private LinearLayout my_order, my_wallet, ll_gosearch, llFeedetail, ll_parkinfo_driving, llWarn, my_coupon, tvSupply, ll_cashcoupon, ll_choosecity,llCarinfoDriving ;
    private TextView mCountDown, tvWarnFee, tvWarnDuration, mCarModle, tvLevel, tvDrivingCarname, tvDrivingCardistance, tvDrivingCaraddress ;

    private LinearLayout llDriving, mOpenDoor, mfindCar, mOrderCarBar, mParkInfor;
    private TextView tv_titlename, tvDriveprice, mCarPlateNo_tv, mRagMileage, tv_name, mParkName, mAddressDetail, tv_useagemile;
    private ImageView mIv_position, mIv_position2, iv_head, ivLevel, mPoint, iv_driving_navigate;

    private DrawerLayout drawer;

    private LinearLayout  mLL_needPay;

    private LinearLayout tv_illegal_status, ll_navigation;

private int isShare;
    private LinearLayout llViewnetpoint,inviteLayout;
    private Button btn_goPay;

    private TextView tv_searchempty,tvCarDetail;

    private ImageView ivCarCaution;

    private ImageView mCancleCountDown, ivOpendoor, ivClosedoor, ivSearchcar, ivReturncar, iv_ad, iv_scanner,ivDrivingCarnavigate;

    private ProgressBar mProgressBar;
    private TextView mTvProgressBar;
    private AlertDialog mAlertDialog;

    private TextView tvWarnRecharge, tv_city, tv_censorstate;

    /**
     * The serial and plate are sent with the status report; the serial is also removed from the
     * status reply before decoding.
     */
    private String mBlueToothSn = "";
    private String mCarPlateNo = "";
    private String startBillingTime = "";
    private List<CarVoBean> mCarVodatas = new ArrayList<>();


    private void initView() {

        drawer = findViewById(R.id.drawer_layout);
        // Unlocked so the drawer opens by swipe as well as by the drawer button.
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
        // Page margin leaves a gap between car cards.
        mViewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.page_margin));
        // Keeps up to three pages on each side of the current one alive, so nearby car cards are
        // not rebuilt while swiping.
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


        // -1 means the flag was never saved. The invite entry is shown only when the stored value
        // is exactly 1.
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
        // The adapter receives the mCarVodatas list itself, so the list and the pager share the
        // same data.
        selectCarAdapter = new SelectCarAdapter(this);
        selectCarAdapter.setData(mCarVodatas);
        mViewPager.setAdapter(selectCarAdapter);
        // Page changes are handled by this activity's OnPageChangeListener methods.
        mViewPager.setOnPageChangeListener(this);

    }

    /**
     * 显示进度对话框
     *
     * @param mContext 上下文
     */
    public void showProgressDialog(final Context mContext) {
        // The window is customised after show(): content set on the dialog window before showing
        // would be replaced when the dialog installs its own layout.
        mAlertDialog = new AlertDialog.Builder(mContext, R.style.TransparentDialog).create();
        mAlertDialog.setCanceledOnTouchOutside(false);
        // Not cancelable by back or outside touch, so only code can dismiss it.
        mAlertDialog.setCancelable(false);
        mAlertDialog.show();
        Window window = mAlertDialog.getWindow();
        window.setContentView(R.layout.layout_dialog_update_progress);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = mAlertDialog.getWindow().getAttributes();
        window.setAttributes(lp);
        // These lookups only work after setContentView above, because the views come from that
        // layout.
        mTvProgressBar = (TextView) mAlertDialog.findViewById(R.id.tvContent);
        mProgressBar = (ProgressBar) mAlertDialog.findViewById(R.id.progressBar);
        // Progress is a percentage from 0 to 100, starting empty.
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
        ReverseGeoCodeResult.AddressComponent addressDetail = reverseGeoCodeResult.getAddressDetail();
        // Parts are joined with no separator. A null field turns into the text "null" through
        // string concatenation.
        String formatAddress = addressDetail.city + addressDetail.district + addressDetail.street + addressDetail.streetNumber;
        tvDrivingCaraddress.setText(formatAddress);

    }

    @Override
    public void bluetooth_not_start() {

        // Called when Bluetooth is off; asks BleCtrl to turn it on before any connect.
        BleCtrl.getInstance().onOpenBlueTooth();
    }

    @Override
    public void bluetooth_start_success(final int type) {
        // Connection is started on the main thread, with the same type so the later success
        // callback knows which command to offer.
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {


                BleCtrl.getInstance().connect(type);
            }
        });

    }

    @Override
    public void bluetooth_conn_fail() {
        // Toasts must be shown from the main thread, hence the post.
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

        // Connection callbacks are not assumed to be on the main thread, so dialog work is posted
        // to it.
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                String content = "";
                // Type codes match the bleCtrlType cases: 0 find car, 1 open door, 2 close door.
                // The command is only sent after the user confirms the dialog; closing the dialog
                // sends nothing.
                switch (type) {

                    case 0://寻车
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
                    case 1://开车门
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
                    case 2://关车门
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
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The reply arrives as a hex string. Success for find/unlock/lock is the decoded
                // text being exactly "1"; anything else counts as failure.
                String notifyResult = HexUtil.hexString2String(receive);

                // Replies carry no command id, so the reply is matched to the last command BleCtrl
                // sent through bleCtrlType. Type 3 has no branch and is ignored.
                switch (BleCtrl.getInstance().bleCtrlType) {

                    case 0: //返回寻车指令执行结果
                        if (notifyResult.equals("1")) {
                            onSearch(true, 1);
                            // After a successful command, a status query (type 4) follows so the
                            // new car state is read back and reported.
                            BleCtrl.getInstance().onQueryStates();
                        } else {
                            CommUtil.showToast(MainActivity.this, "寻车失败");
                        }
                        break;
                    case 1: //返回开锁指令执行结果
                        if (notifyResult.equals("1")) {
                            onUnLock(true,1,101,startBillingTime);
                            // Same read-back as above, so the server sees the door state after
                            // unlocking.
                            BleCtrl.getInstance().onQueryStates();

                        } else {
                            CommUtil.showToast(MainActivity.this, "开车门失败，请重试");
                        }
                        break;
                    case 2: //返回关锁指令执行结果

                        if (notifyResult.equals("1")) {
                            onLock(true,1);
                            BleCtrl.getInstance().onQueryStates();
                        } else {
                            CommUtil.showToast(MainActivity.this, "关车门失败，请重试");
                        }

                        break;

                    case 4://查询车辆状态
                        // Keeps only the first six hex characters (three bytes) before stripping
                        // the device serial, so a reply shorter than six characters throws
                        // StringIndexOutOfBoundsException here.
                        String subString = receive.substring(0, 6);
                        subString = subString.replace(mBlueToothSn, "");
                        byte[] bytes_statues = HexUtil.decodeHex(subString);

                        String[] strings = BleCtrl.getInstance().parseData(bytes_statues);
                        onBlueToothControl(mCarPlateNo, mBlueToothSn, strings);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Reads indices 0, 1, 2, 3, 6, 7, 8, 11 and 12, so the parsed array needs at least 13 entries.
     * Each numeric field must parse, or Double.valueOf/Integer.valueOf throws
     * NumberFormatException before any request is sent.
     */
    private void onBlueToothControl(String carPlateNo, String deviceNo, String[] arr) {

         BlueToothControlParam param = new BlueToothControlParam();
        param.setAuxBatteryVoltage(Double.valueOf(arr[11]));
        param.setCarDoorStatus(Integer.valueOf(arr[8]));
        param.setCarPlateNo(carPlateNo);
        param.setCarStatus(Integer.valueOf(arr[7]));
        param.setDeviceNo(deviceNo);
        param.setLatitude(Double.valueOf(arr[2]));
        // Index 1 is longitude and index 2 latitude, the reverse of the setter order above.
        param.setLongitude(Double.valueOf(arr[1]));
        param.setMileage(Double.valueOf(arr[6]));
        param.setNetworkSignalValue(Integer.valueOf(arr[12]));
        param.setNowDate(arr[0]);
        param.setSpeed(Double.valueOf(arr[3]));

        // Reports the Bluetooth-read car status to the server. The response is only passed to the
        // base listener, and errors go to MyResponseErrorListener.
        executeRequest(new BaseRequest(param, new MyResponseListener<CarStatusResponse>(this, false, false) {
            @Override
            public void onResponse(CarStatusResponse carStatusResponse) {
                super.onResponse(carStatusResponse);

            }
        }, new MyResponseErrorListener(MainActivity.this, false)), false);
    }



}
