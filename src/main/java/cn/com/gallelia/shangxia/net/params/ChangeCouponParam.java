/*
 * Posts a member number and a coupon code to changeCoupon.do. Both fields go into the params map,
 * which AbstractApiRequest form-encodes as the body, and the reply is parsed into
 * ChangeCouponResponse.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.ChangeCouponResponse;
import cn.com.gallelia.shangxia.utils.StringUtil;

import java.util.Map;

/**
 * Posts a coupon code to redeem for a member.
 */
public class ChangeCouponParam extends AbstractParam {

    private String memberNo;
    private String redCode;

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public void setRedCode(String redCode) {
        this.redCode = redCode;
    }

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL + "/app/coupon/changeCoupon.do";
    }

    @Override
    public Map<String, String> getParams() {
        // Both keys are written on every call, so a coupon code left unset is still sent under its
        // key, in whatever form StringUtil.toStringValues gives for null.
        params.put("memberNo", StringUtil.toStringValues(memberNo));
        params.put("redCode", StringUtil.toStringValues(redCode));
        return params;
    }

    @Override
    public int getMethod() {
        // With POST the code is sent in the request body, and getUrl adds no query string.
        return POST;
    }

    @Override
    public Class getResponseClazz() {
        return ChangeCouponResponse.class;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
