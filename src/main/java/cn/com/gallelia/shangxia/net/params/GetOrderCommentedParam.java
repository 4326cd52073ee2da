/*
 * Sends one order number by GET to getOrderComment.do and names GetOrderCommentedResponse as the
 * reply type. setOrderNo must run before getParams, which reads the field when called.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.GetOrderCommentedResponse;
import cn.com.gallelia.shangxia.utils.StringUtil;

import java.util.Map;

/**
 * Fetches the comment made on an order, by GET to getOrderComment.do.
 */
public class GetOrderCommentedParam extends AbstractParam {

    private String orderNo;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL + "/app/order/getOrderComment.do";
    }

    @Override
    public Map<String, String> getParams() {
        // Only orderNo is sent, with no memberNo alongside it, and it passes through
        // StringUtil.toStringValues first.
        params.put("orderNo", StringUtil.toStringValues(orderNo));
        return params;
    }

    @Override
    public int getMethod() {
        return GET;
    }

    @Override
    public Class getResponseClazz() {
        return GetOrderCommentedResponse.class;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
