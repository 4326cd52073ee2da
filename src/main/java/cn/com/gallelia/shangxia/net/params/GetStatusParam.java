/*
 * Sends the member number by GET to getStatus.do and names GetStatusResponse as the reply type.
 * setMemberNo must run before getParams, which reads the field at call time.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.GetStatusResponse;
import cn.com.gallelia.shangxia.utils.StringUtil;

import java.util.Map;

/**
 * Fetches the member's censor and deposit status by GET.
 */
public class GetStatusParam extends AbstractParam {

    private String memberNo;

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL + "/app/member/getStatus.do";
    }

    @Override
    public Map<String, String> getParams() {
        // memberNo goes through StringUtil.toStringValues and is the only key this request adds to
        // the inherited map.
        params.put("memberNo", StringUtil.toStringValues(memberNo));
        return params;
    }

    @Override
    public int getMethod() {
        return GET;
    }

    @Override
    public Class getResponseClazz() {
        return GetStatusResponse.class;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
