package cn.com.gallelia.shangxia.activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.adapter.SelectCarAdapter;
import cn.com.gallelia.shangxia.bean.CarBean;
import cn.com.gallelia.shangxia.bean.CarVoBean;
import cn.com.gallelia.shangxia.bean.GetNearLimitOneBean;
import cn.com.gallelia.shangxia.bean.GoAddOrderBean;
import cn.com.gallelia.shangxia.bean.ParkBean;
import cn.com.gallelia.shangxia.ble.BlueToothStatesListener;
import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.map.clusterutil.OvlayItem;
import cn.com.gallelia.shangxia.map.clusterutil.clustering.ClusterManager;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.GetNearLimitOneParam;
import cn.com.gallelia.shangxia.net.params.GoAddOrderForCarParam;
import cn.com.gallelia.shangxia.net.params.GoAddOrderParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.GetNearLimitOneResponse;
import cn.com.gallelia.shangxia.net.response.GoAddOrderForCarResponse;
import cn.com.gallelia.shangxia.net.response.GoAddOrderResponse;
import cn.com.gallelia.shangxia.utils.CommUtil;
import cn.com.gallelia.shangxia.utils.DialogUtil;
import cn.com.gallelia.shangxia.utils.LoadingTool;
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
import java.util.ArrayList;
import java.util.List;

/**
 * @函数功能：地图主界面
 */

