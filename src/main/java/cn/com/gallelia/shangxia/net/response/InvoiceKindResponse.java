/*
 * Response holding one InvoiceKindBean as data, a single object exposed through getData and
 * setData.
 */
package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.bean.InvoiceKindBean;
import cn.com.gallelia.shangxia.net.AbstractResponse;

public class InvoiceKindResponse extends AbstractResponse {

	private InvoiceKindBean data;

	public InvoiceKindBean getData() {
		return data;
	}

	public void setData(InvoiceKindBean data) {
		this.data = data;
	}
}
