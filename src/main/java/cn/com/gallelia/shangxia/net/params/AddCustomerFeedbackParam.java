/*
 * Collects four feedback fields through setters and writes them into the inherited params map when
 * getParams runs. Because the method is POST, AbstractApiRequest sends that map as a form body,
 * and the reply is a plain BaseResponse.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.BaseResponse;
import cn.com.gallelia.shangxia.utils.StringUtil;

import java.util.Map;

/**
 * Posts a member's feedback text to addCustomerFeedback.do.
 */
public class AddCustomerFeedbackParam extends AbstractParam {

    private String memberNo;
    private String content;
    private String mobilePhone;
    private String memberName;

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL + "/app/member/addCustomerFeedback.do";
    }

    @Override
    public Map<String, String> getParams() {
        // Each call overwrites the same four keys, so repeated calls leave one entry per key. A
        // setter used between calls takes effect on the next call.
        params.put("memberNo", StringUtil.toStringValues(memberNo));
        params.put("content", StringUtil.toStringValues(content));
        params.put("mobilePhone", StringUtil.toStringValues(mobilePhone));
        params.put("memberName", StringUtil.toStringValues(memberName));
        // The inherited map itself is returned, not a copy, so the caller sees later puts.
        return params;
    }

    @Override
    public int getMethod() {
        // With POST the fields travel in the body, and getUrl leaves the URL without a query
        // string.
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
