/*
 * Describes the advert-list call. The params map stays empty, so AbstractParam.getUrl returns the
 * bare URL, and the JSON reply is read into AdResponse.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.AdResponse;

import java.util.Map;

/**
 * Fetches the advert list by GET; no fields are sent.
 */
public class AdParam extends AbstractParam {

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL + "/app/advert/getAdvertList.do";
    }

    @Override
    public Map<String, String> getParams() {
        // The inherited map is returned as is; nothing is ever put into it.
        return params;
    }

    @Override
    public int getMethod() {
        return GET;
    }

    @Override
    public Class getResponseClazz() {
        return AdResponse.class;
    }

    @Override
    public Map<String, String> getHeaders() {
        // AbstractApiRequest.getHeaders turns this null into an empty map.
        return null;
    }
}
