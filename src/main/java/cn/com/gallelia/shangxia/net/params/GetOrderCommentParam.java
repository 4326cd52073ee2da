/*
 * Builds a GET to getCommentTags.do that sends no values of its own and reads the reply as
 * GetOrderCommentResponse. With no fields or setters, it is ready as soon as it is built.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.GetOrderCommentResponse;

import java.util.Map;

/**
 * Fetches the tags an order comment can carry, by GET; no fields are sent.
 */
public class GetOrderCommentParam extends AbstractParam {

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL + "/app/order/getCommentTags.do";
    }

    @Override
    public Map<String, String> getParams() {
        // Returns the inherited map untouched.
        return params;
    }

    @Override
    public int getMethod() {
        return GET;
    }

    @Override
    public Class getResponseClazz() {
        return GetOrderCommentResponse.class;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
