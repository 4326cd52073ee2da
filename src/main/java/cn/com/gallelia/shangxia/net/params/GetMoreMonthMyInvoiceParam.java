/*
 * Setters fill a member number and a page number, and getParams turns them into the GET pairs for
 * myInvoiceList.do, with GetMoreMonthMyInvoiceResponse named as the reply type. Moving to another
 * page means calling setPageNo and then getParams again.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.GetMoreMonthMyInvoiceResponse;
import cn.com.gallelia.shangxia.utils.StringUtil;

import java.util.Map;

/**
 * Pages through the invoices the member has asked for by GET to myInvoiceList.do.
 */
public class GetMoreMonthMyInvoiceParam extends AbstractParam {

    private String memberNo;
    private int pageNo;

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL + "/app/invoice/myInvoiceList.do";
    }

    @Override
    public Map<String, String> getParams() {
        params.put("memberNo", StringUtil.toStringValues(memberNo));
        // The int page is formatted with String.valueOf. If setPageNo is never called it is sent
        // as "0", and setPageNo(4) gives "4".
        params.put("pageNo", String.valueOf(pageNo));
        return params;
    }

    @Override
    public int getMethod() {
        return GET;
    }

    @Override
    public Class getResponseClazz() {
        return GetMoreMonthMyInvoiceResponse.class;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
