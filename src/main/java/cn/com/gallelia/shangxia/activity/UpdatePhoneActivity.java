/*
 * Lets a logged-in member move their account to a new mobile number, with two paths driven by
 * onClick. The get-code path checks the phone field and sends a signed request for a verification
 * code, then starts a TimeCount on the get-code text once the server reports success. The confirm
 * path (commit) checks phone, code and ID card in turn and sends UpdatePhoneParam with the stored
 * member number. On success it wipes the stored login state, posts a logged-out event and sends
 * the user to LoginActivity, closing this screen.
 */
package cn.com.gallelia.shangxia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.events.LoginEvent;
import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.SendVerificationCodeParam;
import cn.com.gallelia.shangxia.net.params.UpdatePhoneParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.SendVerificationCodeResponse;
import cn.com.gallelia.shangxia.net.response.UpdatePhoneResponse;
import cn.com.gallelia.shangxia.utils.CommUtil;
import cn.com.gallelia.shangxia.utils.LoadingTool;
import cn.com.gallelia.shangxia.utils.Md5Util;
import cn.com.gallelia.shangxia.utils.SPUtil;
import cn.com.gallelia.shangxia.utils.StringUtil;
import cn.com.gallelia.shangxia.utils.TimeCount;
import cn.com.gallelia.shangxia.utils.TimeUtil;

import com.android.volley.VolleyError;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改手机号
 */

public class UpdatePhoneActivity extends BaseActivity implements View.OnClickListener {

