/*
 * Runs the return-car screen for an order in progress. It shows the order's duration, amount and
 * mileage, polls the car's engine state every two seconds, and lets the user lock or unlock the
 * doors and return the car. Door commands and the return go to the server first when the network
 * is up. Server failures fall back to Bluetooth through the BleCtrl singleton, whose callbacks
 * reach this activity as BlueToothStatesListener2. Each Bluetooth reply is matched to the last
 * command in BleCtrl.bleCtrlType. A Bluetooth return ends with a status query whose fields are
 * reported to the server before the return request is sent. The polling timer and EventBus
 * registration begin in onCreate and end in onDestroy.
 */
package cn.com.gallelia.shangxia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.bean.CarStatusBean;
import cn.com.gallelia.shangxia.bean.TripOrderBean;
import cn.com.gallelia.shangxia.ble.BleCtrl;
import cn.com.gallelia.shangxia.ble.BlueToothStatesListener2;
import cn.com.gallelia.shangxia.bluetooth.BlueToothServer;
import cn.com.gallelia.shangxia.events.NetEvent;
import cn.com.gallelia.shangxia.inface.OnCarControlListener;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.BlueToothControlParam;
import cn.com.gallelia.shangxia.net.params.BlueToothReturnCarParam;
import cn.com.gallelia.shangxia.net.params.CarDoorParam;
import cn.com.gallelia.shangxia.net.params.CarStatusParam;
import cn.com.gallelia.shangxia.net.params.ReturnCarParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.BaseResponse;
import cn.com.gallelia.shangxia.net.response.BlueToothReturnCarResponse;
import cn.com.gallelia.shangxia.net.response.CarStatusResponse;
import cn.com.gallelia.shangxia.net.response.ReturnCarResponse;
import cn.com.gallelia.shangxia.utils.CommUtil;
import cn.com.gallelia.shangxia.utils.DialogUtil;
import cn.com.gallelia.shangxia.utils.LoadingTool;
import cn.com.gallelia.shangxia.utils.SPUtil;
import cn.com.gallelia.shangxia.utils.StatusBarUtils;
import cn.com.gallelia.shangxia.utils.TimeUtil;
import cn.com.gallelia.shangxia.widget.EduSohoIconView;

import com.android.volley.VolleyError;
import com.vise.baseble.utils.HexUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的订单——确认还车
 */
public class MyOrderActivity2 extends BaseActivity implements View.OnClickListener, BlueToothStatesListener2 {

    /**
     * Engine-state icons: checkCarStatus shows mShutDownStatus when the car reports status 1 and
     * mShutDownStatus1 otherwise, so only one of the pair is visible after a poll.
     */
    private ImageView mShutDownStatus;
    private ImageView mShutDownStatus1;
    /**
     * Holds the engine-running warning, or an empty string once a poll reports any status other
     * than 1.
     */
    private TextView tv_notbreakdown;

    private EduSohoIconView mClosedoorwindowStatus;
    private EduSohoIconView mClosedoorwindowStatus1;
    private TextView tv_notclose;

    private TextView tv_timenumber;
    private TextView tv_moneynumber;


    private LinearLayout ll2;
    private ImageView lockstatus;

    private TextView tv_march_mile;

    /**
     * Stays -1 until a poll response carries data; checkCarStatus returns 0 in every case, so from
     * then on it is 0.
     */
    private int carStatus = -1;
    /**
     * True while a status request is in flight; it is cleared in both the response and the error
     * callback, so a lost reply cannot block later polls.
     */
    private boolean isLoadCarStatus = false;


    private TripOrderBean tripOrderBean;
    private String mOrderNo;
    /**
     * Read from the intent with a default of 0 and sent to the server as the car position when
     * returning.
     */
    private int stop_type;
    private Button btn_returnCar;
    private RelativeLayout mLock;
    private RelativeLayout mUnLock;

    //还车所需参数
    private String carPlateNo;


    private Timer mTimer;
    private MTimerTask mTimerTask;
    private Handler mHandler;
    private MHandlerCallback mHandlerCallback;

