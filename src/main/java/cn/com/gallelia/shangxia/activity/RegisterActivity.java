/*
 * Registers a new member with a phone number, an SMS code, a password and an optional invitation
 * code. The phone field may be prefilled from an intent extra. Tapping get-code validates the
 * number and calls sendVerificationCode, whose success starts a 60-second countdown on that same
 * text view. Tapping register validates every field, hashes and encrypts the password, then
 * register() posts it and closes the screen once the server reports success. Both requests show
 * the server's message as a toast.
 */
package cn.com.gallelia.shangxia.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.config.Config;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.RegisterParam;
import cn.com.gallelia.shangxia.net.params.SendVerificationCodeParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.RegisterResponse;
import cn.com.gallelia.shangxia.net.response.SendVerificationCodeResponse;
import cn.com.gallelia.shangxia.utils.AESCipher;
import cn.com.gallelia.shangxia.utils.CommUtil;
import cn.com.gallelia.shangxia.utils.MD5;
import cn.com.gallelia.shangxia.utils.Md5Util;
import cn.com.gallelia.shangxia.utils.StatusBarUtils;
import cn.com.gallelia.shangxia.utils.StringUtil;
import cn.com.gallelia.shangxia.utils.TimeCount;

import java.util.Date;

/**
 * 注册：手机号、短信验证码、密码和可选的邀请码。
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The invitation code field is read directly inside register() instead of being passed in, and
     * it is the only field that is not validated.
     */
    private EditText et_mobilePhone, et_code, et_password, et_invitationCode;
    private TextView tv_getcode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.StatusBarLightMode(this);
        setContentView(R.layout.activity_register);
        ((TextView) findViewById(R.id.tv_title)).setText("注册");
        et_mobilePhone = (EditText) findViewById(R.id.et_mobilePhone);
        et_code = (EditText) findViewById(R.id.et_code);
        et_password = (EditText) findViewById(R.id.et_password);
        et_invitationCode = (EditText) findViewById(R.id.et_invitationCode);
        tv_getcode = (TextView) findViewById(R.id.tv_getcode);
        // The extra key is spelled "mobliePhone". A caller must use exactly that spelling, or the
        // field stays empty.
        String phone = getIntent().getStringExtra("mobliePhone");
        if (phone != null) {
            et_mobilePhone.setText(phone);
        }
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
        tv_getcode.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The phone is read through StringUtil.replaceBlank once, before the switch, so both
        // buttons validate and send the same cleaned value.
        String mobilePhone = StringUtil.replaceBlank(et_mobilePhone.getText().toString());
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_getcode:
                if (TextUtils.isEmpty(mobilePhone)) {
                    CommUtil.showToast(this, "请输入手机号");
                } else if (!StringUtil.isMobileNo(mobilePhone)) {
                    CommUtil.showToast(this, "请输入正确的手机号");
                } else {
                    sendVerificationCode(mobilePhone);
                }
                break;
            // The checks run in order and only the first one that fails shows a toast: empty
            // phone, malformed phone, a code shorter than 4 characters, then the
            // StringUtil.isPassWord rule. A code of "123" stops at the third check, while "12345"
            // passes it because only a lower bound is tested.
            case R.id.btn_register:
                String veCode = et_code.getText().toString();
                String password = et_password.getText().toString();
                if (TextUtils.isEmpty(mobilePhone)) {
                    CommUtil.showToast(this, "请输入手机号");
                } else if (!StringUtil.isMobileNo(mobilePhone)) {
                    CommUtil.showToast(this, "请输入正确的手机号");
                } else if (veCode.length() < 4) {
                    CommUtil.showToast(this, "请输入4位验证码");
                } else if (!StringUtil.isPassWord(password)) {
                    CommUtil.showToast(this, "请输入6-20位字母或数字的密码");
                } else {
                    // The password is never sent as typed. MD5.Md5_ hashes it first, and the hash
                    // is then encrypted with Config.AES_APPKEY. If either step throws, the
                    // exception is printed and no request is made.
                    try {
                        register(mobilePhone, AESCipher.aesEncryptString(MD5.Md5_(password), Config.AES_APPKEY), veCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The invitation code is trimmed and may be empty. The server's msg is shown in every non-null
     * case, but the screen closes only when isSuccess is true, so a rejected attempt keeps the
     * form filled for correction.
     */
    private void register(String mobilePhone, String password, String veCode) {
        RegisterParam param = new RegisterParam();
        param.setMobilePhone(mobilePhone);
        param.setPassword(password);
        param.setVeCode(veCode);
        param.setInvitationCode(et_invitationCode.getText().toString().trim());
        executeRequest(new BaseRequest<RegisterResponse>(param, new MyResponseListener<RegisterResponse>(this) {
            @Override
            public void onResponse(RegisterResponse registerResponse) {
                super.onResponse(registerResponse);
                if (registerResponse != null) {
                    CommUtil.showToast(RegisterActivity.this, registerResponse.getMsg());
                    if (registerResponse.isSuccess()) {
                        finish();
                    }
                }
            }
        }, new MyResponseErrorListener(this)));
    }

    /**
     * 发送验证码，签名同忘记密码：MD5(手机号 + 时间戳 + type + key) 转大写，tag 1 为注册。
     */
    private void sendVerificationCode(String mobilePhone) {
        // The sign is computed from the same mobilePhone, timeStamp and type that are set on the
        // param. Any change to one of these values must be made before the sign is built, or the
        // sign will no longer match the fields sent beside it.
        int type = 2;
        // This is milliseconds since the epoch as a decimal string. It goes both into the param
        // and into the signed text.
        String timeStamp = String.valueOf(new Date().getTime());
        SendVerificationCodeParam param = new SendVerificationCodeParam();
        param.setMobilePhone(mobilePhone);
        param.setTime(timeStamp);
        param.setType(type);
        param.setSign(Md5Util.GetMD5Code(mobilePhone + timeStamp + type + Config.VERIFICATIONCODE_KEY).toUpperCase());
        param.setTag(1);
        executeRequest(new BaseRequest<SendVerificationCodeResponse>(param, new MyResponseListener<SendVerificationCodeResponse>(this) {
            @Override
            public void onResponse(SendVerificationCodeResponse response) {
                super.onResponse(response);
                if (response != null) {
                    CommUtil.showToast(RegisterActivity.this, response.getMsg());
                    if (response.isSuccess()) {
                        // TimeCount gets 60000 ms in 1000 ms steps, which is 60 ticks, and drives
                        // tv_getcode. A new countdown starts only after the server reports
                        // success.
                        new TimeCount(60000, 1000, tv_getcode).start();
                    }
                }
            }
        }, new MyResponseErrorListener(this)));
    }
}
