/*
 * First step of password recovery. It takes a mobile number, asks the server to send a
 * verification code to it, and hands the number and typed code to ForgetPwdActivity2. A get-code
 * tap checks the number and sends a signed request from sendVerificationCode. On success it locks
 * that button for a 60-second countdown kept in countDownTimer, which onDestroy cancels. A next
 * tap repeats the number checks, needs at least four code characters, starts the second step and
 * closes this screen. forgetPassword submits a number, new password and code, and offers
 * registration when the server refuses.
 */
package cn.com.gallelia.shangxia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.ForgetPasswordParam;
import cn.com.gallelia.shangxia.net.params.SendVerificationCodeParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.BaseResponse;
import cn.com.gallelia.shangxia.net.response.SendVerificationCodeResponse;
import cn.com.gallelia.shangxia.utils.CommUtil;
import cn.com.gallelia.shangxia.utils.DialogUtil;
import cn.com.gallelia.shangxia.utils.Md5Util;
import cn.com.gallelia.shangxia.utils.StatusBarUtils;
import cn.com.gallelia.shangxia.utils.StringUtil;
import cn.com.gallelia.shangxia.utils.TimeUtil;
import cn.com.gallelia.shangxia.widget.PhoneTextWatcher;

import com.android.volley.VolleyError;

import java.util.Date;

/**
 * 忘记密码页面
 */
