/*
 * Adds a data field of List<AdBean> to AbstractResponse; getData returns the same list reference
 * setData last stored.
 */
package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.bean.AdBean;
import cn.com.gallelia.shangxia.net.AbstractResponse;

import java.util.List;

/**
 * List of AdBean entries, null until set.
 */
public class AdResponse extends AbstractResponse {

	private List<AdBean> data;

	public List<AdBean> getData() {
		return data;
	}

	public void setData(List<AdBean> data) {
		this.data = data;
	}
}
