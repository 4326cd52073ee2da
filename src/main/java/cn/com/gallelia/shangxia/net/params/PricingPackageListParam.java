/*
 * Fetches one page of the member's available pricing packages by GET into
 * PricingPackageListResponse, and hands over the inherited headers map rather than null.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.PricingPackageListResponse;

import java.util.Map;

public class PricingPackageListParam extends AbstractParam {

    private String memberNo;
    /**
     * Sent as text; if it is never set it is 0 and goes out as "0".
     */
    private int pageNo;

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL+"/app/member/availablePackageList.do";
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * memberNo is stored unconverted, so a null member number becomes a null map value; pageNo is
     * joined to an empty string, so 2 becomes "2".
     */
    @Override
    public Map<String, String> getParams() {
        params.put("memberNo",memberNo);
        params.put("pageNo",""+pageNo);
        return params;
    }

    @Override
    public int getMethod() {
        return GET;
    }

    @Override
    public Class getResponseClazz() {
        return PricingPackageListResponse.class;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

}
