/*
 * Gathers the phone number, the new password and veCode through setters and sends them by POST.
 * Unlike the member requests it carries no memberNo, and the reply is read as the plain
 * BaseResponse.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.BaseResponse;
import cn.com.gallelia.shangxia.utils.StringUtil;

import java.util.Map;

/**
 * Posts a new password with the phone number and its verification code.
 */
public class ForgetPasswordParam extends AbstractParam {

    private String mobilePhone;
    private String password;
    private String veCode;

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVeCode(String veCode) {
        this.veCode = veCode;
    }

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL + "/app/member/forgetPassword.do";
    }

    @Override
    public Map<String, String> getParams() {
        // The password is taken from the field exactly as setPassword left it, so any preparation
        // of it has to happen before that setter runs.
        params.put("mobilePhone", StringUtil.toStringValues(mobilePhone));
        params.put("password", StringUtil.toStringValues(password));
        params.put("veCode", StringUtil.toStringValues(veCode));
        // Returns the inherited map itself, so calling getParams again overwrites the same three
        // keys with the current fields.
        return params;
    }

    @Override
    public int getMethod() {
        return POST;
    }

    @Override
    public Class getResponseClazz() {
        return BaseResponse.class;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
