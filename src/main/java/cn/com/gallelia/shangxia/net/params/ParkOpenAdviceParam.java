/*
 * Setters fill a member number, an address, a position and free text, and getParams copies all
 * five into the inherited map for a POST to addParkAdvice.do, read back as BaseResponse. getParams
 * reads the fields at call time, so every setter must come first.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.BaseResponse;
import cn.com.gallelia.shangxia.utils.StringUtil;

import java.util.Map;

/**
 * Posts a member's suggestion of a place for a new park, with the position it was made from.
 */
public class ParkOpenAdviceParam extends AbstractParam {

    private String memberNo;
    private String address;
    /**
     * The coordinates are doubles, so an unset position stays at 0.0 rather than null.
     */
    private double latitude;
    private double longitude;
    private String content;

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL + "/app/park/addParkAdvice.do";
    }

    @Override
    public Map<String, String> getParams() {
        params.put("memberNo", StringUtil.toStringValues(memberNo));
        params.put("address", StringUtil.toStringValues(address));
        // String.valueOf formats the doubles: 121.47 becomes "121.47", and "0.0" is sent when no
        // setter ran.
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        params.put("content", StringUtil.toStringValues(content));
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
