/*
 * Requests a verification code by GET for a mobile number, and the reply is parsed as
 * SendVerificationCodeResponse. Besides the phone it sends a caller-supplied time and sign plus
 * two integer fields, type and tag, and it returns the inherited headers map rather than null.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.SendVerificationCodeResponse;
import cn.com.gallelia.shangxia.utils.StringUtil;

import java.util.Map;

public class SendVerificationCodeParam extends AbstractParam {

    private String mobilePhone;
    /**
     * time and sign are only stored and forwarded; this class produces no value for either of
     * them.
     */
    private String time;
    private String sign;
    private int type;
    private int tag;

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL+"/app/member/sendVerificationCode.do";
    }

    @Override
    public Map<String, String> getParams() {

        params.put("mobilePhone", StringUtil.toStringValues(mobilePhone));
        params.put("time", StringUtil.toStringValues(time));
        params.put("sign", StringUtil.toStringValues(sign));
        // The ints are first joined to an empty string, so type 1 becomes "1" and an unset tag
        // becomes "0". They then pass through StringUtil.toStringValues like the string fields.
        params.put("type", StringUtil.toStringValues(""+type));
        params.put("tag", StringUtil.toStringValues(""+tag));

        return params;
    }

    @Override
    public int getMethod() {
        return GET;
    }

    @Override
    public Class getResponseClazz() {
        return SendVerificationCodeResponse.class;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

}
