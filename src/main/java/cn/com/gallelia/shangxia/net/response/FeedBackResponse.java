/*
 * Adds a data field of List<FeedBackBean> to AbstractResponse; getData returns the same reference
 * setData stored.
 */
package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.bean.FeedBackBean;
import cn.com.gallelia.shangxia.net.AbstractResponse;

import java.util.List;

/**
 * List of FeedBackBean entries, null until set.
 */
public class FeedBackResponse extends AbstractResponse {

	private List<FeedBackBean> data;

	public List<FeedBackBean> getData() {
		return data;
	}

	public void setData(List<FeedBackBean> data) {
		this.data = data;
	}
}
