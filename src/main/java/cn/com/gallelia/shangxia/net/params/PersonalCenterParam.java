/*
 * Builds a GET request to the personal-centre endpoint that sends only the member number; the
 * reply is read as PersonalCenterResponse, and no extra headers are supplied.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.PersonalCenterResponse;
import cn.com.gallelia.shangxia.utils.StringUtil;

import java.util.Map;

public class PersonalCenterParam extends AbstractParam {

    private String memberNo;

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL+"/app/member/personalCenter.do";
    }

    /**
     * Puts memberNo, passed through StringUtil.toStringValues, into the inherited map and returns
     * that same map.
     */
    @Override
    public Map<String, String> getParams() {
        params.put("memberNo", StringUtil.toStringValues(memberNo));
        return params;
    }

    @Override
    public int getMethod() {
        return GET;
    }

    @Override
    public Class getResponseClazz() {
        return PersonalCenterResponse.class;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
