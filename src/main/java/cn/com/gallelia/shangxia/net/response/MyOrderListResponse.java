/*
 * Adds a data field of List<TripOrderBean> to AbstractResponse; getData returns the list last
 * passed to setData.
 */
package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.bean.TripOrderBean;
import cn.com.gallelia.shangxia.net.AbstractResponse;

import java.util.List;

/**
 * One page of the member's orders, newest first.
 */
public class MyOrderListResponse extends AbstractResponse {

	private List<TripOrderBean> data;

	public List<TripOrderBean> getData() {
		return data;
	}

	public void setData(List<TripOrderBean> data) {
		this.data = data;
	}
}
