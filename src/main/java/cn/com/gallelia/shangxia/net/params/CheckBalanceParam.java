/*
 * Posts one order number to checkBalance.do. The order number goes in the form body, and the reply
 * is parsed into CheckBalanceResponse, so the listener's T must be that type.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.CheckBalanceResponse;
import cn.com.gallelia.shangxia.utils.StringUtil;

import java.util.Map;

/**
 * Posts an order number to check whether its fee was paid from the balance.
 */
public class CheckBalanceParam extends AbstractParam {

    private String orderNo;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL + "/app/order/checkBalance.do";
    }

    @Override
    public Map<String, String> getParams() {
        // This key is rewritten on each getParams call, so the form always carries the latest
        // order number.
        params.put("orderNo", StringUtil.toStringValues(orderNo));
        return params;
    }

    @Override
    public int getMethod() {
        return POST;
    }

    @Override
    public Class getResponseClazz() {
        // A mismatch between this class and the listener's type shows up only as a
        // ClassCastException in the listener.
        return CheckBalanceResponse.class;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
