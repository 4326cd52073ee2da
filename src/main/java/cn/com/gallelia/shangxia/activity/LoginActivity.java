/*
 * Checks the phone number and password, then sends the phone with the password hashed and
 * encrypted. On success it stores the member number, nickname, photo url and whole profile in
 * SPUtil, posts LoginEvent(true), returns result code 1 and closes. Forgotten-password and
 * registration screens open from here.
 */
package cn.com.gallelia.shangxia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.bean.PersonalCenterBean;
import cn.com.gallelia.shangxia.config.Config;
import cn.com.gallelia.shangxia.events.LoginEvent;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.LoginParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.LoginResponse;
import cn.com.gallelia.shangxia.utils.AESCipher;
import cn.com.gallelia.shangxia.utils.CommUtil;
import cn.com.gallelia.shangxia.utils.MD5;
import cn.com.gallelia.shangxia.utils.SPUtil;
import cn.com.gallelia.shangxia.utils.StatusBarUtils;
import cn.com.gallelia.shangxia.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录：手机号和密码登录，会员信息存入SPUtil；从这里进入忘记密码和注册。
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_mobilePhone;
    private EditText et_password;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.StatusBarLightMode(this);
        setContentView(R.layout.activity_login);
        ((TextView) findViewById(R.id.tv_title)).setText("登录");
        et_mobilePhone = (EditText) findViewById(R.id.et_mobilePhone);
        et_password = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_forgetpwd).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_forgetpwd:
                startActivity(new Intent(this, FogetpwdActivity.class));
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.btn_login:
                // The phone value after StringUtil.replaceBlank is what both checks and the
                // request use.
                String mobilePhone = StringUtil.replaceBlank(et_mobilePhone.getText().toString());
                // The password is not trimmed, so spaces count as characters.
                String password = et_password.getText().toString();
                // Checks run in order and only the first failure is shown.
                if (TextUtils.isEmpty(mobilePhone)) {
                    CommUtil.showToast(this, "请输入手机号");
                } else if (!StringUtil.isMobileNo(mobilePhone)) {
                    CommUtil.showToast(this, "请输入正确的手机号");
                } else if (TextUtils.isEmpty(password)) {
                    CommUtil.showToast(this, "请输入密码");
                } else {
                    try {
                        // The password is hashed with MD5.Md5_ and then AES-encrypted with
                        // Config.AES_APPKEY; the request carries only this encrypted form.
                        login(mobilePhone, AESCipher.aesEncryptString(MD5.Md5_(password), Config.AES_APPKEY));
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
     * mobilePhone is final because the reply listener uses it as the nickname fallback.
     */
    private void login(final String mobilePhone, String password) {
        LoginParam param = new LoginParam();
        param.setMobilePhone(mobilePhone);
        param.setPassword(password);
        executeRequest(new BaseRequest<LoginResponse>(param, new MyResponseListener<LoginResponse>(this) {
            @Override
            public void onResponse(LoginResponse loginResponse) {
                super.onResponse(loginResponse);
                if (loginResponse != null && loginResponse.isSuccess() && loginResponse.getData() != null) {
                    PersonalCenterBean bean = loginResponse.getData();
                    // Other screens read this key with SPUtil.getString("memberNo", "") when they
                    // build their requests.
                    SPUtil.put("memberNo", bean.getMemberNo());
                    // An empty member name falls back to the phone number as the nickname.
                    SPUtil.put("memberNick", TextUtils.isEmpty(bean.getMemberName()) ? mobilePhone : bean.getMemberName());
                    SPUtil.put("url", StringUtil.toStringValues(bean.getMemberPhotoUrl()));
                    SPUtil.setObject("PersonalCenterBean", bean);
                    CommUtil.showToast(LoginActivity.this, "登录成功");
                    EventBus.getDefault().post(new LoginEvent(true));
                    // Result code 1 tells a caller that started this screen for a result that
                    // login succeeded.
                    setResult(1);
                    finish();
                } else if (loginResponse != null) {
                    CommUtil.showToast(LoginActivity.this, loginResponse.getMsg());
                }
            }
        }, new MyResponseErrorListener(this)));
    }
}
