/*
 * Each setter stores one value in a field, and getParams copies all four into the inherited params
 * map under the server's key names. Every setter call must therefore come before getParams for its
 * value to be sent. getRestUrl appends the endpoint path to MyApplication.BASE_URL, getMethod
 * picks POST, and getResponseClazz names ConfirmPasswordResponse as the reply type.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.ConfirmPasswordResponse;
import cn.com.gallelia.shangxia.utils.StringUtil;

import java.util.Map;

/**
 * Posts the old, new and repeated password (already encrypted) to updatePassword.do.
 */
public class ConfirmPasswordParam extends AbstractParam {

    private String memberNo;
    private String old_password;
    private String new_password;
    private String confirm_password;

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public void setOld_password(String old_password) {
        this.old_password = old_password;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }

    public void setConfirm_password(String confirm_password) {
        this.confirm_password = confirm_password;
    }

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL + "/app/member/updatePassword.do";
    }

    @Override
    public Map<String, String> getParams() {
        // Each value passes through StringUtil.toStringValues before it goes in. The three
        // password keys use snake_case, unlike memberNo.
        params.put("memberNo", StringUtil.toStringValues(memberNo));
        params.put("old_password", StringUtil.toStringValues(old_password));
        params.put("new_password", StringUtil.toStringValues(new_password));
        params.put("confirm_password", StringUtil.toStringValues(confirm_password));
        // Returns the same inherited map it filled, so a second call puts the current field values
        // over the same four keys.
        return params;
    }

    @Override
    public int getMethod() {
        return POST;
    }

    @Override
    public Class getResponseClazz() {
        return ConfirmPasswordResponse.class;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
