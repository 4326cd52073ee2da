package cn.com.gallelia.shangxia.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.bean.GetNowadayOrderBean;
import cn.com.gallelia.shangxia.bean.ParkBean;
import cn.com.gallelia.shangxia.bean.TripOrderBean;
import cn.com.gallelia.shangxia.bean.UpdateProgressBean;
import cn.com.gallelia.shangxia.ble.BlueToothStatesListener;
import cn.com.gallelia.shangxia.events.MemberStateEvent;
import cn.com.gallelia.shangxia.events.NetEvent;
import cn.com.gallelia.shangxia.events.OrderPayStateEvent;
import cn.com.gallelia.shangxia.events.OrderPayStateEvent2;
import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.inface.OnNeedPayOrderListener;
import cn.com.gallelia.shangxia.map.clusterutil.OvlayItem;
import cn.com.gallelia.shangxia.map.clusterutil.clustering.ClusterManager;
import cn.com.gallelia.shangxia.net.response.GetStatusResponse;
import cn.com.gallelia.shangxia.utils.CommUtil;
import cn.com.gallelia.shangxia.utils.DialogUtil;
import cn.com.gallelia.shangxia.utils.DownLoadUtil;
import cn.com.gallelia.shangxia.utils.Map_Util;
import cn.com.gallelia.shangxia.utils.SPUtil;
import cn.com.gallelia.shangxia.utils.VersionUpdateUtil;
import cn.com.gallelia.shangxia.utils.imageupload.MapUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main map screen. Besides the map, location, cluster, route and Bluetooth callbacks it
 * implements, it reacts to EventBus events (network, payment, update progress) and routes every
 * click on the map page and the side drawer through onClick.
 */
