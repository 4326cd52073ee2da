/*
 * Setters fill a member number and a park number, and getParams copies both into the inherited map
 * for a POST to goAddOrder.do, read back as GoAddOrderResponse. The two setters must run before
 * getParams, since it reads the fields at call time.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.GoAddOrderResponse;
import cn.com.gallelia.shangxia.utils.StringUtil;

import java.util.Map;

/**
 * Posts a park number to get the park and its cars for an order.
 */
public class GoAddOrderParam extends AbstractParam {

    private String memberNo;
    private String parkNo;

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public void setParkNo(String parkNo) {
        this.parkNo = parkNo;
    }

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL + "/app/order/goAddOrder.do";
    }

    @Override
    public Map<String, String> getParams() {
        params.put("memberNo", StringUtil.toStringValues(memberNo));
        // parkNo is the key that sets this request apart from GoAddOrderForCarParam, which sends
        // carNo instead.
        params.put("parkNo", StringUtil.toStringValues(parkNo));
        return params;
    }

    @Override
    public int getMethod() {
        return POST;
    }

    @Override
    public Class getResponseClazz() {
        return GoAddOrderResponse.class;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
