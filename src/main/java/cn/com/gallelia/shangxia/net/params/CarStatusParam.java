/*
 * Queries the car state for one order with a GET. orderNo becomes a query parameter through
 * getUrl, and the reply is read into CarStatusResponse, the type BlueToothControlParam also uses.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.CarStatusResponse;
import cn.com.gallelia.shangxia.utils.StringUtil;

import java.util.Map;

/**
 * Fetches the status of the car of an order by GET.
 */
public class CarStatusParam extends AbstractParam {

    private String orderNo;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL + "/app/car/carStatus.do";
    }

    @Override
    public Map<String, String> getParams() {
        // This becomes carStatus.do?orderNo=... once getUrl runs during request construction.
        params.put("orderNo", StringUtil.toStringValues(orderNo));
        return params;
    }

    @Override
    public int getMethod() {
        // GET is the reason the order number travels in the URL and not in a form body.
        return GET;
    }

    @Override
    public Class getResponseClazz() {
        return CarStatusResponse.class;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
