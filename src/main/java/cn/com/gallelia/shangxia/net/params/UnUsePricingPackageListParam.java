/*
 * Fetches one page of the member's disabled pricing packages by GET into
 * UnUsePricingPackageListResponse, and hands over the inherited headers map instead of null.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.UnUsePricingPackageListResponse;

import java.util.Map;

public class UnUsePricingPackageListParam extends AbstractParam {

    private String memberNo;
    private int pageNo;

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL+"/app/member/disablePackageList.do";
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * memberNo is put unconverted, so null stays null. pageNo is joined to an empty string, so an
     * unset page becomes "0" and page 4 becomes "4". The map is the inherited one and is itself
     * returned.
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
        return UnUsePricingPackageListResponse.class;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

}
