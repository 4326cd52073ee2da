/*
 * Collects a member's suggestion for a new park location. A click on submit checks that the
 * trimmed address is not empty and shows a toast otherwise. commit then sends the member number,
 * the address, the trimmed description and, when known, the user's stored position. The screen
 * closes once the reply reports success.
 */
package cn.com.gallelia.shangxia.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.ParkOpenAdviceParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.BaseResponse;
import cn.com.gallelia.shangxia.utils.CommUtil;

import com.baidu.mapapi.model.LatLng;

/**
 * 网点建议：会员提交希望开通网点的地点和说明，提交成功后关闭。
 */
public class ParkOpenAdviceActivity extends BaseActivity implements View.OnClickListener {

    private EditText etAddress;
    private EditText etContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_open_advice);
        etAddress = (EditText) findViewById(R.id.et_address);
        etContent = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_commit:
                String address = etAddress.getText().toString().trim();
                // Only the address is required; an empty description is sent as an empty string.
                if (TextUtils.isEmpty(address)) {
                    CommUtil.showToast(getApplicationContext(), "请输入建议开通网点的地址");
                } else {
                    commit(address);
                }
                break;
        }
    }

    private void commit(String address) {
        ParkOpenAdviceParam param = new ParkOpenAdviceParam();
        param.setMemberNo(MyApplication.getMemberno());
        param.setAddress(address);
        param.setContent(etContent.getText().toString().trim());
        // The position is optional: with no stored location the latitude and longitude setters are
        // never called, and the parameter keeps its own defaults.
        LatLng latLng = MyApplication.getUserLatLng();
        if (latLng != null) {
            param.setLatitude(latLng.latitude);
            param.setLongitude(latLng.longitude);
        }
        executeRequest(new BaseRequest<BaseResponse>(param, new MyResponseListener<BaseResponse>(this, true, true) {
            @Override
            public void onResponse(BaseResponse response) {
                super.onResponse(response);
                // On failure the screen stays open with the typed text kept, so the member can
                // submit again.
                if (response.isSuccess()) {
                    finish();
                }
            }
        }, new MyResponseErrorListener(this)));
    }
}
