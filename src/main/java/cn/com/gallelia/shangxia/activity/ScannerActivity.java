/*
 * Scans a QR code with the camera. When the decoded text holds a car number, it opens the vehicle
 * confirmation screen with that number and closes itself; any other text shows a "no such vehicle"
 * dialog that closes the screen on confirm. It also offers manual plate entry through
 * ScannerPlatNoActivity and a torch switch run through the scanner view. It passes the activity's
 * pause and resume on to that view.
 */
package cn.com.gallelia.shangxia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.utils.DensityUtil;
import cn.com.gallelia.shangxia.utils.DialogUtil;
import cn.com.gallelia.shangxia.utils.StatusBarUtils;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.mylhyl.zxing.scanner.OnScannerCompletionListener;
import com.mylhyl.zxing.scanner.ScannerView;

/**
 * 扫一扫二维码
 */
public class ScannerActivity extends BaseActivity implements View.OnClickListener, OnScannerCompletionListener {
    private ScannerView mScannerView;
    private Camera m_Camera;
    /**
     * Refers to the same view as mScannerView.
     */
    private ScannerView scannerView;
    private LinearLayout llEdit;
    private LinearLayout llSplash;
    private TextView splashStatus;
    /**
     * True while the torch is on; it starts off.
     */
    private boolean splash;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setActionBar(this, R.color.color_transparent);
        setContentView(R.layout.activity_scanner);
        initView();
    }

    private void initView() {
        // 绑定二维码扫描解析完成事件
        mScannerView = findViewById(R.id.scanner_view);
        mScannerView.setDrawTextColor(0xFFFFFFFF);
        // The hint text size of 10 dp is converted to pixels for the current screen.
        mScannerView.setDrawText("对准车上的二维码，即可自动扫码", false, DensityUtil.dip2px(getApplicationContext(), 10));
        // 设置扫描线的颜色
        mScannerView.setLaserColor(0xffeb7f44);
        // 设置扫描框的边角颜色
        mScannerView.setLaserFrameBoundColor(0xffeb7f44);
        mScannerView.setOnScannerCompletionListener(this);
        scannerView = findViewById(R.id.scanner_view);

        llEdit = findViewById(R.id.ll_edit);
        llSplash = findViewById(R.id.ll_splash);
        splashStatus = findViewById(R.id.tv_splash_status);

        findViewById(R.id.iv_back).setOnClickListener(this);
        llEdit.setOnClickListener(this);
        llSplash.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_edit:
                startActivity(new Intent(this, ScannerPlatNoActivity.class));
                break;
            // The light is set to the opposite of splash, and the label then names the next
            // action: with splash false, the light turns on, the label reads turn off, and splash
            // becomes true.
            case R.id.ll_splash:
                mScannerView.toggleLight(!splash);
                splashStatus.setText(splash ? "打开手电筒" : "关闭手电筒");
                splash = !splash;
                break;

        }
    }

    @Override
    protected void onResume() {
        // The scanner view is resumed and paused together with the activity, so the camera runs
        // only while this screen is in front.
        mScannerView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mScannerView.onPause();
        super.onPause();
    }


    @Override
    public void OnScannerCompletion(Result result, ParsedResult parsedResult, Bitmap bitmap) {
        String decodeData = parsedResult.getDisplayResult();
        Log.i("解析结果", "OnScannerCompletion ==>" + decodeData);
        // Everything after the first "carNo=" becomes the car number, six being the length of that
        // key: "x?carNo=A12" gives "A12", and any text that follows stays part of the number.
        if (!TextUtils.isEmpty(decodeData)&&decodeData.contains("carNo=")){//取 carNo= 之后的内容作为车辆编号
            int pos=decodeData.indexOf("carNo=");
            String carNo=decodeData.substring(pos+6,decodeData.length());
            Intent intent = new Intent(this, ConfirmRecentActivity.class);
            intent.putExtra("carNo", carNo);
            intent.putExtra("parkNo", "");
            startActivity(intent);
            // The scanner closes after handing off, so going back from the next screen skips it.
            finish();
        }else {
            DialogUtil.showHintDialog2(this,"无此车辆",new DialogUtil.OnDialogClickListener(){
                @Override
                public void onConfirm(View v) {
                    finish();
                }
            });
        }

    }
}
