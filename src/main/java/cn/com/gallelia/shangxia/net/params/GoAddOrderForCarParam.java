/*
 * Setters fill a member number and a car number, and getParams copies both into the inherited map
 * for a POST to goAddOrderForCar.do, whose reply is read as GoAddOrderForCarResponse. It sends
 * carNo where GoAddOrderParam sends parkNo, against a different path.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.GoAddOrderForCarResponse;
import cn.com.gallelia.shangxia.utils.StringUtil;

import java.util.Map;

/**
 * Posts a car number to get that car ready for an order.
 */
public class GoAddOrderForCarParam extends AbstractParam {

    private String memberNo;
    private String carNo;

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL + "/app/order/goAddOrderForCar.do";
    }

    @Override
    public Map<String, String> getParams() {
        params.put("memberNo", StringUtil.toStringValues(memberNo));
        // carNo goes through StringUtil.toStringValues like memberNo. Both fields are read only
        // when getParams is called.
        params.put("carNo", StringUtil.toStringValues(carNo));
        return params;
    }

    @Override
    public int getMethod() {
        return POST;
    }

    @Override
    public Class getResponseClazz() {
        return GoAddOrderForCarResponse.class;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
