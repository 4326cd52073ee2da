/*
 * Fetches one page of the member's TaoCan invoice records by GET, parsed into
 * TaoCaninvoiceRecordResponse, with no headers supplied.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.TaoCaninvoiceRecordResponse;
import cn.com.gallelia.shangxia.utils.StringUtil;

import java.util.Map;

public class TaoCanInvoiceRecordParam extends AbstractParam{

    private String memberNo;
    /**
     * If it is never set it is 0, which is sent as "0".
     */
    private int pageNo;

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL+"/app/pricingPackOrder/moreTaocanInvoiceRecord.do";
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * memberNo goes through StringUtil.toStringValues and pageNo through String.valueOf, so page 3
     * becomes "3". Both are written into the inherited map, which is itself returned.
     */
    @Override
    public Map<String, String> getParams() {
        params.put("memberNo", StringUtil.toStringValues(memberNo));
        params.put("pageNo",String.valueOf(pageNo));
        return params;
    }

    @Override
    public int getMethod() {
        return GET;
    }

    @Override
    public Class getResponseClazz() {
        return TaoCaninvoiceRecordResponse.class;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

}