    private TextView pageTitle, getCodeText;
    private EditText phoneEdit, codeEdit, cardEdit;
    /**
     * These hold the last values read from the inputs; onClick and commit both overwrite
     * mobliePhone, and verificationCode is never assigned here.
     */
    private String mobliePhone, veCode, verificationCode, idCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatephone);
        // initView runs after setContentView because every findViewById lookup needs the inflated
        // layout.
        initView();
    }

    private void initView() {
        pageTitle = (TextView) findViewById(R.id.tv_title);
        pageTitle.setText("修改手机号");
        phoneEdit = (EditText) findViewById(R.id.et_mobilePhone);
        codeEdit = (EditText) findViewById(R.id.et_code);
        getCodeText = (TextView) findViewById(R.id.tv_getcode);
        cardEdit = (EditText) findViewById(R.id.et_card);

        findViewById(R.id.tv_affirm).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        getCodeText.setOnClickListener(this);
    }

    /**
     * Checks run in a fixed order and stop at the first failure with its own toast: empty phone,
     * bad phone format, empty code, code shorter than 4, empty ID card, invalid ID card; a
     * 3-character code stops at the length check and sends nothing.
     */
    private void commit() {
        mobliePhone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(mobliePhone)) {
            CommUtil.showToast(UpdatePhoneActivity.this, "请输入手机号");
        } else if (!StringUtil.isMobileNo(mobliePhone)) {
            CommUtil.showToast(UpdatePhoneActivity.this, "请输入正确的手机号");
        } else {
            veCode = codeEdit.getText().toString();
            if (TextUtils.isEmpty(veCode)) {
                CommUtil.showToast(UpdatePhoneActivity.this, "请输入验证码");
            } else if (veCode.length() < 4) {
                CommUtil.showToast(UpdatePhoneActivity.this, "请输入4位验证码");
            } else {
                idCard = cardEdit.getText().toString();
                if (TextUtils.isEmpty(idCard)) {
                    CommUtil.showToast(UpdatePhoneActivity.this, "请输入身份证号");
                } else if (!CommUtil.isRealIDCard(idCard)) {
                    CommUtil.showToast(UpdatePhoneActivity.this, "请输入正确身份证号");
                } else {
                    UpdatePhoneParam param = new UpdatePhoneParam();
                    // The member number comes from preferences with "" as the fallback, so without
                    // a stored value the request goes out with an empty member number.
                    param.setMemberNo(SPUtil.getString("memberNo", ""));
                    param.setIdCard(idCard);
                    param.setMobilePhone(mobliePhone);
                    param.setVeCode(veCode);
                    executeRequest(new BaseRequest(param, new MyResponseListener<UpdatePhoneResponse>(UpdatePhoneActivity.this) {
                        @Override
                        public void onResponse(UpdatePhoneResponse response) {
                            super.onResponse(response);
                            // The loading indicator is ended on both the success and error paths,
                            // so it is closed whatever the request outcome.
                            LoadingTool.EndLoading(UpdatePhoneActivity.this);
                            // The server message is shown on success and failure alike; only the
                            // branch below depends on isSuccess.
                            CommUtil.showToast(getApplicationContext(), response.getMsg());
                            if (response.isSuccess()) {
                                if (MyApplication.mToken != null) {
                                    // Dropping the in-memory token together with the preference
                                    // values below logs the member out, since the number they
                                    // signed in with has changed.
                                    MyApplication.mToken = null;
                                }
                                SPUtil.put("member", "");
                                SPUtil.put("memberNo", "");
                                SPUtil.put("memberNick", "");
                                SPUtil.put("url", "");
                                SPUtil.put("PersonalCenterBean", "");
                                // Session values are cleared before the event is posted and before
                                // LoginActivity starts, so anything reading them afterwards finds
                                // them empty.
                                EventBus.getDefault().post(new LoginEvent(false));
                                startActivity(new Intent(UpdatePhoneActivity.this, LoginActivity.class));
                                finish();
                            }
                        }
                    }, new MyResponseErrorListener(UpdatePhoneActivity.this) {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            super.onErrorResponse(error);
                            LoadingTool.EndLoading(UpdatePhoneActivity.this);
                        }
                    }));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_affirm:
                commit();
                break;
            case R.id.tv_getcode:
                // The field is read again here rather than in commit, and blanks are removed
                // before the format check, so "138 0013 8000" is checked as "13800138000".
                mobliePhone = phoneEdit.getText().toString();
                if (!TextUtils.isEmpty(mobliePhone)) {
                    mobliePhone = StringUtil.replaceBlank(mobliePhone);
                    if (StringUtil.isMobileNo(mobliePhone)) {
                        sendVerificationCode(mobliePhone);
                    } else {
                        CommUtil.showToast(UpdatePhoneActivity.this, "请输入正确的手机号");
                    }

                } else {
                    CommUtil.showToast(UpdatePhoneActivity.this, "请输入手机号");
                }
                break;
        }
    }

    /**
     * The parameter shadows the field of the same name, so the cleaned number from onClick is the
     * one signed and sent.
     */
    private void sendVerificationCode(String mobliePhone) {
        int tag = 3;
        int type = 2;
        String md5key = "YOUR_SIGN_KEY";
        String timeStamp = "";
        timeStamp = String.valueOf(new Date().getTime());
        // The signed text is phone, millisecond timestamp, type and key joined as strings, e.g.
        // phone + "1700000000000" + "2" + key; the same timeStamp string is sent below as the time
        // so the two match.
        String sign = Md5Util.GetMD5Code(mobliePhone + timeStamp + type + md5key);
        char[] chars = sign.toCharArray();//把字符中转换为字符数组
        StringBuffer sbf = new StringBuffer();
        // Each hex character is upper-cased on its own, so the sent sign is the upper-case form of
        // the MD5 digest.
        for (int i = 0; i < chars.length; i++) {//逐个转为大写
            sbf.append(TimeUtil.charToUpperCase(chars[i]));
        }
        sign = sbf.toString();
        SendVerificationCodeParam param = new SendVerificationCodeParam();
        param.setMobilePhone(mobliePhone);
        param.setTime(timeStamp);
        param.setType(type);
        param.setSign(sign);
        param.setTag(tag);

        executeRequest(new BaseRequest(param, new MyResponseListener<SendVerificationCodeResponse>(this) {
            @Override
            public void onResponse(SendVerificationCodeResponse sendVerificationCodeResponse) {
                super.onResponse(sendVerificationCodeResponse);
                CommUtil.showToast(UpdatePhoneActivity.this, sendVerificationCodeResponse.getMsg());
                if (sendVerificationCodeResponse != null && sendVerificationCodeResponse.isSuccess()) {
                    // The countdown is built with 1000 * 60 = 60000 and 1000 on getCodeText, and
                    // is started only when the server reports success.
                    TimeCount c = new TimeCount(1000 * 60, 1000, getCodeText);
                    c.start();
                }
            }
        }, new MyResponseErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // A network or server error shows a fixed failure toast after the base listener's
                // handling, and no countdown starts.
                CommUtil.showToast(UpdatePhoneActivity.this, "获取失败");
            }
        }));
    }
}
