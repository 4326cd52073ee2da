/*
 * Asks for the member's accident list with a GET. The memberNo field is placed in the params map,
 * which AbstractParam.getUrl turns into a query string. The reply is parsed into
 * CarAccidentResponse.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.CarAccidentResponse;
import cn.com.gallelia.shangxia.utils.StringUtil;

import java.util.Map;

/**
 * Lists the accidents of the member's trips by GET to carAccidentList.do.
 */
public class CarAccidentParam extends AbstractParam {

    private String memberNo;

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL + "/app/car/carAccidentList.do";
    }

    @Override
    public Map<String, String> getParams() {
        // For a GET this entry ends up in the URL, for example carAccidentList.do?memberNo=M1. Any
        // null value would be skipped by getUrl.
        params.put("memberNo", StringUtil.toStringValues(memberNo));
        return params;
    }

    @Override
    public int getMethod() {
        // The URL is built when AbstractApiRequest is constructed, so setMemberNo must be called
        // before that.
        return GET;
    }

    @Override
    public Class getResponseClazz() {
        return CarAccidentResponse.class;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
