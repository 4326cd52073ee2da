/*
 * Sends a new member's registration by POST to the register endpoint and reads the reply as
 * RegisterResponse. The four setters fill the fields, getParams normalises them into the inherited
 * map, and getHeaders returns the inherited headers map.
 */
package cn.com.gallelia.shangxia.net.params;

import android.text.TextUtils;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.RegisterResponse;
import cn.com.gallelia.shangxia.utils.StringUtil;

import java.util.Map;

public class RegisterParam extends AbstractParam {

    private String mobilePhone;

    private String password;

    private String veCode;

    private String invitationCode;

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVeCode(String veCode) {
        this.veCode = veCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL+"/app/member/register.do";
    }

    @Override
    public Map<String, String> getParams() {

        // Each of the first three fields is checked with TextUtils.isEmpty, which is true for null
        // and for zero length. A missing value is therefore sent as an empty string and its key is
        // always present; for example, an unset veCode still yields veCode="".
        if(!TextUtils.isEmpty(mobilePhone)) {
            params.put("mobilePhone", mobilePhone);
        } else {
            params.put("mobilePhone", "");
        }
        if(!TextUtils.isEmpty(password)) {
            params.put("password", password);
        } else {
            params.put("password", "");
        }

        if(!TextUtils.isEmpty(veCode)) {
            params.put("veCode",veCode);
        } else {
            params.put("veCode","");
        }

        // The invitation code goes through StringUtil.toStringValues instead of the isEmpty check
        // used above.
        params.put("invitationCode",StringUtil.toStringValues(invitationCode));
        return params;
    }

    @Override
    public int getMethod() {
        return POST;
    }

    @Override
    public Class getResponseClazz() {
        return RegisterResponse.class;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

}
