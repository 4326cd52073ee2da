/*
 * Takes a member number and a position through setters and sends them by GET to
 * getNearLimitOne.do, with GetNearLimitOneResponse as the reply type. getParams reads the fields
 * at call time, so all three setters should run before it.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.GetNearLimitOneResponse;
import cn.com.gallelia.shangxia.utils.StringUtil;

import java.util.Map;

/**
 * Fetches the nearest car and park to a position by GET.
 */
public class GetNearLimitOneParam extends AbstractParam {

    private String memberNo;
    private String latitude;
    private String longitude;

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL + "/app/park/getNearLimitOne.do";
    }

    @Override
    public Map<String, String> getParams() {
        // All three values, including the coordinates held as strings, pass through
        // StringUtil.toStringValues. A coordinate never set stays null in its field until then.
        params.put("memberNo", StringUtil.toStringValues(memberNo));
        params.put("latitude", StringUtil.toStringValues(latitude));
        params.put("longitude", StringUtil.toStringValues(longitude));
        return params;
    }

    @Override
    public int getMethod() {
        return GET;
    }

    @Override
    public Class getResponseClazz() {
        return GetNearLimitOneResponse.class;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
