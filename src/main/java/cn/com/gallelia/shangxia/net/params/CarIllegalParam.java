/*
 * Asks for the member's traffic-violation list with a GET. memberNo goes into the params map,
 * getUrl appends it as a query parameter, and the reply is parsed into CarIllegalResponse.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.CarIllegalResponse;
import cn.com.gallelia.shangxia.utils.StringUtil;

import java.util.Map;

/**
 * Lists the traffic violations of the member's trips by GET to carIllegalList.do.
 */
public class CarIllegalParam extends AbstractParam {

    private String memberNo;

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL + "/app/car/carIllegalList.do";
    }

    @Override
    public Map<String, String> getParams() {
        // For a GET this entry is read by getUrl, not by getBody, so it appears as ?memberNo=...
        // in the request URL.
        params.put("memberNo", StringUtil.toStringValues(memberNo));
        return params;
    }

    @Override
    public int getMethod() {
        // The URL, query included, is fixed when AbstractApiRequest is constructed, so the setter
        // must be called first.
        return GET;
    }

    @Override
    public Class getResponseClazz() {
        return CarIllegalResponse.class;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
