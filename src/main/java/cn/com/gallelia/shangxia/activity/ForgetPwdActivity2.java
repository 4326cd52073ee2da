/*
 * Final step of password recovery: takes the phone number and verification code from the launching
 * Intent, checks a new password typed twice, and sends a hashed and encrypted form of it to the
 * server. onCreate must read both extras before any click, because onClick and forgetPassword use
 * the fields phone and veCode. On success the screen closes. When the server rejects the request,
 * a dialog offers registration with the same phone number. A transport error only shows a toast.
 */
package cn.com.gallelia.shangxia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.ForgetPasswordParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.BaseResponse;
import cn.com.gallelia.shangxia.utils.AESCipher;
import cn.com.gallelia.shangxia.utils.CommUtil;
import cn.com.gallelia.shangxia.utils.DialogUtil;
import cn.com.gallelia.shangxia.utils.MD5;
import cn.com.gallelia.shangxia.utils.StatusBarUtils;
import cn.com.gallelia.shangxia.utils.StringUtil;

import com.android.volley.VolleyError;

//重置密码
public class ForgetPwdActivity2 extends BaseActivity implements View.OnClickListener {

    private TextView pageTitle;
    /**
     * Phone number and verification code from the Intent extras "mobliePhone" and "veCode"; both
     * go into the request unchanged.
     */
    private String phone;
    private String veCode;
    private EditText et_password;
    private EditText et_passwordagin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.StatusBarLightMode(this);
        setContentView(R.layout.activity_forgetpwd2);
        phone = getIntent().getStringExtra("mobliePhone");
        veCode = getIntent().getStringExtra("veCode");
        // Without either extra no request can be built, so the user is told the data is wrong and
        // the screen is closed.
        if (phone == null || veCode == null) {
            Toast.makeText(getApplicationContext(), "数据错误", Toast.LENGTH_SHORT).show();
            finish();
        }
        initView();
        initListener();
    }

    private void initView() {
        pageTitle = (TextView) findViewById(R.id.tv_title);
        pageTitle.setText("找回密码");

        et_passwordagin = (EditText) findViewById(R.id.et_passwordagin);
        et_password = (EditText) findViewById(R.id.et_password);
    }

    private void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_confirm:
                // The checks run in the order empty, format, then match. Only the first failing
                // rule is reported, and no request is sent unless all of them pass.
                String password = et_password.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    CommUtil.showToast(this, "请输入密码");
                    return;
                }
                // StringUtil.isPassWord decides the format; the toast text describes the rule as 6
                // to 20 letters or digits.
                if (!StringUtil.isPassWord(password)) {
                    CommUtil.showToast(this, "请输入6-20位字母或数字的密码");
                    return;
                }
                String passwordagin = et_passwordagin.getText().toString();
                if (!password.equals(passwordagin)) {
                    CommUtil.showToast(this, "两次密码输入不一致");
                    return;
                }
                try {
                    // The password is first reduced with MD5.Md5_, and that digest is encrypted by
                    // AESCipher with a fixed literal key; only this value is put in the request.
                    String passwordMd5Str = AESCipher.aesEncryptString(MD5.Md5_(password), "16BytesLengthKey");
                    forgetPassword(phone,passwordMd5Str,veCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * mobliePhone is final because the dialog callback below reads it after this method has
     * returned.
     */
    private void forgetPassword(final String mobliePhone, String password,String veCode){
        ForgetPasswordParam param = new ForgetPasswordParam();
        param.setMobilePhone(mobliePhone);
        param.setPassword(password);
        param.setVeCode(veCode);
        executeRequest(new BaseRequest<BaseResponse>(param,new MyResponseListener<BaseResponse>(this){
            @Override
            public void onResponse(BaseResponse baseResponse) {
                super.onResponse(baseResponse);
                // On success a toast is shown and the screen closes; the return only ends the
                // callback.
                if(baseResponse!=null && baseResponse.isSuccess()){
                    CommUtil.showToast(ForgetPwdActivity2.this,"密码修改成功");
                    finish();
                    return;
                }else if(baseResponse!=null){
                    DialogUtil.showHintDialog3(ForgetPwdActivity2.this, baseResponse.getMsg()+",是否注册?", "是", "否", new DialogUtil.OnDialogDoubleClickListener() {
                        @Override
                        public void onConfirm(View button) {
                            // Confirming passes the phone number to RegisterActivity under the
                            // same extra key and closes this screen, so going back does not return
                            // here.
                            Intent intent = new Intent(ForgetPwdActivity2.this, RegisterActivity.class);
                            intent.putExtra("mobliePhone",mobliePhone);
                            startActivity(intent);
                            finish();
                        }

                        // Declining only dismisses the dialog; the user stays on this screen and
                        // can submit again.
                        @Override
                        public void onClose(View button) {
                        }
                    });
                }
            }
        },new MyResponseErrorListener(this){
            @Override
            public void onErrorResponse(VolleyError error) {
                // A Volley error gives a retry toast and leaves the entered passwords in place.
                CommUtil.showToast(ForgetPwdActivity2.this,"修改密码失败，请重试");
            }
        }));

    }

}