public class MainActivity extends BaseActivity implements BaiduMap.OnMarkerClickListener, View.OnClickListener,
        OnGetRoutePlanResultListener, InfoWindow.OnInfoWindowClickListener, ViewPager.OnPageChangeListener,
        ClusterManager.OnClusterClickListener<OvlayItem>, ClusterManager.OnClusterItemClickListener<OvlayItem>,
        ClusterManager.MapStatusChangeToParkReflesh, BaiduMap.OnMapClickListener, BDLocationListener,
        BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener, BlueToothStatesListener {

    private BDLocation mBdLocation;
    private String mOrderNo;
    private LinearLayout tv_illegal_status, my_order, ll_choosecity,ll_cashcoupon;

    //获取订单状态
    private int mOrderStatus = -1;//订单状态
    private boolean isDriving = false;//是否在行驶中

    //手机定位的目标坐标
    private LatLng target;

    private Button btn_goPay;

    private TripOrderBean mTripOrderBean;
    private ParkBean mSelectPark;//选择的网点
    private double carLat, carLon;
    private GetNowadayOrderBean mNowadayOrder;

    private Dialog dialog;
    private DrawerLayout drawer;
    private AlertDialog mAlertDialog;
    private boolean isStartPower = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MemberStateEvent event) {

    }

    /**
     * A payment state change refreshes the current order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrderPayStateEvent event) {
        getNowadayOder();
    }
    /**
     * Unlike OrderPayStateEvent, this event does not refresh at once. It posts message 6 with a
     * 1000 ms delay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrderPayStateEvent2 event) {
        handler.sendEmptyMessageDelayed(6, 1000);
    }

    /**
     * The first connected NetEvent posts message 5, and only once, because the flag is cleared
     * right after. Every later connected NetEvent refreshes the current order directly.
     * Disconnected events are ignored.
     */
    private boolean firstEnter = true;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetEvent ne) {
        boolean isNetCon = ne.isNetCon();
        if (isNetCon) {
            if (firstEnter) {
                handler.sendEmptyMessage(5);
                firstEnter = false;
            } else {
                getNowadayOder();
            }

        }
    }

    private GetStatusResponse.Status status;

    private ProgressBar mProgressBar;
    private TextView mTvProgressBar;
    /**
     * Download progress and errors for the version update. State 100 carries a progress value.
     * States 101 to 104 each show a toast. A null bean or any other state is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(UpdateProgressBean updateProgressBean) {
        if (updateProgressBean != null) {
            switch (updateProgressBean.getState()) {
                case 100:
                    int progress = updateProgressBean.getProgress();
                    // VersionUpdateUtil gets the progress even when the dialog views here are
                    // null.
                    VersionUpdateUtil.setProgress(progress, this);
                    if (mProgressBar != null) {
                        mProgressBar.setProgress(progress);
                    }
                    if (mTvProgressBar != null) {
                        mTvProgressBar.setText("\u6587\u4ef6\u4e0b\u8f7d\u4e2d...(" + progress + "%)");
                    }
                    // Install runs only when progress is exactly 100, and the update dialog is
                    // dismissed after install starts.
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

    private ImageView iv_ad;
    private boolean isShowAD = false;
    private OnNeedPayOrderListener onNeedPayOrderListener = null;

    private LinearLayout ll_parkstation_detail, ll_underground_detail, ll_navigation, ll_gosearch;
    //默认停车类型为0
    private int stop_type = 0;
    private TextView tv_parkingstructure, tv_underground, tv_detail, tv_censorstate, tv_ground;
    private ImageView iv_parkingstructure, iv_underground, iv_ground, iv_head, iv_scanner;
    private ImageView iv_park_1, iv_park_2, iv_park_3, iv_underground_1, iv_underground_2, iv_underground_3;
    private ImageView iv_driving_navigate;
    private ImageView iv_breakDown, iv_noPersonNoThing, iv_closeDoor;
    private TextView tv_nopersonnothing, tv_closedoorwindow;

    /**
     * Several ids share a case, so either the text or the icon of an option triggers the same
     * action.
     */
    @Override
    public void onClick(View v) {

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
                // A return of 6 from setNeedPayLayoutVisible(false) blocks the search; any other
                // value lets it go on.
                if (setNeedPayLayoutVisible(false) != 6) {
                    // The search needs a location fix, because province, city, city code, district
                    // and coordinates all come from mBdLocation. Without one, only a toast is
                    // shown.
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
                        // Started for a result with request code 4. The current order status
                        // travels with the location.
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
                // isShowAD is cleared before the ad data is requested again.
                isShowAD = false;
                getAdData();
                break;
            case R.id.iv_customerserv:
                // The return value is ignored here; the customer service dialog always opens.
                setNeedPayLayoutVisible(true);
                DialogUtil.showKefuDialog(this);
                break;
            case R.id.iv_scanner:
                startActivity(new Intent(this, ScannerActivity.class));
                break;
            case R.id.tv_censorstate:
                // Censor status 0, 2 and 3 all open CardActivity0. The deposit status is checked
                // only when the censor status is none of those. Any other combination does
                // nothing.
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
                // The same return-value-6 gate applies here. Pending message 2 is removed before
                // querying the nearest car, so a queued message 2 does not run as well.
                if (setNeedPayLayoutVisible(false) != 6) {
                    if (target != null) {
                        handler.removeMessages(2);
                        getNearLimitOne(target.latitude, target.longitude);
                    }
                }
                break;
            case R.id.btn_goPay:
                // The listener is set before the order refresh so that the refreshed result can
                // open the unpaid order's detail page. It clears itself after firing, so later
                // refreshes don't open the page again.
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
                    // Started for a result with request code 17, only when a trip order is
                    // present.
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
                // The open-door button always unlocks with isStartPower set to false.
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
                // The bottom dialog must already have been created before this button can be
                // clicked.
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
                // This acts only if ground isn't already selected. It resets stop_type to 0, hides
                // both detail rows, clears all six tower and underground choices, and then
                // re-checks the return state.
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
            // Choosing the parking structure only switches the visible detail row. stop_type keeps
            // its old value until a specific tower (1 to 3) is picked.
            case R.id.tv_parkingstructure:
            case R.id.iv_parkingstructure:
                ll_underground_detail.setVisibility(View.GONE);
                ll_parkstation_detail.setVisibility(View.VISIBLE);
                setReturnDialogView2(iv_parkingstructure, iv_ground, iv_underground);
                break;
            // stop_type 1 to 3 are the towers and 4 to 6 the underground levels. Each case passes
            // the chosen view first, followed by the other five tower and underground options.
            case R.id.ll_park_1:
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
            // Choosing underground likewise leaves stop_type unchanged until an underground level
            // (4 to 6) is picked.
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
                // LoginActivity with its own request code; code 16 is shared by the cash coupon,
                // coupon and invite entries.
                if (!TextUtils.isEmpty(SPUtil.getString("memberNo", ""))) {
                    Intent illegalIntent = new Intent(this, CarIllegalActivity.class);
                    startActivity(illegalIntent);
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), 9);
                }
                break;
            case R.id.iv_head:
                if (!TextUtils.isEmpty(SPUtil.getString("memberNo", ""))) {
                    Intent intentMyWallet = new Intent(this, UserInfoFixActivity.class);
                    startActivityForResult(intentMyWallet, 13);
                } else {
                    // The drawer is closed after starting login, so it isn't left open underneath.
                    startActivityForResult(new Intent(this, LoginActivity.class), 10);
                    DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                    mDrawerLayout.closeDrawer(GravityCompat.START );
                }
                break;
            //侧滑左边的布局监听
            case R.id.my_order:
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
                    startActivityForResult(new Intent(this, LoginActivity.class), 16);
                }
                break;
            case R.id.myCoupon:
                if (!TextUtils.isEmpty(SPUtil.getString("memberNo", ""))) {
                    Intent intentMyWallet = new Intent(this, MyCouponActivity.class);
                    startActivity(intentMyWallet);
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), 16);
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
}
