package cn.com.gallelia.shangxia.activity;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.com.gallelia.shangxia.adapter.SelectCarAdapter;
import cn.com.gallelia.shangxia.bean.CarBean;
import cn.com.gallelia.shangxia.bean.GetNowadayOrderBean;
import cn.com.gallelia.shangxia.bean.ParkBean;
import cn.com.gallelia.shangxia.bean.PolygonalStationBean;
import cn.com.gallelia.shangxia.ble.BleCtrl;
import cn.com.gallelia.shangxia.ble.BlueToothStatesListener;
import cn.com.gallelia.shangxia.inface.OnNeedPayOrderListener;
import cn.com.gallelia.shangxia.map.WalkingRouteOverlay;
import cn.com.gallelia.shangxia.map.clusterutil.OvlayItem;
import cn.com.gallelia.shangxia.map.clusterutil.clustering.ClusterManager;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.GetNowadayOrderParam;
import cn.com.gallelia.shangxia.net.params.PolygonListParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.GetNowadayOrderResponse;
import cn.com.gallelia.shangxia.net.response.PolygonResponse;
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
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.utils.DistanceUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * One activity receives map, cluster, location, geocoder, route and Bluetooth callbacks, so page
 * state is held in the shared fields below.
 */
public class MainActivity extends BaseActivity implements BaiduMap.OnMarkerClickListener, View.OnClickListener, OnGetRoutePlanResultListener, InfoWindow.OnInfoWindowClickListener, ViewPager.OnPageChangeListener, ClusterManager.OnClusterClickListener<OvlayItem>, ClusterManager.OnClusterItemClickListener<OvlayItem>, ClusterManager.MapStatusChangeToParkReflesh, BaiduMap.OnMapClickListener, BDLocationListener, BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener, BlueToothStatesListener{
    //用户订单状态信
    private int mOrderStatus=-1;

    private BDLocation mBdLocation;
    private BaiduMap mBaiduMap;
    private String mOrderNo;
    private String mCarBrandName;
    /**
     * These start empty and are overwritten from each returned order.
     */
    private String mBlueToothMac = "";
    private String mBlueToothSn = "";
    private String mBlueToothKey = "";
    private String mCarPlateNo = "";
    private CarBean mSelectCar;
    private ParkBean mSelectPark;
    private Timer mTimer;
    private CountDownTimer mCountDownTimer;
    private WalkingRouteOverlay mWalkingRouteverlay;
    private SelectCarAdapter selectCarAdapter;
    private OnNeedPayOrderListener onNeedPayOrderListener = null;
    private LatLng target;
    /**
     * This default zoom is reused when the map recentres after an order is cancelled.
     */
    private float zoom = 14.0F;
    private boolean isStarPathPlaning = false;


    // - - - - 当前状态 - - - -
    //当前页面状态 0-车位信息 1-取车界面 2-找车 3-车辆信息 4-车辆信息(取车确认) 5-车辆信息（使用中）6-（还车未完成）
    private int state=-1;

    //我的车位列表
    private ViewPager mViewPager;


    private LinearLayout mParkInfor;//车辆信息
    private TextView mRagMileage;//车辆续航/汽油量
    private TextView mCarModle;//车辆型号
    private TextView mCarPlateNo_tv;//车牌号
    private TextView mAddressDetail;//返回具体地址

    private GetNowadayOrderBean mNowadayOrder;
    
    //记录mileageTime方法改变的参数，刷新公里时初始赋值
    private  String parkName;
    private  String address;
    private  String length;
    private  String parkOrCar="";
    /**
     * Rounded straight-line metres between the user and the ordered car.
     */
    private  int distance;

    //车辆行驶页
    /**
     * 中间的车辆
     */
    private LinearLayout llDriving;
    private LinearLayout ll_parkinfo_driving;
    private LinearLayout llCarinfoDriving;

    private TextView tv_detail;
    private TextView tv_detail2;
    private LinearLayout ll_gosearch;
    private TextView tv_titlename;
    /**
     * 用户身上的选车车辆界面
     */
    private RelativeLayout mUserCar_rl;
    private LinearLayout mLL_needPay;

