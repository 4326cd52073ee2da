/*
 * Lets a signed-in member change their password. Tapping confirm reads the three fields and runs
 * checks in a fixed order, stopping at the first failure with a toast. When all checks pass,
 * confirmSuccess MD5-hashes each password, AES-encrypts the hash and sends it with the saved
 * member number. If the reply has code 1, the token and saved login data are cleared, the login
 * screen opens, LoginEvent and UpdatePsdEvent are posted, and this screen closes.
 */
package cn.com.gallelia.shangxia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.events.LoginEvent;
import cn.com.gallelia.shangxia.events.UpdatePsdEvent;
import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.ConfirmPasswordParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.ConfirmPasswordResponse;
import cn.com.gallelia.shangxia.utils.AESCipher;
import cn.com.gallelia.shangxia.utils.CommUtil;
import cn.com.gallelia.shangxia.utils.MD5;
import cn.com.gallelia.shangxia.utils.SPUtil;
import cn.com.gallelia.shangxia.utils.StatusBarUtils;
import cn.com.gallelia.shangxia.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class FixPasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_oldPassWord;
    private EditText et_newPassWord;
    private EditText et_confirmPassWord;
    private TextView pageTitle;
    private TextView tv_affirm;
    private ImageView iv_back;
    //旧密码
    private String old_password;
    //新密码
    private String new_password;
    //确认新密码
    private String confirm_password;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.StatusBarLightMode(this);
        setContentView(R.layout.activity_fixpassword);
        et_oldPassWord = (EditText) findViewById(R.id.et_oldPassWord);
        et_newPassWord = (EditText) findViewById(R.id.et_newPassWord);
        et_confirmPassWord = (EditText) findViewById(R.id.et_confirmPassWord);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_affirm = (TextView) findViewById(R.id.tv_affirm);
        pageTitle = (TextView) findViewById(R.id.tv_title);
        pageTitle.setText("修改密码");
        iv_back.setOnClickListener(this);
        tv_affirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.tv_affirm://确定
                // The texts are stored in fields because confirmSuccess reads them from there, not
                // from the views.
                old_password = et_oldPassWord.getText().toString();
                new_password = et_newPassWord.getText().toString();
                confirm_password = et_confirmPassWord.getText().toString();
                // Order of checks: old empty, new empty, confirm empty, format, mismatch, same as
                // old. Only the first failing check shows a toast.
                if (TextUtils.isEmpty(old_password)) {
                    CommUtil.showToast(FixPasswordActivity.this, "请输入旧密码");
                } else if (TextUtils.isEmpty(new_password)) {
                    CommUtil.showToast(FixPasswordActivity.this, "请输入新密码");
                } else if (TextUtils.isEmpty(confirm_password)) {
                    CommUtil.showToast(FixPasswordActivity.this, "请输入确认密码");
                } else if (!StringUtil.isPassWord(new_password) && !StringUtil.isPassWord(confirm_password)) {
                    CommUtil.showToast(FixPasswordActivity.this, "请输入6-20位字母加数字的新密码");
                } else if (!new_password.equals(confirm_password)) {
                    CommUtil.showToast(FixPasswordActivity.this, "两次输入的新密码不相同，请重新输入");
                } else if (old_password.equals(new_password)) {
                    CommUtil.showToast(FixPasswordActivity.this, "新密码不能与原密码相同，请重新输入");
                } else {
                    confirmSuccess();
                    // The result is set as soon as the request is queued, without waiting for the
                    // server's reply.
                    setResult(RESULT_OK);
                }
                break;
            default:
                break;
        }
    }

    /***
     * 账户确认，提交密码
     */
    private void confirmSuccess() {
        ConfirmPasswordParam param = new ConfirmPasswordParam();
        param.setMemberNo(SPUtil.getString("memberNo", ""));
        // Each password goes through MD5.Md5_ and then AESCipher.aesEncryptString, all with the
        // same key string. If a step throws, only the stack trace is printed, that field of param
        // stays unset, and the request is still sent.
        try {
            String old = AESCipher.aesEncryptString(MD5.Md5_(old_password), "AES_KEY_16_BYTES");
            param.setOld_password(old);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            try {
                String newPsd = AESCipher.aesEncryptString(MD5.Md5_(new_password), "AES_KEY_16_BYTES");
                param.setNew_password(newPsd);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String rePsd = AESCipher.aesEncryptString(MD5.Md5_(confirm_password), "AES_KEY_16_BYTES");
                param.setConfirm_password(rePsd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        executeRequest(new BaseRequest<ConfirmPasswordResponse>(
                param,
                new MyResponseListener<ConfirmPasswordResponse>(this) {
                    @Override
                    public void onResponse(ConfirmPasswordResponse confirmPasswordResponse) {
                        super.onResponse(confirmPasswordResponse);
                        // Code -1 shows the server message and leaves the screen open for another
                        // try. Any code other than -1 or 1 gets no handling beyond the base
                        // listener.
                        if (confirmPasswordResponse.getCode() == -1) {
                            CommUtil.showToast(FixPasswordActivity.this, confirmPasswordResponse.getMsg());
                        } else if (confirmPasswordResponse.getCode() == 1) {
                            CommUtil.showToast(FixPasswordActivity.this, confirmPasswordResponse.getMsg());
                            // Code 1 logs the user out: the in-memory token is cleared and the
                            // five saved member keys are emptied before the login screen opens.
                            if (MyApplication.mToken != null) {
                                MyApplication.mToken = null;
                            }
                            SPUtil.put("member", "");
                            SPUtil.put("memberNo", "");
                            SPUtil.put("memberNick", "");
                            SPUtil.put("url", "");
                            SPUtil.put("PersonalCenterBean", "");
                            startActivity(new Intent(FixPasswordActivity.this, LoginActivity.class));
                            // Both events are posted after the login screen is started, so
                            // subscribers elsewhere can react. finish then removes this screen.
                            EventBus.getDefault().post(new LoginEvent(true));
                            EventBus.getDefault().post(new UpdatePsdEvent(true));
                            finish();
                        }
                    }
                },
                new MyResponseErrorListener(this)));

    }
}
