/*
 * Response whose data payload is a list of OrderInvoiceRecordBean; getData returns the list
 * exactly as setData stored it, or null before.
 */
package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.bean.OrderInvoiceRecordBean;
import cn.com.gallelia.shangxia.net.AbstractResponse;

import java.util.List;

public class MoreOrderinvoiceRecordResponse extends AbstractResponse {

	private List<OrderInvoiceRecordBean> data;

	public List<OrderInvoiceRecordBean> getData() {
		return data;
	}

	public void setData(List<OrderInvoiceRecordBean> data) {
		this.data = data;
	}
}
