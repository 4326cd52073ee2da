/*
 * Response whose data payload is a list of InvoiceBean, matching the more-month invoice response
 * in shape.
 */
package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.bean.InvoiceBean;
import cn.com.gallelia.shangxia.net.AbstractResponse;

import java.util.List;

public class GetOneMonthMyInvoiceResponse extends AbstractResponse {

	private List<InvoiceBean> data;

	public List<InvoiceBean> getData() {
		return data;
	}

	public void setData(List<InvoiceBean> data) {
		this.data = data;
	}
}
