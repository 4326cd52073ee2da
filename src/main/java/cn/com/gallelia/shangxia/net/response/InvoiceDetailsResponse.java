/*
 * Response holding one InvoiceDetailsBean as data; getData returns null until setData has stored a
 * value.
 */
package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.bean.InvoiceDetailsBean;
import cn.com.gallelia.shangxia.net.AbstractResponse;

public class InvoiceDetailsResponse extends AbstractResponse {

	private InvoiceDetailsBean data;

	public InvoiceDetailsBean getData() {
		return data;
	}

	public void setData(InvoiceDetailsBean data) {
		this.data = data;
	}
}