    private OnCarControlListener onCarControlListener;
    /**
     * Set to false after a successful lock and to true after a successful unlock; it starts as
     * true.
     */
    private boolean isUnLock = true;
    /**
     * Tells the lock and unlock result handlers which path produced the result; only TYPE_NETWORK
     * failures fall back to BleCtrl.
     */
    private static final int TYPE_BLUETOOTH = 1;
    private static final int TYPE_NETWORK = 2;
    /**
     * Device address, serial and key from the intent; they are used for Bluetooth commands, and
     * the serial is also sent in the network door requests.
     */
    private String mBlueToothMac;
    private String mBlueToothSn;
    private String mBlueToothKey;
    private boolean isBlueOpenCar = false;
    private boolean isBlueCloseCar = false;
    private String blueToothMsg;
    /**
     * Defaults to 2 when the intent lacks it; a value of 0 or 1 makes a failed unlock show a toast
     * instead of falling back to Bluetooth.
     */
    private int mOrderStatus;

    private TextView pageTitle;


    /**
     * Passed unchanged to BlueToothServer for offline lock and unlock; nothing in this class sets
     * it to true.
     */
    private boolean isMainActivity = false;
    /**
     * True after a successful lock and false after a successful unlock.
     */
    private boolean closeDoorStatus = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.StatusBarLightMode(this);//设置状态栏黑色字体
        setContentView(R.layout.activity_myorder2);
        // Makes this activity the listener for the BleCtrl singleton, so the Bluetooth callbacks
        // below come here while it stays registered.
        BleCtrl.getInstance().setBlueToothStatesListener2(MyOrderActivity2.this);
        // Paired with the unregister call in onDestroy; without that call the bus would keep
        // delivering NetEvent and TripOrderBean events to a destroyed screen.
        EventBus.getDefault().register(this);

