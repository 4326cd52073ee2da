/*
 * Fetches the car-control config with a GET and no fields. The empty params map leaves the URL
 * without a query string, and the reply becomes a CarControlResponse.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.CarControlResponse;

import java.util.Map;

/**
 * Fetches the car-control config (door URLs, phones, ranges) by GET; no fields are sent.
 */
public class CarControlParam extends AbstractParam {

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL + "/app/config/carControl.do";
    }

    @Override
    public Map<String, String> getParams() {
        // The map stays empty, so getUrl's isEmpty check returns the REST URL unchanged.
        return params;
    }

    @Override
    public int getMethod() {
        return GET;
    }

    @Override
    public Class getResponseClazz() {
        // The parsed reply type fixes what the listener receives as T.
        return CarControlResponse.class;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
