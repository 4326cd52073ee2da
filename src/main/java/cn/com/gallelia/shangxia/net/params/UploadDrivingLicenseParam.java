/*
 * Posts a member number and two path strings to the driving-licence upload endpoint, and the reply
 * is read only as a BaseResponse. It sends the path strings held in its fields, not file contents.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.BaseResponse;
import cn.com.gallelia.shangxia.utils.StringUtil;

import java.util.Map;

public class UploadDrivingLicenseParam extends AbstractParam{

    private String memberNo;
    /**
     * Both paths are plain strings taken as given; this class neither reads nor checks them before
     * sending.
     */
    private String pathUrl1;
    private String pathUrl2;

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public void setPathUrl1(String pathUrl1) {
        this.pathUrl1 = pathUrl1;
    }

    public void setPathUrl2(String pathUrl2) {
        this.pathUrl2 = pathUrl2;
    }

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL+"/app/member/uploadDrivingLicense.do";
    }

    /**
     * Each of the three values passes through StringUtil.toStringValues before it is written into
     * the inherited map. That same map is then returned, so a second call overwrites the three
     * keys.
     */
    @Override
    public Map<String, String> getParams() {

        params.put("memberNo", StringUtil.toStringValues(memberNo));
        params.put("pathUrl1", StringUtil.toStringValues(pathUrl1));
        params.put("pathUrl2", StringUtil.toStringValues(pathUrl2));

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
