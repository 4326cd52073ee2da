/*
 * Posts a member number and a head-photo URL string to the head-photo upload endpoint, and reads
 * the reply as a plain BaseResponse with no headers.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.BaseResponse;
import cn.com.gallelia.shangxia.utils.StringUtil;

import java.util.Map;

public class UploadHeadPhotoParam extends AbstractParam{

    private String memberNo;
    private String memberPhotoUrl;

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public void setMemberPhotoUrl(String memberPhotoUrl) {
        this.memberPhotoUrl = memberPhotoUrl;
    }

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL+"/app/member/uploadHeadPhoto.do";
    }

    /**
     * Both fields go through StringUtil.toStringValues and are written into the inherited map, so
     * calling this again overwrites the same two keys; the map itself is returned.
     */
    @Override
    public Map<String, String> getParams() {

        params.put("memberNo", StringUtil.toStringValues(memberNo));
        params.put("memberPhotoUrl", StringUtil.toStringValues(memberPhotoUrl));

        return params;
    }

    @Override
    public int getMethod() {
        return POST;
    }

    @Override
    public Class getResponseClazz() {
        return BaseResponse.class;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

}
