/*
 * Sends one order number by GET to getOrderDetail.do and names OrderDetailResponse as the reply
 * type. OrderDetailParam extends this class without adding anything, so any edit to the path,
 * keys, method or reply type here also changes that request. setOrderNo must run before getParams.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.OrderDetailResponse;
import cn.com.gallelia.shangxia.utils.StringUtil;

import java.util.Map;

/**
 * Fetches the detail of an order by GET to getOrderDetail.do.
 */
public class GetOrderDetailParam extends AbstractParam {

    private String orderNo;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL + "/app/order/getOrderDetail.do";
    }

    @Override
    public Map<String, String> getParams() {
        // orderNo is the only key, filled from the field at the time of the call.
        params.put("orderNo", StringUtil.toStringValues(orderNo));
        return params;
    }

    @Override
    public int getMethod() {
        return GET;
    }

    @Override
    public Class getResponseClazz() {
        return OrderDetailResponse.class;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
