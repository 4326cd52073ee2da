/*
 * Sends an order number and an invoice id by GET to invoiceDetails.do, read back as
 * InvoiceDetailsResponse. The invoice id is set through setinvoiceId. Both setters must run before
 * getParams reads the fields.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.InvoiceDetailsResponse;
import cn.com.gallelia.shangxia.utils.StringUtil;

import java.util.Map;

/**
 * Fetches the detail of an invoice by GET to invoiceDetails.do.
 */
public class InvoiceDetailsParam extends AbstractParam {

    private String orderNo;
    private String invoiceId;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setinvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL + "/app/invoice/invoiceDetails.do";
    }

    @Override
    public Map<String, String> getParams() {
        params.put("orderNo", StringUtil.toStringValues(orderNo));
        // Both values go through StringUtil.toStringValues. An id never set reaches that call as
        // null.
        params.put("invoiceId", StringUtil.toStringValues(invoiceId));
        return params;
    }

    @Override
    public int getMethod() {
        return GET;
    }

    @Override
    public Class getResponseClazz() {
        return InvoiceDetailsResponse.class;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