public class FogetpwdActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_register;
    /**
     * Set only after a successful send. It is null before that and again after onDestroy.
     */
    private CountDownTimer countDownTimer;

    private EditText et_passwordagin, et_password, et_mobilePhone, et_code;
    private TextView tv_getcode, pageTitle;
    private RelativeLayout rl_btn_bg, rl;
    private String verificationCode;

    public static final int FROM_FOGETPWD = 100; //从忘记密码界面进入
    public static final int FROM_SECURITYSET = 101; //从安全设置界面进入
    public static final String FROM = "from";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.StatusBarLightMode(this);
        setContentView(R.layout.activity_fogetpwd);
        initViews();
    }

    private void initViews() {
        et_passwordagin = (EditText) findViewById(R.id.et_passwordagin);
        et_password = (EditText) findViewById(R.id.et_password);
        et_mobilePhone = (EditText) findViewById(R.id.et_mobilePhone);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_getcode = (TextView) findViewById(R.id.tv_getcode);
        btn_register = (Button) findViewById(R.id.btn_register);
        rl_btn_bg = (RelativeLayout) findViewById(R.id.rl_btn_bg);
        rl = (RelativeLayout) findViewById(R.id.rl);
        pageTitle = (TextView) findViewById(R.id.tv_title);
        pageTitle.setText("找回密码");
        et_mobilePhone.addTextChangedListener(new PhoneTextWatcher(et_mobilePhone));
        findViewById(R.id.iv_back).setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        btn_register.setOnClickListener(this);
        tv_getcode.setOnClickListener(this);
        rl_btn_bg.setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        rl.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping either background layout hides the soft keyboard, using rl_btn_bg's window
            // token in both cases.
            case R.id.rl:
            case R.id.rl_btn_bg:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(rl_btn_bg.getWindowToken(), 0);
                break;
            case R.id.tv_getcode://发送验证码
                String mobliePhone = et_mobilePhone.getText().toString();
                if (!TextUtils.isEmpty(mobliePhone)) {
                    // The text goes through StringUtil.replaceBlank before the mobile check. That
                    // result is what gets checked and sent.
                    mobliePhone = StringUtil.replaceBlank(mobliePhone);
                    if (StringUtil.isMobileNo(mobliePhone)) {
                        sendVerificationCode(mobliePhone);
                    } else {
                        CommUtil.showToast(this, "请输入正确的手机号");
                    }
                } else {
                    CommUtil.showToast(this, "请输入手机号");
                }
                break;

            case R.id.btn_next://下一步
                // Reuses the local declared in the get-code case. Both cases share one switch
                // block, so the name is in scope here.
                mobliePhone = et_mobilePhone.getText().toString();
                if (TextUtils.isEmpty(mobliePhone)) {
                    CommUtil.showToast(this, "请输入手机号");
                    return;
                }
                mobliePhone = StringUtil.replaceBlank(mobliePhone);
                if (!StringUtil.isMobileNo(mobliePhone)) {
                    CommUtil.showToast(this, "请输入正确的手机号");
                    return;
                }
                String veCode = et_code.getText().toString();
                if (TextUtils.isEmpty(veCode)) {
                    CommUtil.showToast(this, "请输入验证码");
                    return;
                }
                // Only a minimum length of 4 is checked here. The code is not verified with the
                // server on this screen; it is passed on under the "veCode" key.
                if (veCode.length() < 4) {
                    CommUtil.showToast(this, "请输入4位验证码");
                    return;
                }
                Intent intent = new Intent(this, ForgetPwdActivity2.class);
                intent.putExtra("mobliePhone", mobliePhone);
                intent.putExtra("veCode", veCode);
                startActivity(intent);
                // Finishing takes this screen off the back stack, so Back from the second step
                // does not return here.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 修改密码
     */
    private void forgetPassword(final String number, String newPwd, final String verifiCode) {
        ForgetPasswordParam param = new ForgetPasswordParam();
        param.setMobilePhone(number);
        param.setPassword(newPwd);
        param.setVeCode(verifiCode);
        executeRequest(new BaseRequest<BaseResponse>(
                param,
                new MyResponseListener<BaseResponse>(this) {
                    @Override
                    public void onResponse(BaseResponse baseResponse) {
                        super.onResponse(baseResponse);
                        // Success needs a non-null reply whose isSuccess is true. Otherwise a
                        // dialog shows the server message and asks whether to register. "是" opens
                        // RegisterActivity with the number and closes this screen; onClose does
                        // nothing here.
                        if (null != baseResponse && baseResponse.isSuccess()) {
                            CommUtil.showToast(FogetpwdActivity.this, "密码修改成功");
                            finish();
                        } else {
                            DialogUtil.showHintDialog3(FogetpwdActivity.this, baseResponse.getMsg() + ",是否注册?", "是", "否", new DialogUtil.OnDialogDoubleClickListener() {
                                @Override
                                public void onConfirm(View view) {
                                    Intent intent = new Intent(FogetpwdActivity.this, RegisterActivity.class);
                                    intent.putExtra("mobliePhone", number);
                                    startActivity(intent);
                                    finish();
                                }

                                @Override
                                public void onClose(View view) {
                                }
                            });
                        }
                    }
                },
                new MyResponseErrorListener(this) {
                    // The override does not call super.onErrorResponse, so this toast is the only
                    // feedback for a failed request.
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        CommUtil.showToast(FogetpwdActivity.this, "修改密码失败，请重试");
                    }
                }));
    }

    /**
     * 发送验证码
     */
    private void sendVerificationCode(String number) {
        // tag and type are both fixed at 2. type is also part of the signed text.
        int tag = 2;
        int type = 2;
        // Milliseconds since the epoch. It is sent as the time field and also used in the signed
        // text, so both carry the same value.
        String timeStamp = String.valueOf(new Date().getTime());//时间戳
        // Signed text is number, timestamp, type and a fixed suffix, joined in that order. For
        // example, "13800000000" at time "1000" gives "1380000000010002" plus the suffix, which is
        // then hashed with Md5Util.GetMD5Code.
        String sign = number + timeStamp + type + "SIGN_SECRET_PLACEHOLDER";
        sign = Md5Util.GetMD5Code(sign);
        SendVerificationCodeParam param = new SendVerificationCodeParam();
        param.setMobilePhone(number);
        param.setTime(timeStamp);
        param.setType(type);
        // Every character of the hash goes through TimeUtil.charToUpperCase, and the rebuilt
        // string becomes the sign.
        char[] chars = sign.toCharArray();
        StringBuffer sbf = new StringBuffer();
        for (int i = 0; i < chars.length; i++) {
            sbf.append(TimeUtil.charToUpperCase(chars[i]));
        }
        sign = sbf.toString();
        param.setSign(sign);
        param.setTag(tag);
        executeRequest(new BaseRequest<SendVerificationCodeResponse>(
                param,
                new MyResponseListener<SendVerificationCodeResponse>(this) {
                    @Override
                    public void onResponse(SendVerificationCodeResponse sendVerificationCodeResponse) {
                        super.onResponse(sendVerificationCodeResponse);
                        // The server message is shown for every reply, whether or not the send
                        // succeeded.
                        CommUtil.showToast(FogetpwdActivity.this, sendVerificationCodeResponse.getMsg());
                        if (null != sendVerificationCodeResponse && sendVerificationCodeResponse.isSuccess()) {
                            // Disabled before the timer starts, so further taps cannot request
                            // another code during the countdown.
                            tv_getcode.setEnabled(false);
                            // 60000 ms in total with a tick every 1000 ms. Integer division sets
                            // the label: at 45999 ms left it reads "45秒后重发".
                            countDownTimer = new CountDownTimer(60000, 1000) {//实现60秒倒计时
                                public void onTick(long millisUntilFinished) {
                                    tv_getcode.setText(String.valueOf(millisUntilFinished / 1000) + "秒后重发");//动态变更按钮文字
                                }

                                // Once the minute is up, the label changes to the retry text and
                                // the button can be tapped again.
                                public void onFinish() {
                                    tv_getcode.setText("重新获取");
                                    tv_getcode.setEnabled(true);
                                }
                            };
                            countDownTimer.start();
                        }
                    }
                },
                new MyResponseErrorListener(this)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from updating the views of a destroyed screen.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
