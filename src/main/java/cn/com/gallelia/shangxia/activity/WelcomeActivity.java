/*
 * Runs the full-screen splash. Once permissions are in place, it fetches app configuration from
 * the server and stores it in SPUtil and MyApplication statics. It then either opens MainActivity
 * after a short delay or shows a remote start-page image with a five-second skip countdown. On M
 * and later, the request, the ad and the phone-info capture wait for the five runtime permissions;
 * below M they start straight from onCreate. startPage, linkUrl and advertName are filled by the
 * response, and timer is shared by the countdown, both click handlers and onDestroy.
 */
package cn.com.gallelia.shangxia.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.CarControlParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.CarControlResponse;
import cn.com.gallelia.shangxia.utils.CommUtil;
import cn.com.gallelia.shangxia.utils.DialogUtil;
import cn.com.gallelia.shangxia.utils.DownLoadUtil;
import cn.com.gallelia.shangxia.utils.LogUtil;
import cn.com.gallelia.shangxia.utils.SPUtil;
import cn.com.gallelia.shangxia.utils.StringUtil;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

/**
 * 启动页
 */
public class WelcomeActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Points at the live splash from onCreate until onDestroy clears it; being static, it is
     * reachable from outside the activity.
     */
    public static WelcomeActivity instace;
    private String TAG = WelcomeActivity.class.getSimpleName();
    /**
     * Request code for the permission request; state holds the same value, and the result callback
     * compares against state.
     */
    private static final int BAIDU_READ_PHONE_STATE = 100;
    private ImageView ivAd;
    private TextView tvJump;
    private AlertDialog mAlertDialog;
    private ProgressBar mProgressBar;
    private TextView mTvProgressBar;
    private CountDownTimer timer;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        instace = this;
        initView();
        // From M on, start-up work waits for checkPermission to find or obtain every permission;
        // below M the same steps run at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermission();
        } else {
            carControl();
            // The response handler reads this flag to decide whether to schedule the ad.
            permissionAllow = true;
            // startPage is still null here, so this call does nothing; the ad appears only once
            // the response has set startPage.
            showAd();
            DownLoadUtil.getInstance().crateFiles();
            getPhoneState();  //获取手机相关信息

        }
    }

    /**
     * Filled from the configuration response: startPage is the image URL that showAd loads, and
     * linkUrl and advertName go to WebViewActivity when the image is tapped.
     */
    private String startPage,linkUrl,advertName;
    /**
     * Set once every permission is granted, or at once below M; the response handler schedules the
     * ad only while it is true.
     */
    private boolean permissionAllow = false;
    /**
     * Keeps showAd from starting the image load and the countdown more than once.
     */
    private boolean showingAd = false;


    /**
     * 车辆控制
     */
    private void carControl() {
        // Success with a start page leads to the ad. An empty start page, missing data, a null
        // response or a network error leads to MainActivity after 1.5 seconds.
        CarControlParam carControlParam = new CarControlParam();
        executeRequest(new BaseRequest<CarControlResponse>(carControlParam, new MyResponseListener<CarControlResponse>(this) {

            @Override
            public void onResponse(CarControlResponse response) {
                super.onResponse(response);
                //记录开锁距离及客服电话等配置
                if (null != response) {
                    if(null!=response.getData()){
                        // The door distance is copied every time, while the three car-command
                        // strings below are stored only when non-empty, so an empty value keeps
                        // what an earlier launch saved.
                        MyApplication.unLockCarDoorDistance = response.getData().getUnLockCarDoorDistance();
                        SPUtil.put("phone", response.getData().getPhone());
                        SPUtil.put("telphone", response.getData().getTelePhone());
                        if (!TextUtils.isEmpty(response.getData().getFindCar()))
                            SPUtil.put("carFind", response.getData().getFindCar());
                        if (!TextUtils.isEmpty(response.getData().getLockCarDoor()))
                            SPUtil.put("carLock", response.getData().getLockCarDoor());
                        if (!TextUtils.isEmpty(response.getData().getUnLockCarDoor()))
                            SPUtil.put("carUnlock", response.getData().getUnLockCarDoor());
                        // A range of zero or less leaves MyApplication.searchRange unchanged;
                        // likewise, isShare is stored only when it is zero or above.
                        if(response.getData().getRange()>0){
                            MyApplication.searchRange= response.getData().getRange();
                        }
                        SPUtil.put("isDecrypt", response.getData().getIsDecrypt());
                        SPUtil.put("isFavourable", response.getData().getIsFavourable());
                        if (response.getData().getIs_SHARE() >= 0)
                            SPUtil.put("isShare", response.getData().getIs_SHARE());
                        startPage = response.getData().getStartPage();
                        linkUrl = response.getData().getExternalLinkUrl();
                        advertName = response.getData().getAdvertName();

                        // No start page: hide the ad views and go home. With a start page, the ad
                        // is shown 2 seconds later only if permissions were granted; otherwise
                        // nothing is scheduled here.
                        if (TextUtils.isEmpty(startPage)){
                            ivAd.setVisibility(View.GONE);
                            tvJump.setVisibility(View.GONE);
                            onReturnActivity();//跳转到首页
                        }else if (permissionAllow){
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Gone back from the splash meanwhile: no ad, no home page.
                                    if (isFinishing()) {
                                        return;
                                    }
                                    showAd();
                                }
                            },2000);
                        }
                    }else {
                        onReturnActivity();//无广告也跳转到首页
                    }

                } else {
                    onReturnActivity();//无广告也跳转到首页
                }
            }
        }, new MyResponseErrorListener(this){
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                onReturnActivity();//无广告也跳转到首页
            }
        }), false);
    }

    private void startCountDown(){
        // Five seconds in one-second ticks; onFinish opens MainActivity unless a click handler or
        // onDestroy cancelled the timer first.
        timer = new CountDownTimer(5000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.i(TAG,"onTick ==>"+millisUntilFinished);
                // The cast applies to millisUntilFinished before the division, and integer
                // division truncates, so 4990 ms remaining shows 跳过 4S.
                tvJump.setText("跳过 "+ (int)millisUntilFinished/1000 + "S");
                Log.i(TAG,"onTick2 ==>"+ (int)millisUntilFinished/1000);
            }

            @Override
            public void onFinish() {
                startActivity(new Intent(WelcomeActivity.this,MainActivity.class));
                finish();
            }
        };
        timer.start();
    }

    /**
     * 控件初始化的操作
     * */
    private void initView(){
        ivAd = (ImageView)findViewById(R.id.iv_ad);
        tvJump = (TextView) findViewById(R.id.tv_jump);
        // Cancelling first stops onFinish from starting a second MainActivity.
        tvJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (timer!= null){
                    timer.cancel();
                }
                startActivity(new Intent(WelcomeActivity.this,MainActivity.class));
                finish();
            }
        });
        ivAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing without a link URL; with one, the countdown stops and the link
                // opens in WebViewActivity instead of the home page.
                if (!TextUtils.isEmpty(linkUrl)){
                    if (timer!= null){
                        timer.cancel();
                    }
                    Intent readIntent = new Intent(WelcomeActivity.this, WebViewActivity.class);
                    readIntent.putExtra("from", 15);
                    readIntent.putExtra("adUrl",linkUrl);
                    readIntent.putExtra("adName",advertName);
                    startActivity(readIntent);
                    finish();
                }

            }
        });
    }

    /**
     * 动态获取权限，Android 6.0 新特性，一些保护权限，除了要在AndroidManifest中声明权限，还要使用如下代码动态获取
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void checkPermission() {
        // All five must already be granted to proceed; if any one is missing, all five are
        // requested again, and onRequestPermissionsResult carries on from there.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            carControl();
            permissionAllow = true;
            showAd();
            DownLoadUtil.getInstance().crateFiles();
            getPhoneState();  //获取手机相关信息
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permissionAllow = false;
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,  Manifest.permission.READ_PHONE_STATE,Manifest.permission.CAMERA}, BAIDU_READ_PHONE_STATE);
            }
        }
    }

    private void showAd() {
        if (showingAd) {
            return;
        }
        // Does nothing until the configuration response has set a non-empty startPage.
        if (!TextUtils.isEmpty(startPage)) {
            showingAd = true;

            ivAd.setVisibility(View.VISIBLE);
            tvJump.setVisibility(View.VISIBLE);
            // Loading with the application context ties the Glide request to the application
            // rather than to this activity.
            Glide.with(getApplicationContext())
                    .load(startPage)
                    .into(new GlideDrawableImageViewTarget(ivAd) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                            super.onResourceReady(resource, animation);
                        }
                    });
            // The countdown starts as soon as loading begins, not when the image arrives.
            startCountDown();
        }
    }

    /**
     * 权限请求结果回调
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    private int state=BAIDU_READ_PHONE_STATE;
    /**
     * Answers to both the first request and the retry from the dialog arrive with the code held in
     * state.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.e("requestCode: " + requestCode);
        if (requestCode == state) {
            // When CommUtil.verifyPermissions accepts the results, the same start-up steps as in
            // onCreate run; otherwise a dialog offers a retry or closing.
            if (CommUtil.verifyPermissions(grantResults)) {
                carControl();
                permissionAllow = true;
                showAd();
                getPhoneState();  //获取手机相关信息
                DownLoadUtil.getInstance().crateFiles();
            } else {
                permissionAllow = false;
                DialogUtil.showHintDialog(this, "没有相关权限，无法使用后续功能，是否开启权限", new DialogUtil.OnDialogDoubleClickListener() {
                    @Override
                    public void onConfirm(View view) {
                        // The retry asks again for the first request's permissions, location
                        // and camera included. Its result is checked by the granted branch above.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA}, state);
                        }
                    }

                    @Override
                    public void onClose(View view) {
                        // Declining the retry ends the splash without opening MainActivity.
                        finish();
                    }
                });
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 获取手机的相关信息：版本名、版本号、系统版本、IMSI、IMEI、DEVCEID
     */
    private void getPhoneState() {
        // Reached only after READ_PHONE_STATE is granted, or below M, which the TelephonyManager
        // reads below rely on.
        SPUtil.put("versionCode",MyApplication.getVersionCode(this));
        SPUtil.put("versionName",MyApplication.getVersionName(this));
        SPUtil.put("phone_sdk_int", Build.VERSION.SDK_INT);
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
        } else {
            //IMSI 是国际移动用户识别码的简称(International Mobile Subscriber Identity)IMSI共有15位
            if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                String imsi = tm.getSubscriberId();
                SPUtil.put("phone_imsi", StringUtil.toStringValues(imsi));
            }
        }
        if (tm != null) {

            //IMEI (International Mobile Equipment Identity） = 国际移动装备辨识码，是区别移动装备的一个16位十进制表示字码，它由15位数字组成的”电子串号”
            String imei = tm.getDeviceId();

            //获取设备ID：在GSM 手机中代表GSM 手机的 IMEI 号 和CDMA 手机的 MEID 或 ESN 码 ,若是失败它会返回null 且需要 READ_PHONE_STATE 权限
            String deviceid = tm.getDeviceId();

            // imei and deviceid both come from getDeviceId, so the two keys receive the same
            // value.
            SPUtil.put("phone_imei", StringUtil.toStringValues(imei));
            SPUtil.put("phone_deviceid", StringUtil.toStringValues(deviceid));
        }

    }

    /**
     * 1.5秒后跳转到首页
     */
    private void onReturnActivity() {
        // The isFinishing check keeps a late callback from opening MainActivity after the splash
        // has already been closed.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (isFinishing()) {
                    return;
                }
                startActivity( new Intent(WelcomeActivity.this, MainActivity.class));
                finish();
            }
        }, 1500);
    }
    @Override
    protected void onDestroy() {
        // Leaving during the ad stops its countdown, so it opens no home page afterwards.
        if (timer != null) {
            timer.cancel();
        }
        // Clearing instace stops the static field from holding a destroyed activity.
        instace = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
