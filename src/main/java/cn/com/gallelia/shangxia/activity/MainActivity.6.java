package cn.com.gallelia.shangxia.activity;
import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.adapter.SelectCarAdapter;
import cn.com.gallelia.shangxia.bean.CarVoBean;
import cn.com.gallelia.shangxia.bean.GetNowadayOrderBean;
import cn.com.gallelia.shangxia.bean.ParkBean;
import cn.com.gallelia.shangxia.bean.PersonalCenterBean;
import cn.com.gallelia.shangxia.bean.UpdateBean;
import cn.com.gallelia.shangxia.ble.BleCtrl;
import cn.com.gallelia.shangxia.ble.BlueToothStatesListener;
import cn.com.gallelia.shangxia.bluetooth.BlueToothServer;
import cn.com.gallelia.shangxia.map.clusterutil.OvlayItem;
import cn.com.gallelia.shangxia.map.clusterutil.clustering.ClusterManager;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.CancelOrderParam;
import cn.com.gallelia.shangxia.net.params.CarDoorParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.BaseResponse;
import cn.com.gallelia.shangxia.utils.CircleTransform;
import cn.com.gallelia.shangxia.utils.CommUtil;
import cn.com.gallelia.shangxia.utils.DensityUtil;
import cn.com.gallelia.shangxia.utils.DialogUtil;
import cn.com.gallelia.shangxia.utils.SPUtil;
import cn.com.gallelia.shangxia.utils.StringUtil;
import cn.com.gallelia.shangxia.utils.TimeUtil;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.Glide;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements BaiduMap.OnMarkerClickListener, View.OnClickListener,
        OnGetRoutePlanResultListener, InfoWindow.OnInfoWindowClickListener,
        ViewPager.OnPageChangeListener, ClusterManager.OnClusterClickListener<OvlayItem>,
        ClusterManager.OnClusterItemClickListener<OvlayItem>,
        ClusterManager.MapStatusChangeToParkReflesh, BaiduMap.OnMapClickListener,
        BDLocationListener, BaiduMap.OnMapStatusChangeListener,
        OnGetGeoCoderResultListener, BlueToothStatesListener
{

    /* 百度地图 */
    private BaiduMap mBaiduMap;

    private ViewPager mViewPager;
    /* 百度定位结果 */
    private BDLocation mBdLocation;

    private SelectCarAdapter selectCarAdapter;

    /* 头像 */
    private ImageView iv_head;
    /* 昵称 */
    private TextView tv_name;
    private TextView tvLevel;
    private ImageView ivLevel;
    private ImageView ivCarCaution;

    /**
     * Empty until Bluetooth details are known. The Bluetooth lock, unlock and search calls use
     * whatever values are stored here.
     */
    private String mBlueToothMac = "";
    private String mBlueToothSn = "";
    private String mBlueToothKey = "";
    private String startBillingTime = "";
    /**
     * 获取到当前附近车和停车站数据信息
     */
    private List<CarVoBean> mCarVodatas = new ArrayList<CarVoBean>();

    private ParkBean mSelectPark;

    /**
     * The map is reset to 14 each time a park or point is chosen.
     */
    private float zoom = 14;
    private int page = 0;

    /**
     * 目前的状态
     */
    private int state = -1;

    private int mOrderStatus = -1;
    private boolean isLoadActivityResult = false;
    private boolean isMainActivity = true;


    private boolean isLocation = false;
    private boolean iscancleOrder = false;
    private LatLng target;
    private String mOrderNo;
    private TextView mCountDown;

    private int distance;
    private String length;

    private CountDownTimer mCountDownTimer, mCountDownTimerCancel;
    private String parkNo;
    private UpdateBean updateBean;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login results (request 1 or 2 with result 1) need nothing here; other result codes for
        // these requests fall through every branch and are ignored too.
        if ((requestCode == 1 && resultCode == 1) || (requestCode == 2 && resultCode == 1))
        {// 登录回调，此处不做处理
        } else if (requestCode == 3 && resultCode == 1)
        {
            // Clear the old overlays before the order state is reloaded. The map only re-centres
            // and refreshes nearby cars and parks when a location fix is already known.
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
            isLoadActivityResult = true;
            ParkBean parkBean = (ParkBean) data.getSerializableExtra("data");
            mSelectPark = parkBean;
            LatLng latLng_select = new LatLng(Double.parseDouble(parkBean.getLatitude()), Double.parseDouble(parkBean.getLongitude()));
            getCarAndParkByAround(Double.parseDouble(parkBean.getLatitude()), Double.parseDouble(parkBean.getLongitude()));
            zoom = 14.0f;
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
            // Unlike result 1, this result switches to state 0 and does not fetch cars around the
            // selected park.
            state = 0;
            setViewVisible(state);
            isLoadActivityResult = true;
            ParkBean parkBean = (ParkBean) data.getSerializableExtra("data");
            mSelectPark = parkBean;
            LatLng latLng_select = new LatLng(Double.parseDouble(parkBean.getLatitude()), Double.parseDouble(parkBean.getLongitude()));
            zoom = 14.0f;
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
            // The fallback arguments are evaluated even when the extras are present, so
            // mBdLocation must be non-null before this branch runs.
            double Longitude = data.getDoubleExtra("Longitude", mBdLocation.getLongitude());
            double Latitude = data.getDoubleExtra("Latitude", mBdLocation.getLatitude());
            LatLng latLng_select = new LatLng(Latitude, Longitude);
            zoom = 14.0f;
            target = latLng_select;
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(latLng_select).zoom(zoom);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            // In states 4 and 5 the map is only re-centred on the chosen point; nearby cars and
            // parks are not fetched again.
            if (state != 4 && state != 5)
            {
                getCarAndParkByAround(Latitude, Longitude);
            }
        } else if (requestCode == 5)
        {//个人中心/我的订单列表
            // Codes 5 to 9 only open their screen when a memberNo is stored (see
            // startActivity(Class)); otherwise the result is dropped.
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
            if (resultCode == Activity.RESULT_OK)
            {
                isLoadActivityResult = true;
                getNowadayOder();
            }else if(resultCode == 200){
                // Result 200 rebuilds the adapter from the cached list and restores the last page,
                // so no new request is made. A null parkNo is passed as an empty string.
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
            if (!TextUtils.isEmpty(mOrderNo)) {
                getOrderDetail(mOrderNo);
            }
        } else if ((requestCode == 1000 || requestCode == 1001) ) { //版本更新
            // A forced update leaves no way to keep using the app, so returning from the update
            // screen exits.
            if (updateBean != null && updateBean.isForce()) {
                exitApp();
            }
        }

    }


    /**
     * Opens the screen only for a logged-in member and refreshes the header first. Without a
     * stored memberNo the call does nothing.
     */
    private void startActivity(Class<?> cla)
    {
        if (!TextUtils.isEmpty(SPUtil.getString("memberNo", "")))
        {
            setShowLoginBtn();
            startActivity(new Intent(this, cla));
        }
    }

    private void setShowLoginBtn()
    {
        if (!TextUtils.isEmpty(SPUtil.getString("memberNo", "")))
        {
            // Logged in but with no cached PersonalCenterBean, the header is left as it was.
            PersonalCenterBean bean = SPUtil.getObject("PersonalCenterBean", PersonalCenterBean.class);
            if (bean != null)
            {
                // The caution icon is hidden only when censor status is exactly 1.
                ivCarCaution.setVisibility(bean.getCensorStatus() == 1 ? View.GONE : View.VISIBLE);

                tvLevel.setText(bean.getLevelName());

                ivLevel.setVisibility(View.VISIBLE);
                tvLevel.setVisibility(View.VISIBLE);

                tv_name.setText(SPUtil.getString("memberNick", ""));
                tv_name.setTextColor(0xFF333333);
                // The size is given in raw pixels, so 18 dp is converted first. The logged-out
                // branch does the same with 11 dp.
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
        // Without a location fix the map is not moved and isLocation stays unchanged.
        if (mBdLocation != null) {
            MapStatus.Builder builder = new MapStatus.Builder();
            LatLng ll = new LatLng(mBdLocation.getLatitude(), mBdLocation.getLongitude());
            builder.target(ll).zoom(14.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            isLocation = true;
        }
    }

    private void mileageTime(final GetNowadayOrderBean dataBean, final String parkOrCar) {
        if (dataBean != null) {
            // Only one billing countdown may run. A previous timer is cancelled so it cannot fire
            // onFinish for an older order.
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
            final LatLng latLng_select = new LatLng(dataBean.getLatitude(), dataBean.getLongitude());
            long createTime = TimeUtil.getDateFormat(dataBean.getCreateTime(), dataBean.getStrtChargingTime());
            long nowTime = TimeUtil.getDateFormat(dataBean.getNowTime());
            // Both ends come from server values, so the device clock does not affect the remaining
            // time. A deadline already reached clears the map instead of starting a timer.
            long countTime = createTime - nowTime;
            if (countTime <= 0) {
                mBaiduMap.clear();
                mBaiduMap.hideInfoWindow();
            } else {
                // 总时长,间隔时间
                // 启动倒计时
                mCountDownTimer = new CountDownTimer(countTime, 1000) {
                    public void onTick(long millisUntilFinished) {
                        // Without a location fix a tick changes nothing, not even the countdown
                        // text.
                        if (mBdLocation != null) {
                            LatLng latLng_location = new LatLng(mBdLocation.getLatitude(), mBdLocation.getLongitude());
                            // Adding 0.5 before the int cast rounds to the nearest metre, e.g.
                            // 1234.6 becomes 1235.
                            distance = (int) (DistanceUtil.getDistance(latLng_select, latLng_location) + 0.5);
                            if (distance > 1000) {
                                // distance / 1000 is integer division, so the kilometre figure is
                                // truncated before formatting: 1999 m gives 1. Exactly 1000 m
                                // still shows in metres.
                                length = StringUtil.toSingleFloat(distance / 1000) + "KM";
                            } else {
                                length = distance + "米";
                            }
                            mCountDown.setText("将于" + TimeUtil.getDateFormatCountSecond(millisUntilFinished, true) + "后开始计费");
                            String MinStr = "";
                            // Walking time is taken as one second per metre. Under 60 m it shows
                            // e.g. "59秒"; 120 m passes 2 to getDateFormatCountMin.
                            if (distance / 60 < 1) {
                                MinStr = distance + "秒";
                            } else {
                                MinStr = TimeUtil.getDateFormatCountMin(distance / 60);
                            }
                            setParkOrCarInfo(MinStr, parkOrCar);
                        }
                    }

                    // When the free period ends, reload the order so the UI follows the server
                    // state.
                    public void onFinish() {
                        iscancleOrder = true;
                        getNowadayOder();
                    }
                };
                mCountDownTimer.start();
            }
        }
    }

    private void mileageTimeCancel(final GetNowadayOrderBean dataBean) {
        if (dataBean != null) {
            // Only the deadline matters here, so ticks are empty. As with the billing timer, a
            // stale one is cancelled first.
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
        // An empty order number sends nothing. The order is reloaded only after the server reports
        // success.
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
        // The progress dialog is shown before choosing a path. Network is preferred; without it
        // the command goes over Bluetooth with the stored mac, sn and key.
        showDoorStatusDialog(1);
        if (CommUtil.isNetworkAvaliable()) {
            onLockNetWork();
        } else {
            BlueToothServer.getInstance().onLock(mBlueToothMac, mBlueToothSn, mBlueToothKey, isMainActivity);
        }
    }

    public void onUnLock(String orderNo, boolean isStartPower) {
        // With isStartPower set there is no Bluetooth fallback. Without a network only a toast is
        // shown and no dialog is opened.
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
        // The command URL is cached under "carLock". When it is missing, getCarControlUrl is
        // called with type 1 instead of sending the command.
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
                    // Any non-success answer is reported as a type 2 failure, which moves on to
                    // the Bluetooth retry in onLock(boolean, int).
                    if ((baseResponse != null) && baseResponse.isSuccess()) {
                        onLock(true, 2);
                    } else {
                        onLock(false, 2);
                    }
                }
            }, new MyResponseErrorListener(this, true) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    // A transport error only closes the dialog; unlike a failed answer, it does
                    // not fall back to Bluetooth.
                    dismissDoor();
                }
            }), true);
        } else {
            getCarControlUrl("", 1);
        }
    }

    private void onUnLockNetWork(String orderNo) {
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
                    // A null response is reported as failure with code 102, so onUnLock still gets
                    // a code to check.
                    if (baseResponse != null) {
                        if (baseResponse.isSuccess()) {
                            onUnLock(true, 2, baseResponse.getCode(), startBillingTime);
                        } else {
                            onUnLock(false, 2, baseResponse.getCode(), startBillingTime);
                        }
                    } else {
                        onUnLock(false, 2, 102, startBillingTime);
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
           // No cached "carUnlock" URL: getCarControlUrl is called with the order number and type
           // 0.
           getCarControlUrl(orderNo, 0);
        }
    }

    /**
     * Type 2 means the result came from the network path. Only then does a failure retry over
     * Bluetooth, first asking to connect if the link is down.
     */
    public void onLock(boolean isSuccess, int type) {
        dismissDoor();
        if (isSuccess) {
            CommUtil.showToast(this, "车门上锁成功");
        }
        if ((type == 2) && !isSuccess) {
            if (!BleCtrl.getInstance().isConnect()) {
                String content = getResources().getString(R.string.ble_closedstate);
                DialogUtil.showHintDialog(this, content, new DialogUtil.OnDialogDoubleClickListener() {
                    @Override
                    public void onConfirm(View view) {
                        // Lock retries connect with 2; unlock uses 1.
                        BleCtrl.getInstance().connect(2);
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
        dismissDoor();
        if (isSuccess) {
            // A successful unlock ends both countdowns, so neither can later trigger an order
            // reload.
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
            if (mCountDownTimerCancel != null) {
                mCountDownTimerCancel.cancel();
                mCountDownTimerCancel = null;
            }
            CommUtil.showToast(this, "车门开锁成功");
            // startTime must be non-null. startBillingTime starts as "" so that it is. A non-empty
            // value is passed on to update the order; otherwise the order is reloaded unless
            // mOrderStatus is 2.
            if (!startTime.equals("")) {
                BlueToothUpdateOrder(mOrderNo, startTime);
            } else {
                if (mOrderStatus != 2)
                    getNowadayOder();
            }
        } else {
            // Code -6 is checked before the Bluetooth retry, so an ended order is never retried
            // over Bluetooth.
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
            } else if (type == 2) {
                if (!BleCtrl.getInstance().isConnect()) {
                    String content = getResources().getString(R.string.ble_closedstate);
                    DialogUtil.showHintDialog(this, content, new DialogUtil.OnDialogDoubleClickListener() {
                        @Override
                        public void onConfirm(View view) {
                            BleCtrl.getInstance().connect(1);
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
        // Dialog type 2 is used for car search, alongside 0 for unlock and 1 for lock. The network
        // path is preferred, with Bluetooth as fallback.
        showDoorStatusDialog(2);
        if (CommUtil.isNetworkAvaliable()) {
            onSearchCarNetWork();
        } else {
            BlueToothServer.getInstance().onSearchCar(mBlueToothMac, mBlueToothSn, mBlueToothKey, isMainActivity);
        }
    }
}
