/*
 * Sends the member number by GET to myCouponList.do and names GetCouponListResponse as the reply
 * type. setMemberNo must run before getParams, since that method reads the field when it is
 * called.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.GetCouponListResponse;
import cn.com.gallelia.shangxia.utils.StringUtil;

import java.util.Map;

/**
 * Lists the member's coupons by GET to myCouponList.do.
 */
public class GetCouponListParam extends AbstractParam {

    private String memberNo;

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL + "/app/coupon/myCouponList.do";
    }

    @Override
    public Map<String, String> getParams() {
        // memberNo passes through StringUtil.toStringValues before it is stored under the memberNo
        // key of the inherited map.
        params.put("memberNo", StringUtil.toStringValues(memberNo));
        return params;
    }

    @Override
    public int getMethod() {
        return GET;
    }

    @Override
    public Class getResponseClazz() {
        return GetCouponListResponse.class;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
