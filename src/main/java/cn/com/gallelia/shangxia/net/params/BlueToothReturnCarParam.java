/*
 * Sends an order number and a member number to the Bluetooth return endpoint. Both go into the
 * shared params map when getParams runs, and the reply is parsed into BlueToothReturnCarResponse.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.BlueToothReturnCarResponse;
import cn.com.gallelia.shangxia.utils.StringUtil;

import java.util.Map;

/**
 * Posts a car return done over Bluetooth for an order.
 */
public class BlueToothReturnCarParam extends AbstractParam {

    private String orderNo;
    private String memberNo;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL + "/app/car/blueToothReturnCar.do";
    }

    @Override
    public Map<String, String> getParams() {
        // Both keys are written on every call, so the form always carries orderNo and memberNo.
        params.put("orderNo", StringUtil.toStringValues(orderNo));
        params.put("memberNo", StringUtil.toStringValues(memberNo));
        return params;
    }

    @Override
    public int getMethod() {
        // Because the method is POST, getUrl returns the bare URL and the two fields travel in the
        // body.
        return POST;
    }

    @Override
    public Class getResponseClazz() {
        // The reply class is specific to this call, not the plain BaseResponse.
        return BlueToothReturnCarResponse.class;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
