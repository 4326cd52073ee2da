/*
 * Setters fill the phone number and password, and getParams copies them into the inherited map for
 * a POST to login.do, whose reply is read as LoginResponse. No memberNo is sent, and getParams
 * reads the fields when called, so both setters come first.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.LoginResponse;
import cn.com.gallelia.shangxia.utils.StringUtil;

import java.util.Map;

/**
 * Posts the phone number and the password (already encrypted) to login.do; the reply carries the
 * member.
 */
public class LoginParam extends AbstractParam {

    private String mobilePhone;
    private String password;

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL + "/app/member/login.do";
    }

    @Override
    public Map<String, String> getParams() {
        params.put("mobilePhone", StringUtil.toStringValues(mobilePhone));
        // The password goes in exactly as setPassword left it, apart from
        // StringUtil.toStringValues, so any preparation of it belongs before that setter.
        params.put("password", StringUtil.toStringValues(password));
        return params;
    }

    @Override
    public int getMethod() {
        return POST;
    }

    @Override
    public Class getResponseClazz() {
        return LoginResponse.class;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
