/*
 * Describes a GET to the polygonal-station list endpoint that carries no fields of its own; the
 * reply is parsed as PolygonResponse.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.PolygonResponse;

import java.util.Map;

public class PolygonListParam extends AbstractParam{


    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL + "/app/car/polygonalStationList.do";
    }

    /**
     * Returns the inherited map without adding any entries, and getHeaders below returns null.
     */
    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public int getMethod() {
        return GET;
    }

    @Override
    public Class getResponseClazz() {
        return PolygonResponse.class;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