public class MainActivity extends BaseActivity implements BaiduMap.OnMarkerClickListener,
        View.OnClickListener, OnGetRoutePlanResultListener, InfoWindow.OnInfoWindowClickListener,
        ViewPager.OnPageChangeListener, ClusterManager.OnClusterClickListener<OvlayItem>, ClusterManager
        .OnClusterItemClickListener<OvlayItem>, ClusterManager
        .MapStatusChangeToParkReflesh, BaiduMap.OnMapClickListener, BDLocationListener, BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener, BlueToothStatesListener {

    private ParkBean mSelectPark;
    private CarBean mSelectCar;
    private CarVoBean mSelectCarVo;
    private BDLocation mBdLocation;
    private BaiduMap mBaiduMap;
    private LatLng target;
    private String carPlateNo;
    private String parkName;
    private String parkNo;
    private SelectCarAdapter selectCarAdapter;
    private String address;
    private LinearLayout mParkInfor;
    private ViewPager mViewPager;
    private TextView tv_censorstate;
    private TextView tv_detail;
    private TextView tv_detail2;
    private String length;
    private int distance;
    /**
     * This starts empty and keeps its previous value whenever the new park name or plate number is
     * null.
     */
    private String parkOrCar = "";
    private float zoom = 14.0F;
    /**
     * -1 means nothing has been selected yet. It becomes 0 once a park or car is chosen, and 2
     * when a failed retry dialog is closed.
     */
    private int state = -1;
    /**
     * The code shown only ever sets this to true.
     */
    private boolean isStarPathPlaning = false;
    private List<CarVoBean> mCarVodatas = new ArrayList<CarVoBean>();
    private TextView mAddressDetail;

    /**
     * 获取距离最近的站点或车辆
     * GetNearLimitOneParam
     */
    private void getNearLimitOne(double latitude, double longitude) {
        GetNearLimitOneParam param = new GetNearLimitOneParam();
        // When no member number is stored, an empty string is sent.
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
                    // After the check above, exactly one of park and car is non-null, so one of
                    // the two branches below always runs.
                    if (park == null && car != null) {
                        tv_censorstate.setVisibility(View.GONE);
                        //设置选中的车辆
                        LatLng latLng_select_back = new LatLng(Double.parseDouble(mSelectCar.getLatitude()), Double.parseDouble(mSelectCar.getLongitude()));

                        // This reads mSelectCar, so mSelectCar has to be assigned before the
                        // request is sent.
                        getGoAddOrderForCar();
                        // A freshly constructed LatLng is never null here, so state 0 is always
                        // applied.
                        if (latLng_select_back != null) {
                            //开始规划路径
                            isStarPathPlaning = true;
                            state = 0;
                            setViewVisible(state);
                        }
                        return;
                    }
                    if (park != null && car == null) {
                        // A park with no cars only shows a toast and sends no car request.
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
                    // The handler's what 3 case reads these bundle keys.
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
        GoAddOrderParam param = new GoAddOrderParam();
        param.setMemberNo(SPUtil.getString("memberNo", ""));
        param.setParkNo(mSelectPark.getParkNo());
        executeRequest(new BaseRequest<GoAddOrderResponse>(param, new MyResponseListener<GoAddOrderResponse>
                (MainActivity.this) {

            @Override
            public void onResponse(GoAddOrderResponse goAddOrderResponse) {
                super.onResponse(goAddOrderResponse);
                LatLng latLng_select = null;
                // A new adapter is created on every response, even when the data check below
                // returns early.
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

                // Without a location, distance and length keep their previous values, and that
                // stale length is passed to the adapter below.
                if (mBdLocation != null) {
                    latLng_select = new LatLng(lat, longt);
                    //求此点到当前点的距离
                    distance = (int) (DistanceUtil.getDistance(latLng_select, MyApplication
                            .getUserLatLng()) + 0.5);
                    //超过1000米时换成千米
                    if (distance > 1000) {
                        // distance / 1000 is integer division, so the kilometre part is truncated
                        // before formatting. For example, 1999 m passes 1 and 2500 m passes 2.
                        String disStr = StringUtil.toSingleFloat(distance / 1000) + "KM";
                        length = disStr;
                    } else {
                        length = distance + "米";
                    }
                    selectCarAdapter.setWalkLength(length);

                    //时间
                    String timeStr;
                    // The metre count is reused as the time value. Below 60 it is shown with the
                    // seconds suffix. Otherwise the whole quotient of 60 goes to TimeUtil, so 150
                    // passes 2.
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
                    // clear() empties the list object that was last handed to the adapter, and
                    // only then does the field switch to the response's own list. Any earlier
                    // adapter still holding the old list therefore sees it empty.
                    mCarVodatas.clear();
                    mCarVodatas = goAddOrderResponse.getData().getCarAndStatusList();
                    if (mCarVodatas.size() >= 1) {
                       switchPositionButton(2);
                        mParkInfor.setVisibility(View.VISIBLE);
                        mViewPager.setVisibility(View.VISIBLE);
                        tv_detail.setVisibility(View.VISIBLE);
                        tv_detail2.setVisibility(View.VISIBLE);
                        // The first car is preselected so that it matches the ViewPager's first
                        // page.
                        mSelectCarVo = mCarVodatas.get(0);
                        selectCarAdapter.setData(mCarVodatas);
                        selectCarAdapter.setParkNo(data.getParkNo());
                        selectCarAdapter.setWalkLength(length);
                        mViewPager.setAdapter(selectCarAdapter);
                    } else {
                        // With no cars, the map centre is kept as the target and the panels are
                        // hidden. The method returns before any path planning.
                        target = mBaiduMap.getMapStatus().target;
                        isStarPathPlaning = true;
                        switchPositionButton(3);
                        CommUtil.showToast(MainActivity.this, getResources().getString(R.string.park_nocar));
                        mViewPager.setVisibility(View.GONE);
                        mParkInfor.setVisibility(View.GONE);
                        return;
                    }
                    if (latLng_select != null) {
                        // Loading is started only on this path. The over-100 km branch ends it
                        // explicitly.
                        LoadingTool.StartLoading(MainActivity.this);
                        isStarPathPlaning = true;
                        // Within searchRange kilometres the walk is planned with true. Up to 100
                        // km (distance below 100000) it is planned with false. Beyond that,
                        // loading is ended and planning is refused.
                        if (distance < MyApplication.searchRange * 1000) {
                            plantwalking(latLng_select, true);
                        } else {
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
                    // A null car list offers a retry. Closing the dialog here leaves the view
                    // state unchanged, unlike the network-error path.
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
                        // Closing the retry dialog after a network error switches the view to
                        // state 2.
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
        GoAddOrderParam param = new GoAddOrderParam();
        param.setMemberNo(SPUtil.getString("memberNo", ""));
        param.setParkNo(mSelectPark.getParkNo());
        executeRequest(new BaseRequest<GoAddOrderResponse>(param, new MyResponseListener<GoAddOrderResponse>(this) {

            @Override
            public void onResponse(GoAddOrderResponse goAddOrderResponse) {
                super.onResponse(goAddOrderResponse);

                // The park is rebuilt only when the response reports success and carries data.
                // Otherwise nothing changes.
                if (goAddOrderResponse != null && goAddOrderResponse.isSuccess() && goAddOrderResponse.getData() != null) {
                    GoAddOrderBean data = goAddOrderResponse.getData();
                    ParkBean parkBean = new ParkBean();

                    // Coordinates are stored as strings so that the park has the same shape as
                    // ParkBean objects coming from other requests.
                    parkBean.setLongitude(String.valueOf(data.getLongitude()));
                    parkBean.setLatitude(String.valueOf(data.getLatitude()));
                    parkBean.setAddressDetail(data.getDetailAddress());
                    parkBean.setCarNum(data.getCarNumber());
                    parkBean.setParkNo(data.getParkNo());
                    parkBean.setParkName(data.getParkName());
                    // This must be assigned before getGoAddOrder below, which reads the park
                    // number from mSelectPark.
                    mSelectPark = parkBean;
                    //设置选中的停车点
                    LatLng latLng_select = new LatLng(Double.parseDouble(mSelectPark.getLatitude()), Double
                            .parseDouble(mSelectPark.getLongitude()));
                    //求此点到当前点的距离
                    distance = (int) (DistanceUtil.getDistance(latLng_select, MyApplication
                            .getUserLatLng()) + 0.5);
                    //超过1000米时换成千米
                    if (distance > 1000) {
                        String disStr = StringUtil.toSingleFloat(distance / 1000) + "KM";
                        length = disStr;
                    } else {
                        // This length is overwritten by getGoAddOrder when a location is known.
                        String disStr = StringUtil.toDoubleFloat(distance) + "米";
                        length = disStr;
                    }
                    removeOverlay();

                    //向map中添加点
                    addMarkerForPark(parkBean, markerViewDefault(parkBean.getCarNum(), 3));
                    //显示目标
                    MapStatus.Builder builder = new MapStatus.Builder();
                    // The zoom level matches the field's default of 14.
                    builder.target(latLng_select).zoom(14.0F);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

                    // The chained request fetches the same park again, this time to fill in its
                    // cars and plan the walk.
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
                        // Closing the retry dialog after a failed park request switches the view
                        // to state 2.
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
        GoAddOrderForCarParam param = new GoAddOrderForCarParam();
        param.setMemberNo(SPUtil.getString("memberNo", ""));
        param.setCarNo(mSelectCar.getCarNo());
        executeRequest(new BaseRequest<GoAddOrderForCarResponse>(param, new MyResponseListener<GoAddOrderForCarResponse>(MainActivity.this) {

            @Override
            public void onResponse(GoAddOrderForCarResponse goAddOrderForCarResponse) {
                super.onResponse(goAddOrderForCarResponse);
                selectCarAdapter = null;
                selectCarAdapter = new SelectCarAdapter(MainActivity.this);
                // When the data is null, nothing on screen is updated.
                if (null != goAddOrderForCarResponse && null != goAddOrderForCarResponse.getData()) {
                    switchPositionButton(2);
                    CarVoBean carVoBean = goAddOrderForCarResponse.getData();
                    carPlateNo = carVoBean.getCarPlateNo();
                    address = carVoBean.getAddress();
                    //设置获取到的坐标点信息
                    double lat = carVoBean.getLatitude();
                    double longt = carVoBean.getLongitude();

                    mParkInfor.setVisibility(View.VISIBLE);
                    // A single car has no park details, so both detail lines are hidden.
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
                            String disStr = StringUtil.toSingleFloat(distance / 1000) + "KM";
                            length = disStr;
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

                        // A freshly constructed LatLng is never null here.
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
                    // The list is emptied in place and refilled, so it always holds exactly this
                    // one car. If the field still points at a park's response list, that list is
                    // emptied too.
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
                        // The retry reuses mSelectCar, so it asks for the same car again.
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
}