        //订单详情数据
        Intent intent = getIntent();
        // May be null when the extra is absent; in that case the plate number stays null and
        // setOrderDetail shows an error dialog that finishes the screen.
        tripOrderBean = (TripOrderBean) intent.getSerializableExtra("TripOrderBean");
        carPlateNo = tripOrderBean != null ? tripOrderBean.getCarPlateNo() : null;
        mOrderNo = intent.getStringExtra("mOrderNo");
        mBlueToothMac = intent.getStringExtra("mac");
        mBlueToothSn = intent.getStringExtra("sn");
        mBlueToothKey = intent.getStringExtra("key");
        // Hands the device arguments to BleCtrl before any connect or command can be started from
        // this screen.
        BleCtrl.getInstance().setBlueToothArgs(mBlueToothMac,mBlueToothSn,mBlueToothKey);
        mOrderStatus = intent.getIntExtra("mOrderStatus",2);
        stop_type = intent.getIntExtra("stop_type", 0);
        initViews();
        // Must run after initViews, because it writes into the text views found there.
        setOrderDetail(tripOrderBean);
        // Polling starts only if the network is up and the order is in progress. If the network
        // is down, a later NetEvent with a connection starts it.
        if (CommUtil.isNetworkAvaliable() && tripOrderBean != null && tripOrderBean.getOrderStatus() == 2) {
            countTime();
        }
    }

    /**
     * 初始化view
     */
    private void initViews() {
        ll2 = (LinearLayout) findViewById(R.id.ll2);
        tv_notclose = (TextView) findViewById(R.id.tv_notclose);
        lockstatus = (ImageView) findViewById(R.id.lockstatus);
        tv_timenumber = (TextView) findViewById(R.id.tv_timenumber);
        tv_notbreakdown = (TextView) findViewById(R.id.tv_notbreakdown);
        tv_moneynumber = (TextView) findViewById(R.id.tv_moneynumber);
        mShutDownStatus = (ImageView) findViewById(R.id.shutdownstatus);
        mShutDownStatus1 = (ImageView) findViewById(R.id.shutdownstatus1);
        mClosedoorwindowStatus = (EduSohoIconView) findViewById(R.id.closedoorwindowstatus);
        mClosedoorwindowStatus1 = (EduSohoIconView) findViewById(R.id.closedoorwindowstatus1);
        // The back arrow only finishes the activity; timers and EventBus are released in
        // onDestroy.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both door rows and the confirm row are routed to onClick through this activity.
        findViewById(R.id.ll_opendoor).setOnClickListener(this);
        findViewById(R.id.ll_closedoor).setOnClickListener(this);

        confirm = (LinearLayout) findViewById(R.id.ll_confirm);
        confirm.setOnClickListener(this);


        pageTitle = (TextView) findViewById(R.id.tv_title);
        pageTitle.setText("确认还车");
        tv_march_mile = (TextView) findViewById(R.id.tv_march_mile);

        setLockView();
    }

    private LinearLayout confirm;

    public void setLockView() {
        // Called after init and after every successful lock or unlock, so ll2 stays hidden
        // whatever the door state.
        ll2.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_confirm:
                // Sends stop_type as the car position; an empty order number only produces a
                // toast.
                returnCar(mOrderNo, stop_type);
                break;
            case R.id.ll_opendoor:
                onUnLock(mOrderNo);
                break;
            case R.id.ll_closedoor:
                onLock();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetEvent ne) {
        // Only connect events act here; a disconnect leaves any running poll as it is. Unlike
        // onCreate, this restarts polling without checking the order status.
        if (ne.isNetCon()){
            // Stopping the old poll is what lets countTime start polling again after the network
            // comes back, with a timer of its own.
            onOrderStop();
            countTime();
        }
    }

    /**
     * 设置订单详情
     */
    private void setOrderDetail(TripOrderBean data) {
        // With no order data there is nothing to show, so the dialog's confirm button closes the
        // screen.
        if (data == null) {
            String str = "该订单信息有误，请稍后重试";
            DialogUtil.showHintDialog2(MyOrderActivity2.this, str, new DialogUtil.OnDialogClickListener() {
                @Override
                public void onConfirm(View view) {
                    MyOrderActivity2.this.finish();
                }
            });
        } else {
            //时间
            tv_timenumber.setText(TimeUtil.getDateFormatCountHour(data.getOrderDuration()));
            //金额
            String str = data.getNowAmount() + " 元";
            // For an amount of 12.5, str is "12.5 元" (6 chars) and nowamount is "12.5" (4 chars).
            String nowamount = String.valueOf(data.getNowAmount());
            SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(str);
            // Colours indexes 0 to 4, the number itself, in orange; in the example that is "12.5".
            mSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#fc7830")), 0, nowamount.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // Starts at index 5, after the space, so only "元" is grey; the space at index 4 keeps
            // the default colour.
            mSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#797979")), nowamount.length() + 1, str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_moneynumber.setText(mSpannableStringBuilder);

            tv_march_mile.setText(data.getOrderMileage()+"公里");


            // Status 2 means in progress; every other status leads to the dialog below. A status
            // outside 1 to 4 opens it with an empty message.
            String msg = "";
            if (data.getOrderStatus() == 1) {
                msg = "该订单还未计费，请稍后查看";
            } else if (data.getOrderStatus() == 2) {
                msg = "";
            } else if (data.getOrderStatus() == 3) {
                msg = "该订单已结束，请重新下单";
            } else if (data.getOrderStatus() == 4) {
                msg = "该订单已被取消，请重新下单";
            }
            // Stops polling before the dialog so no more status requests are sent for an order
            // that is not running.
            if (data.getOrderStatus() != 2) {
                onOrderStop();
                DialogUtil.showHintDialog2(MyOrderActivity2.this, msg, new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onConfirm(View view) {
                        MyOrderActivity2.this.finish();
                    }
                });
            }
        }
    }

    /**
     * 还车
     */
    private void returnCar(String orderNo, int CarPosition) {
        if (TextUtils.isEmpty(orderNo)) {
            CommUtil.showToast(this, "数据异常，请重试");
        } else {
            // The loading indicator is closed in both the response and the error callback.
            LoadingTool.StartLoading(MyOrderActivity2.this);
            ReturnCarParam param = new ReturnCarParam();
            param.setOrderNo(orderNo);
            param.setCarPosition(CarPosition);
            executeRequest(new BaseRequest(param, new MyResponseListener<ReturnCarResponse>(this) {
                @Override
                public void onResponse(ReturnCarResponse returnCarResponse) {
                    super.onResponse(returnCarResponse);
                    LoadingTool.EndLoading(MyOrderActivity2.this);
                    // A null response only ends the loading indicator; no message is shown.
                    if (returnCarResponse != null) {
                        if (returnCarResponse.isSuccess()) {
                            CommUtil.showToast(MyOrderActivity2.this, "还车成功");
                            // Uses the static MainActivity.mInstance, so MainActivity must already
                            // exist whenever this success path runs.
                            MainActivity.mInstance.closeBlueTooth();
                            MainActivity.mInstance.onCountTime(null);
                            ReturnCarResponse.ReturnCar returnCar = returnCarResponse.getData();
                            if (returnCar != null) {
                                if (returnCar.getOrderNo() != null) {
                                    // Opens the payment details with the order number returned by
                                    // the server, with from set to 2.
                                    Intent intent = new Intent(MyOrderActivity2.this, OrderDetailsWaitPayActivity.class);
                                    intent.putExtra("orderNo", returnCar.getOrderNo());
                                    intent.putExtra("from", 2);
                                    startActivity(intent);
                                    // Result code 1 tells the calling screen that the car was
                                    // returned before this one finishes.
                                    setResult(1);
                                    finish();
                                } else {
                                    String str = "该订单信息有误，请稍后重试";
                                    CommUtil.showToast(MyOrderActivity2.this, str);
                                }
                            }
                        } else {
                            // Code 0 shows the server's message when present, 2 and 3 show fixed
                            // texts, and the Bluetooth codes below start the fallback. Any other
                            // code shows nothing here.
                            if (returnCarResponse.getCode() == 0) {
                                if (!TextUtils.isEmpty(returnCarResponse.getMsg()))
                                    CommUtil.showToast(MyOrderActivity2.this, returnCarResponse.getMsg());
                            } else if (returnCarResponse.getCode() == 2) {
                                CommUtil.showToast(MyOrderActivity2.this, "车辆未熄火");
                            } else if (returnCarResponse.getCode() == 3) {
                                CommUtil.showToast(MyOrderActivity2.this, "车辆未在场站内");
                            }else if(returnCarResponse.getCode() == -4 || returnCarResponse.getCode() == -5 || returnCarResponse.getCode() == -6 || returnCarResponse.getCode() == 206){
                                if (!BleCtrl.getInstance().isConnect()) {
                                    String content = getResources().getString(R.string.ble_closedstate);
                                    DialogUtil.showHintDialog(MyOrderActivity2.this, content, new DialogUtil.OnDialogDoubleClickListener() {
                                        @Override
                                        public void onConfirm(View view) {
                                            // RETURNCAR opens the return-car prompt once the
                                            // connection succeeds.
                                            BleCtrl.getInstance().connect(BleCtrl.RETURNCAR);
                                        }

                                        @Override
                                        public void onClose(View view) {

                                        }
                                    });
                                }else {
                                    // Already connected, so the return command goes out directly;
                                    // its reply is handled under RETURNCAR in
                                    // bluetooth_receive_success.
                                    BleCtrl.getInstance().onReturnCar();
                                }
                            }
                        }
                    }
                }
            }, new MyResponseErrorListener(this) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    // Error messages come from Volley's exception; the toast is shown before
                    // loading ends.
                    CommUtil.showToast(getApplicationContext(), error.getMessage());
                    LoadingTool.EndLoading(MyOrderActivity2.this);
                }
            }));
        }
    }

    /**
     * 获取车辆状态
     */
    private void carStatus(String orderNo, boolean isLoad) {
        // With polls every 2 s and a reply that takes 5 s, the ticks at 3 s and 5 s are skipped
        // because the flag is still set; the next request goes out on the first tick after the
        // reply.
        if (!isLoadCarStatus) {
            if (isLoad) {
                LoadingTool.StartLoading(this);
            }
            isLoadCarStatus = true;
            CarStatusParam param = new CarStatusParam();
            param.setOrderNo(orderNo);
            // The background poll passes false flags to the listener, unlike the user-started
            // requests, which use the one-argument form.
            executeRequest(new BaseRequest(param, new MyResponseListener<CarStatusResponse>(this, false, false) {
                @Override
                public void onResponse(CarStatusResponse carStatusResponse) {
                    super.onResponse(carStatusResponse);
                    if (isLoad) {
                        LoadingTool.EndLoading(MyOrderActivity2.this);
                    }
                    isLoadCarStatus = false;
                    if (carStatusResponse != null && carStatusResponse.getData() != null) {
                        // The returned value is always 0, so carStatus only marks that a poll with
                        // data arrived; the visible effect is the icon switch.
                        carStatus = checkCarStatus(carStatusResponse.getData());
                    }
                }
            }, new MyResponseErrorListener(this) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    isLoadCarStatus = false;
                    if (isLoad) {
                        LoadingTool.EndLoading(MyOrderActivity2.this);
                    }
                }
            }), false);
        }
    }

    /**
     * 安全状态
     */
    private int checkCarStatus(CarStatusBean data) {
        // Only status 1 counts as the engine still running; every other value, including 0 and
        // negatives, shows the stopped icon and clears the warning.
        int status = data.getCarStatus();
        if (status == 1) {
            mShutDownStatus1.setVisibility(View.GONE);
            mShutDownStatus.setVisibility(View.VISIBLE);
            tv_notbreakdown.setText("车辆未熄火！");
        } else {
            mShutDownStatus.setVisibility(View.GONE);
            mShutDownStatus1.setVisibility(View.VISIBLE);
            tv_notbreakdown.setText("");
        }
        return 0;
    }






    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TripOrderBean mTripOrderBean) {
        if (mTripOrderBean != null) {
            // A null event is ignored; the screen keeps its last values.
            setOrderDetail(mTripOrderBean);
            //时间
            tv_timenumber.setText(TimeUtil.getDateFormatCountHour(mTripOrderBean.getOrderDuration()));
            //金额
            String str = mTripOrderBean.getNowAmount() + " 元";
            String nowamount = String.valueOf(mTripOrderBean.getNowAmount());
            SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(str);
            mSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#fc7830")), 0, nowamount.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#797979")), nowamount.length() + 1, str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_moneynumber.setText(mSpannableStringBuilder);

        }
    }

    /**
     * 启动定时器
     */
    private void countTime() {
        // Starts a poll only when none is running; callers that want a fresh timer call
        // onOrderStop first.
        if (mTimerTask == null) {
            mTimerTask = new MTimerTask();
            mHandlerCallback = new MHandlerCallback();
            // The Handler is bound to the calling thread's looper; callers here run on the main
            // thread, so carStatus and its view updates run there too.
            mHandler = new Handler(mHandlerCallback);
            // Daemon timer: the first tick comes after 1 s, then one every 2 s, giving ticks at 1
            // s, 3 s, 5 s and so on.
            mTimer = new Timer(true);
            mTimer.schedule(mTimerTask, 1000, 2000);
        }
    }

    /**
     * 定时器
     */
    private class MTimerTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the timer thread and only posts message 1, so the network call and view
            // changes happen on the handler's thread.
            mHandler.obtainMessage(1).sendToTarget();
        }
    }

    /**
     * 定时器消息callback
     */
    private class MHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Polls without the loading dialog, since it repeats every two seconds.
                    carStatus(mOrderNo, false);
                    break;
            }
            // Returns false, so the Handler's own handleMessage also runs; it does nothing extra
            // for a plain Handler.
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels polling before unregistering, so no poll is left running after the screen is
        // gone.
        onOrderStop();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Also called from setOrderDetail and the NetEvent handler; each step checks for null, so
     * repeated calls do nothing more.
     */
    private void onOrderStop() {
        if (mTimerTask != null) {
            // Cancelling both the task and the Timer ends the timer thread; nulling mTimerTask
            // lets countTime start again.
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mHandler != null) {
            mHandler = null;
        }
    }


    public void onLock() {
        // Passes 1 for lock (unlock passes 0); the dialog is closed by dismissDoor in the result
        // and error handlers.
        showDoorStatusDialog(1);
        // With no network the command goes to BlueToothServer with the stored device arguments;
        // its result does not come back through onLockNetWork.
        if (CommUtil.isNetworkAvaliable()) {
            onLockNetWork();
        } else {
            BlueToothServer.getInstance().onLock(mBlueToothMac,mBlueToothSn,mBlueToothKey,isMainActivity);
        }
    }

    private void onLockNetWork() {
        CarDoorParam param = new CarDoorParam();
        // Reads the value stored under carLock, with an empty default, and sends it along with the
        // member number, device serial and order.
        param.setUr(SPUtil.getString("carLock", ""));
        param.setMemberNo(SPUtil.getString("memberNo", ""));
        param.setDeviceSn(mBlueToothSn);
        param.setOrderNo(mOrderNo);
        executeRequest(new BaseRequest(param, new MyResponseListener<BaseResponse>(this, true, false) {
            @Override
            public void onResponse(BaseResponse baseResponse) {
                super.onResponse(baseResponse);
                // A null response is treated the same as a failed one.
                if (baseResponse != null && baseResponse.isSuccess()) {
                    onLock(true, TYPE_NETWORK);
                } else {
                    onLock(false, TYPE_NETWORK);
                }
            }
        }, new MyResponseErrorListener(this, true) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // A transport error only closes the door dialog; unlike a failed response it does
                // not try Bluetooth.
                dismissDoor();
            }
        }), true);
    }

    /**
     * Shared by the network and Bluetooth paths; success updates the state, and only network
     * failures go on to the Bluetooth fallback.
     */
    public void onLock(boolean isSuccess, int type) {
        dismissDoor();
        if (isSuccess) {
            closeDoorStatus = true;
            setLockView();
            isUnLock = !isSuccess;
            CommUtil.showToast(MyOrderActivity2.this, "车门上锁成功");
        }
        // Bluetooth failures are reported by bluetooth_receive_success, so only network failures
        // try Bluetooth here.
        if (type == TYPE_NETWORK) {
            if (!isSuccess) {
                if (!BleCtrl.getInstance().isConnect()) {
                    String content = getResources().getString(R.string.ble_closedstate);
                    DialogUtil.showHintDialog(MyOrderActivity2.this, content, new DialogUtil.OnDialogDoubleClickListener() {
                        @Override
                        public void onConfirm(View view) {
                            // CLOSEDOOR opens the lock prompt once the connection succeeds.
                            BleCtrl.getInstance().connect(BleCtrl.CLOSEDOOR);
                        }

                        @Override
                        public void onClose(View view) {

                        }
                    });
                } else {
                    // Connected already, so the lock command goes out at once; its reply comes
                    // back under CLOSEDOOR.
                    BleCtrl.getInstance().onLock();
                }
            }
        }
    }



    public void onUnLock(String orderNo) {
        // Passes 0 for unlock; the dialog is closed in onUnLock or the error handler.
        showDoorStatusDialog(0);
        if (CommUtil.isNetworkAvaliable()) {
            onUnLockNetWork(orderNo);
        } else {
            // With no network the unlock goes to BlueToothServer and does not call the result
            // handler below.
            BlueToothServer.getInstance().onUnlock(mBlueToothMac,mBlueToothSn,mBlueToothKey,isMainActivity);
        }
    }

    private void onUnLockNetWork(String orderNo) {
        CarDoorParam param = new CarDoorParam();
        // Same request type as locking, but with the value stored under carUnlock.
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
                        onUnLock(true, TYPE_NETWORK,baseResponse.getCode());
                    } else {
                        onUnLock(false, TYPE_NETWORK,baseResponse.getCode());
                    }
                } else {
                    // 102 stands for a null response; it is not -6, so the normal failure branch
                    // runs.
                    onUnLock(false, TYPE_NETWORK,102);
                }
            }
        }, new MyResponseErrorListener(this, true) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                dismissDoor();
            }
        }), true);
    }

    /**
     * The code argument is only used to skip code -6; the Bluetooth path passes 101, which never
     * reaches that check because it is only passed on success.
     */
    public void onUnLock(boolean isSuccess, int type ,int code) {
        dismissDoor();
        if (isSuccess) {
            closeDoorStatus = false;
            setLockView();
            isUnLock = isSuccess;
            CommUtil.showToast(MyOrderActivity2.this, "车门开锁成功");
        }else if (code == -6){
            //code为-6时不做处理
        }else {
            // For order status 0 or 1 a failure only shows a toast; otherwise network failures
            // fall back to Bluetooth, and other failure types are not acted on.
            if (mOrderStatus == 1 || mOrderStatus == 0){
                CommUtil.showToast(MyOrderActivity2.this, "开车门失败，请重试");
            }else if(type == TYPE_NETWORK){
                if (!BleCtrl.getInstance().isConnect()){
                    String content = getResources().getString(R.string.ble_closedstate);
                    DialogUtil.showHintDialog(MyOrderActivity2.this, content, new DialogUtil.OnDialogDoubleClickListener() {
                        @Override
                        public void onConfirm(View view) {
                            // OPENDDOR leads to the unlock prompt in bluetooth_conn_success.
                            BleCtrl.getInstance().connect(BleCtrl.OPENDDOR);
                        }

                        @Override
                        public void onClose(View view) {

                        }
                    });
                }else {
                    // Connected already, so the unlock command is sent directly; the reply arrives
                    // under OPENDDOR.
                    BleCtrl.getInstance().onUnlock();
                }
            }
        }
    }


    /**
     * Writes a string to a file under the fs folder on external storage, overwriting any existing
     * file of that name.
     */
    public void savaFileToSD(String filename, String filecontent) {
        //sd卡已挂载时写入文件
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // For filename a.txt this gives <external storage root>/fs/a.txt.
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "fs" + File.separator + filename;
            //输出流在try结束时关闭，写入失败时也关闭
            try (FileOutputStream output = new FileOutputStream(filePath)) { //将String字符串以字节流的形式写入到输出流中
                // getBytes uses the platform default charset; any failure, such as a missing fs
                // folder, is only printed.
                output.write(filecontent.getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            CommUtil.showToast(MyOrderActivity2.this, "请检查SD卡是否正常");
        }
    }

    @Override
    public void bluetooth_not_start() {
        // Asks BleCtrl to switch Bluetooth on; success comes back through bluetooth_start_success.
        BleCtrl.getInstance().onOpenBlueTooth();
    }

    @Override
    public void bluetooth_start_success(final int type) {
        // Moves to the UI thread before connecting, as the other Bluetooth callbacks do.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reconnects with the same command type, so the pending door or return action
                // survives the Bluetooth start.
                BleCtrl.getInstance().connect(type);
            }
        });
    }

    @Override
    public void bluetooth_conn_fail() {

    }

    @Override
    public void bluetooth_conn_success(final int type) {
        // The prompt dialogs need the UI thread, so the whole switch runs there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String content;
                // The type is the command passed to BleCtrl.connect. After a connection succeeds,
                // the user confirms and the matching command is sent.
                switch (type) {
                    case BleCtrl.OPENDDOR:
                        content = getResources().getString(R.string.ble_opendoor);
                        DialogUtil.showHintDialog(MyOrderActivity2.this, content, new DialogUtil.OnDialogDoubleClickListener() {
                            @Override
                            public void onConfirm(View view) {
                                BleCtrl.getInstance().onUnlock();
                            }

                            @Override
                            public void onClose(View view) {

                            }
                        });
                        break;
                    case BleCtrl.CLOSEDOOR:
                        content = getResources().getString(R.string.ble_closedoor);
                        DialogUtil.showHintDialog(MyOrderActivity2.this, content, new DialogUtil.OnDialogDoubleClickListener() {
                            @Override
                            public void onConfirm(View view) {
                                BleCtrl.getInstance().onLock();
                            }

                            @Override
                            public void onClose(View view) {

                            }
                        });
                        break;
                    case BleCtrl.RETURNCAR:
                        content = getResources().getString(R.string.ble_returncar);
                        DialogUtil.showHintDialog(MyOrderActivity2.this, content, new DialogUtil.OnDialogDoubleClickListener() {
                            @Override
                            public void onConfirm(View view) {
                                BleCtrl.getInstance().onReturnCar();
                            }

                            @Override
                            public void onClose(View view) {

                            }
                        });
                        break;
                }
            }
        });
    }

    @Override
    public void bluetooth_receive_success(final String receive) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The reply arrives as hex and is turned into text before it is compared with "0",
                // "1" or "2".
                String notifyResult = HexUtil.hexString2String(receive);
                // bleCtrlType holds the last command sent over Bluetooth. A reply of "1" means
                // success for all but the status query.
                switch (BleCtrl.getInstance().bleCtrlType) {
                    case BleCtrl.OPENDDOR:
                        if (notifyResult.equals("1")) {
                            // Reuses the shared unlock handler; the 101 code matters only in the
                            // failure branch, which is skipped here.
                            onUnLock(true, TYPE_BLUETOOTH,101);
                            // After a successful door command, asks the car for its current state.
                            BleCtrl.getInstance().onQueryStates();
                        } else {
                            CommUtil.showToast(MyOrderActivity2.this, "开车门失败，请重试");
                        }
                        break;
                    case BleCtrl.CLOSEDOOR:
                        if (notifyResult.equals("1")) {
                            // Bluetooth success shares the network result handler, which updates
                            // the state and shows the toast.
                            onLock(true, TYPE_BLUETOOTH);
                            BleCtrl.getInstance().onQueryStates();
                        } else {
                            CommUtil.showToast(MyOrderActivity2.this, "关车门失败，请重试");
                        }
                        break;
                    case BleCtrl.RETURNCAR:
                        // For return car, "1" goes on to a status query, which comes back as
                        // QUERY. "0" means the key is still in, and "2" means a door is open. Any
                        // other reply is ignored.
                        if (notifyResult.equals("1")) {
                            BleCtrl.getInstance().onQueryStates();
                        } else if (notifyResult.equals("0")) {
                            CommUtil.showToast(MyOrderActivity2.this, "未拔钥匙，还车失败");
                        } else if (notifyResult.equals("2")) {
                            CommUtil.showToast(MyOrderActivity2.this, "未关车门，还车失败");
                        }
                        break;
                    case BleCtrl.QUERY:
                        // The first six hex characters are cut off and the device serial is
                        // stripped from the rest before decoding. This step comes after the status
                        // query that is sent once a return-car command succeeds.
                        String subString = receive.substring(6);
                        // Removes every occurrence of the serial, not only a leading one.
                        subString = subString.replace(mBlueToothSn, "");
                        // The decoded bytes are split into fields by BleCtrl.parseData; the two
                        // calls below read fields from that array.
                        String note[] = BleCtrl.getInstance().parseData(HexUtil.decodeHex(subString));
                        // The status report is sent before the return request, and neither waits
                        // for the other's response.
                        onBlueToothControl(carPlateNo, mBlueToothSn, note);
                        onBlueToothReturnCar();
                        break;
                }
            }
        });
    }

    /**
     * 蓝牙返回的状态值
     */
    private void onBlueToothControl(String carPlateNo, String deviceNo, String note[]) {
        // Maps fields by index: 0 date, 1 longitude, 2 latitude, 3 speed, 6 mileage, 7 car status,
        // 8 door status, 11 aux battery, 12 signal. The array needs at least 13 entries with
        // numeric text at these indexes, or valueOf throws.
        BlueToothControlParam param = new BlueToothControlParam();
        param.setAuxBatteryVoltage(Double.valueOf(note[11]));
        param.setCarDoorStatus(Integer.valueOf(note[8]));
        param.setCarPlateNo(carPlateNo);
        param.setCarStatus(Integer.valueOf(note[7]));
        param.setDeviceNo(deviceNo);
        param.setLatitude(Double.valueOf(note[2]));
        param.setLongitude(Double.valueOf(note[1]));
        param.setMileage(Double.valueOf(note[6]));
        param.setNetworkSignalValue(Integer.valueOf(note[12]));
        param.setNowDate(note[0]);
        param.setSpeed(Double.valueOf(note[3]));
        // The response body is not used; only the base listener handles it.
        executeRequest(new BaseRequest(param, new MyResponseListener<CarStatusResponse>(this, false, false) {
            @Override
            public void onResponse(CarStatusResponse carStatusResponse) {
                super.onResponse(carStatusResponse);
            }
        }, new MyResponseErrorListener(this, false)), false);
    }

    private void onBlueToothReturnCar() {
        BlueToothReturnCarParam param = new BlueToothReturnCarParam();
        // Sends only the order number and the stored member number; the car state went out
        // separately in onBlueToothControl.
        param.setOrderNo(mOrderNo);
        param.setMemberNo(SPUtil.getString("memberNo", ""));
        executeRequest(new BaseRequest(param, new MyResponseListener<BlueToothReturnCarResponse>(this) {
            @Override
            public void onResponse(BlueToothReturnCarResponse blueToothReturnCarResponse) {
                super.onResponse(blueToothReturnCarResponse);
                // A success without data does nothing, leaving the user on this screen.
                if (blueToothReturnCarResponse.isSuccess()) {
                    if (blueToothReturnCarResponse.getData() != null) {
                        // Closes the BLE link before leaving, since the order no longer needs it.
                        BleCtrl.getInstance().closeBle();
                        CommUtil.showToast(MyOrderActivity2.this, "还车成功");
                        Intent intent = new Intent(MyOrderActivity2.this, OrderDetailsWaitPayActivity.class);
                        // Uses this screen's order number, unlike the network return, which uses
                        // the number the server returns.
                        intent.putExtra("orderNo", mOrderNo);
                        intent.putExtra("from", 2);
                        startActivity(intent);
                        // Result code 1 reports a completed return to the caller, as in the
                        // network path.
                        MyOrderActivity2.this.setResult(1);
                        finish();
                    }
                } else {
                    // On failure the server's message is shown when present; otherwise nothing is
                    // shown.
                    if (blueToothReturnCarResponse.getMsg() != null) {
                        CommUtil.showToast(MyOrderActivity2.this, blueToothReturnCarResponse.getMsg());
                    }
                }
            }
        }, new MyResponseErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        }));
    }
}
