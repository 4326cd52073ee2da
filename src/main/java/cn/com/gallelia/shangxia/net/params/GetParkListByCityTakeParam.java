/*
 * Setters fill two region names, a position and a member number, and getParams turns them into the
 * string pairs of a GET to getParkListByCityTake.do, read back as GetParkListByCityTakeResponse.
 * The values are copied only when getParams runs, so every setter must be called first.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.GetParkListByCityTakeResponse;
import cn.com.gallelia.shangxia.utils.StringUtil;

import java.util.Map;

/**
 * Fetches the parks of a province and city around a position by GET.
 */
public class GetParkListByCityTakeParam extends AbstractParam {

    private String addrRegion1Name;
    private String addrRegion2Name;
    /**
     * The coordinates are doubles, so a position never set stays at 0.0 rather than null.
     */
    private double latitude;
    private double longitude;
    private String memberNo;

    public void setAddrRegion1Name(String addrRegion1Name) {
        this.addrRegion1Name = addrRegion1Name;
    }

    public void setAddrRegion2Name(String addrRegion2Name) {
        this.addrRegion2Name = addrRegion2Name;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL + "/app/park/getParkListByCityTake.do";
    }

    @Override
    public Map<String, String> getParams() {
        params.put("addrRegion1Name", StringUtil.toStringValues(addrRegion1Name));
        params.put("addrRegion2Name", StringUtil.toStringValues(addrRegion2Name));
        // Doubles are formatted with String.valueOf: 31.23 becomes "31.23", an unset value becomes
        // "0.0", and very small values use exponent form such as "1.0E-5".
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        params.put("memberNo", StringUtil.toStringValues(memberNo));
        return params;
    }

    @Override
    public int getMethod() {
        return GET;
    }

    @Override
    public Class getResponseClazz() {
        return GetParkListByCityTakeResponse.class;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
