/*
 * Sends the member number by POST to depositRefundApply.do and reads the reply as the plain
 * BaseResponse. setMemberNo must run before getParams, which reads the field at call time.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.BaseResponse;
import cn.com.gallelia.shangxia.utils.StringUtil;

import java.util.Map;

/**
 * Posts the member's request to have the deposit refunded.
 */
public class MyDepositRefundApplyParam extends AbstractParam {

    private String memberNo;

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL + "/app/deposit/depositRefundApply.do";
    }

    @Override
    public Map<String, String> getParams() {
        // memberNo is the only key, and it goes through StringUtil.toStringValues first.
        params.put("memberNo", StringUtil.toStringValues(memberNo));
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