    //标记地图移动隐藏弹窗
    private boolean isLocation=false;
    private boolean isDriving=false;
    private boolean iscancleOrder=false;
    private CountDownTimer mCountDownTimerCancel;

    
    //图钉点集合 polyMarker的集合
    private List<Overlay> polyMarkers=new ArrayList<>();//画点
    private List<PolygonalStationBean> polygonalStationBeanList;

    
    //获取当前订单详情
    private void getNowadayOder() {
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
                            // On a cancelled order, both countdowns are stopped before the map is
                            // cleared, so no tick can redraw on the emptied map.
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
                                // Without a cancellation the page goes back to state -1 and the
                                // polygon overlays are removed.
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
                        // A timeout with no order data changes nothing on the page.
                        case 1://超时
                            break;
                        case 2://还车未完成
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
                            // With no order data, an unfinished return recentres on the user at
                            // zoom 16 only when a location is known.
                            if (mBdLocation != null) {
                                MapStatus.Builder builder = new MapStatus.Builder();
                                LatLng ll = new LatLng(mBdLocation.getLatitude(), mBdLocation.getLongitude());
                                builder.target(ll).zoom( 16.0f);
                                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                                getCarAndParkByAround(mBdLocation.getLatitude(), mBdLocation.getLongitude());
                                
                                // Marks that the map has been moved to the user's own location.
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
                            // The Bluetooth MAC, SN and key from every returned order are pushed
                            // into the BleCtrl singleton, even if some are null.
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
                                // State 6 is an unfinished return: the walking route and the park
                                // countdown are removed, and the pay module is shown.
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
                                // The listener is optional; it is only told about the unpaid order
                                // when one is set.
                                if (onNeedPayOrderListener != null) {
                                    onNeedPayOrderListener.onHaveNeedPayOrder();
                                }
                                break;
                        }
                    } else {
                        mNowadayOrder = null;
                    }
                    // This switch runs after the code switch above, so a response with code 2 is
                    // also handled by order status.
                    switch (mNowadayOrder.getOrderStatus()) {
                        case 0:
                        case 1:
                            // Status 0 or 1 shows the pickup confirmation page (state 4).
                            state = 4;
                            //车辆行驶详情模块显示状态恢复
                            isDriving = false;
                            setViewVisible(state);

                            tv_detail.setVisibility(View.GONE);
                            tv_detail2.setVisibility(View.GONE);

                            mCarModle.setText(mNowadayOrder.getCarBrandName() + mNowadayOrder.getCarModelName());
                            mCarPlateNo_tv.setText(mNowadayOrder.getCarPlateNo());
                            // An empty range mileage means the car reports fuel, so the power
                            // value is shown as a percentage instead.
                            if (!TextUtils.isEmpty(mNowadayOrder.getRangeMileage())) {
                                mRagMileage.setText("续航  " + mNowadayOrder.getRangeMileage() + "km");
                            } else {
                                mRagMileage.setText("油量  " + mNowadayOrder.getPower() + "%");
                            }
                            mAddressDetail.setText(address);

                            // Distance, walking text and time are only refreshed when a user
                            // location is known; otherwise the previous length stays.
                            if (mBdLocation != null) {

                                LatLng latLng_select = new LatLng(mNowadayOrder.getLatitude(), mNowadayOrder.getLongitude());
                                LatLng latLng_location = new LatLng(mBdLocation.getLatitude(), mBdLocation.getLongitude());
                                //计算返回的订单用户当前的地理位置信息与当前选车点的距离
                                distance = (int) (DistanceUtil.getDistance(latLng_select, latLng_location) + 0.5);
                                //低于1000m显示单位为m，
                                if (distance > 1000) {
                                    // Above 1000 the text switches to a KM suffix; exactly 1000
                                    // still shows as metres.
                                    length = StringUtil.toSingleFloat(distance / 1000) + "KM";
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

                            // The car marker and camera use the order's coordinates whether or not
                            // the user location is known.
                            LatLng latLng_select = new LatLng(mNowadayOrder.getLatitude(), mNowadayOrder.getLongitude());
                            addMarker(latLng_select);
                            MapStatus.Builder builder = new MapStatus.Builder();
                            LatLng ll = new LatLng(mNowadayOrder.getLatitude(), mNowadayOrder.getLongitude());
                            builder.target(ll).zoom( 16.0f);
                            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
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
        // State is set to 5 before the requests start, so their callbacks see the driving page.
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
        PolygonListParam param = new PolygonListParam();
        executeRequest(new BaseRequest(param, new MyResponseListener<PolygonResponse>(this) {
            @Override
            public void onResponse(PolygonResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    // The list is replaced only on a successful response; a failure keeps the
                    // previous polygons.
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
        // A null or empty list returns before polyMarkers is cleared, leaving any earlier overlay
        // handles in the list.
        if (polygonalStationBeanList == null || polygonalStationBeanList.isEmpty()) {
            return;
        }
        polyMarkers.clear();
        for (PolygonalStationBean polygonalStationBean : polygonalStationBeanList) {
            List<PolygonalStationBean.Pv> pv = polygonalStationBean.getPv();
             List<LatLng> pts = new ArrayList<>();
            for (PolygonalStationBean.Pv pv1 : pv) {
                // Double.parseDouble throws on a null or non-numeric coordinate string, which
                // aborts drawing every polygon after this one.
                pts.add(new LatLng(Double.parseDouble(pv1.getLatitude()), Double.parseDouble(pv1.getLongitude())));
            }
            //判断集合  return true 不进行添加    false进行添加
            if (pts.isEmpty() || pts.size() < 3) {
                continue;
            }
            OverlayOptions ooPolygon = new PolygonOptions().points(pts)
                    .stroke(new Stroke(3, 1437258232))
                    .fillColor(1437258232);
            Overlay marker = mBaiduMap.addOverlay(ooPolygon);
            // Each overlay handle is kept in polyMarkers.
            polyMarkers.add(marker);
        }
    }
}
