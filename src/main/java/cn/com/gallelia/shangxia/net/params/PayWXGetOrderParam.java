/*
 * Describes a POST to the prepay-id endpoint under MyApplication.BASE_URL, and the reply is parsed
 * as WxGetPrepayResponse. Callers fill the fields through the setters, then getParams copies them
 * as text into the inherited params map; getHeaders supplies no headers.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.WxGetPrepayResponse;
import cn.com.gallelia.shangxia.utils.StringUtil;

import java.util.Map;

public class PayWXGetOrderParam extends AbstractParam {

    public void setPayNo(String payNo) {
        this.payNo = payNo;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    private String payNo;
    private String memberNo;
    private String packageNo;

    /**
     * The constants below give the values 1, 2 and 3 for this field; if it is never set it stays 0
     * and goes out as "0".
     */
    private int type;
    private String addrRegion;

    public void setPackageNo(String packageNo) {
        this.packageNo = packageNo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAddrRegion(String addrRegion) {
        this.addrRegion = addrRegion;
    }

    public static final int TYPE_ORDER=1;
    public static final int TYPE_DEPOSIT =2;
    public static final int TYPE_PACKAGE =3;

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL+"/app/pay/wxGetPrepayId.do";
    }

    /**
     * Each call writes the same six keys into the inherited map and returns that map, so a later
     * call overwrites earlier values. type becomes decimal text (TYPE_PACKAGE gives "3"), tag is
     * always "0", and addrRegion goes in unconverted, unlike the three number fields, which pass
     * through StringUtil.toStringValues.
     */
    @Override
    public Map<String, String> getParams() {
        params.put("payNo", StringUtil.toStringValues(payNo));
        params.put("memberNo",StringUtil.toStringValues(memberNo));
        params.put("packageNo",StringUtil.toStringValues(packageNo));
        params.put("type",String.valueOf(type));
        params.put("tag","0");
        params.put("addrRegion",addrRegion);
        return params;
    }

    @Override
    public int getMethod() {
        return POST;
    }

    @Override
    public Class getResponseClazz() {
        return WxGetPrepayResponse.class;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
