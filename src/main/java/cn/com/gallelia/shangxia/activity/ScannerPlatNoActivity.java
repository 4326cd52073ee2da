/*
 * Lets the member type a plate number and asks the server for the car number that belongs to it.
 * On success it opens the vehicle confirmation screen with that number; a failed lookup shows the
 * server's message and clears the input once confirmed. A torch switch drives the flash through
 * controlLight, the only place the camera is opened and released. splashState records the member's
 * choice, so onPause can switch the light off and give the camera back, while onResume switches it
 * on again only if that choice is still on.
 */
package cn.com.gallelia.shangxia.activity;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.GetCarByPlatNoParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.GetCarByNoResponse;
import cn.com.gallelia.shangxia.utils.CommUtil;
import cn.com.gallelia.shangxia.utils.DialogUtil;
import cn.com.gallelia.shangxia.utils.StatusBarUtils;

import com.android.volley.VolleyError;

import java.io.IOException;

public class ScannerPlatNoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private ImageView ivSplash;
    private EditText etPlatno;
    private TextView tvConfirm;
    private String TAG = ScannerPlatNoActivity.class.getSimpleName();
    /**
     * The member's last torch choice; onPause leaves it unchanged so that onResume can restore the
     * light.
     */
    private boolean splashState;
    /**
     * The camera is opened lazily when the light is turned on. It is null whenever the light is
     * off, and while the screen is paused.
     */
    private Camera camera = null;
    private Camera.Parameters parameters = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setActionBar(this, R.color.color_transparent);
        setContentView(R.layout.activity_scannerplat);
         initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the light only if it was on when the screen was left.
        if (splashState) {
            controlLight(true);
        }
    }

    @Override
    protected void onPause() {
        // The camera is given back while the screen is away, and the light comes on again on
        // return.
        controlLight(false);
        super.onPause();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivSplash = findViewById(R.id.iv_splash);
        etPlatno = findViewById(R.id.et_platno);
        tvConfirm = findViewById(R.id.tv_confirm);

        ivBack.setOnClickListener(this);
        ivSplash.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_splash:
                // controlLight gets the new state before splashState is flipped to match it.
                controlLight(!splashState);
                splashState = !splashState;
                break;
            case R.id.tv_confirm:
                //输入车牌号跳转确认车辆页面
                String platno = etPlatno.getText().toString().trim();
                // Input is trimmed first, so blank or space-only text shows the prompt and sends
                // no request.
                if (TextUtils.isEmpty(platno)) {
                    CommUtil.showToast(getApplicationContext(), "请输入车牌号");
                } else {//输入不为空
                    getCarNoByPlatNo(platno);
                }

                break;
        }
    }

    /**
     * Looks up the car number for a plate, with a progress indicator shown until a response or an
     * error arrives. This screen stays open after the confirmation screen starts, so going back
     * returns here.
     */
    private void getCarNoByPlatNo(String platno) {
        showProgress();
        GetCarByPlatNoParam param=new GetCarByPlatNoParam();
        param.setCarPlateNo(platno);
        BaseRequest<GetCarByNoResponse> request=new BaseRequest<>(param,new MyResponseListener<GetCarByNoResponse>(ScannerPlatNoActivity.this){
            @Override
            public void onResponse(GetCarByNoResponse response) {
                super.onResponse(response);
                dismissProgress();
                if (response.isSuccess()){
                    String carNo=response.getData();
                    Intent intent = new Intent(ScannerPlatNoActivity.this, ConfirmRecentActivity.class);
                    intent.putExtra("carNo", carNo);
                    intent.putExtra("parkNo", "");
                    startActivity(intent);
                }else {
                    // The confirm handler empties the field so another plate can be typed.
                    DialogUtil.showHintDialog2(ScannerPlatNoActivity.this,response.getMsg(), new DialogUtil.OnDialogClickListener() {
                        @Override
                        public void onConfirm(View v) {
                            etPlatno.setText("");
                        }
                    });
                }
            }
        },new MyResponseErrorListener(ScannerPlatNoActivity.this){
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                dismissProgress();
            }
        });
        executeRequest(request);
    }

    //手电筒打开和关闭操作
    private void controlLight(boolean isOpen) {

        // Turning on reuses an open camera or opens one, sets torch mode and starts a preview;
        // turning off stops the preview and releases the camera.
        if (isOpen) {//打开
            Log.i(TAG, "controlLight ==>" + "打开");
            // 开启相机进行预览
            if (camera == null) {
                // Camera.open() takes the first back-facing camera. It throws a RuntimeException
                // if another client holds it; the light then stays off.
                try {
                    camera=Camera.open();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    return;
                }
            }
            // This local Parameters shadows the field of the same name.
            android.hardware.Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
            try {
                // The preview targets an off-screen SurfaceTexture because no view on this screen
                // shows the camera image.
                camera.setPreviewTexture(new SurfaceTexture(10));
            } catch (IOException e) {
                // A failure to attach the texture is only logged, and the preview is still
                // started.
                e.printStackTrace();
            }
            camera.startPreview();
        } else {//关闭
            Log.i(TAG, "controlLight ==>" + "关闭");
            // The null check makes turning off do nothing when the camera is already released, as
            // in onPause with the light off.
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }
    }
}
