/*
 * Adds a data field of List<TaocanInvoiceRecordBean> to AbstractResponse; getData returns the same
 * reference setData last stored, with no copy.
 */
package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.bean.TaocanInvoiceRecordBean;
import cn.com.gallelia.shangxia.net.AbstractResponse;

import java.util.List;

/**
 * List of TaocanInvoiceRecordBean entries, null until set.
 */
public class TaoCaninvoiceRecordResponse extends AbstractResponse {

	private List<TaocanInvoiceRecordBean> data;

	public List<TaocanInvoiceRecordBean> getData() {
		return data;
	}

	public void setData(List<TaocanInvoiceRecordBean> data) {
		this.data = data;
	}
}
