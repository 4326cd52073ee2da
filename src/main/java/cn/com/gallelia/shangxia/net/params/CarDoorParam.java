package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.BaseResponse;
import cn.com.gallelia.shangxia.utils.StringUtil;

import java.util.Map;

/**
 * Posts a door command (unlock, lock or find) to the path set through setUr, taken from the car-control config.
 */
public class CarDoorParam extends AbstractParam {

    private String ur;
    private String memberNo;
    private String deviceSn;
    private String orderNo;

    public void setUr(String ur) {
        this.ur = ur;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL + ur;
    }

    @Override
    public Map<String, String> getParams() {
        params.put("memberNo", StringUtil.toStringValues(memberNo));
        params.put("deviceSn", StringUtil.toStringValues(deviceSn));
        // Lock and find commands sent after a config fetch set no order number; it is left out then.
        if (orderNo != null) {
            params.put("orderNo", orderNo);
        }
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
