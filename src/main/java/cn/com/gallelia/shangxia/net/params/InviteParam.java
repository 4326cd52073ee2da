/*
 * Sends the member number by GET to invite.do and names InviteResponse as the reply type.
 * setMemberNo has to run before getParams, which reads the field when called.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.InviteResponse;
import cn.com.gallelia.shangxia.utils.StringUtil;

import java.util.Map;

/**
 * Fetches the member's invitation code and share texts by GET.
 */
public class InviteParam extends AbstractParam {

    private String memberNo;

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL + "/app/member/invite.do";
    }

    @Override
    public Map<String, String> getParams() {
        // Only memberNo is sent. It passes through StringUtil.toStringValues before going into the
        // inherited map.
        params.put("memberNo", StringUtil.toStringValues(memberNo));
        return params;
    }

    @Override
    public int getMethod() {
        return GET;
    }

    @Override
    public Class getResponseClazz() {
        return InviteResponse.class;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
