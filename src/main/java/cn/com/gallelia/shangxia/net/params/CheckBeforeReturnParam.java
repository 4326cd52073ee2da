/*
 * Posts an order number to checkBeforeReturn.do before a return. The order number goes in the form
 * body, and the reply is read into CheckBeforeReturnResponse.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.CheckBeforeReturnResponse;
import cn.com.gallelia.shangxia.utils.StringUtil;

import java.util.Map;

/**
 * Posts an order number for the check made before returning the car.
 */
public class CheckBeforeReturnParam extends AbstractParam {

    private String orderNo;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL + "/app/car/checkBeforeReturn.do";
    }

    @Override
    public Map<String, String> getParams() {
        // The map instance is reused across calls, so the orderNo entry is overwritten each time
        // rather than duplicated.
        params.put("orderNo", StringUtil.toStringValues(orderNo));
        return params;
    }

    @Override
    public int getMethod() {
        // With POST, getUrl returns the bare URL and AbstractApiRequest.getBody encodes this map.
        return POST;
    }

    @Override
    public Class getResponseClazz() {
        return CheckBeforeReturnResponse.class;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
