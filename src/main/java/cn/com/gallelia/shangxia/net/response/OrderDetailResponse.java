package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.bean.TripOrderBean;
import cn.com.gallelia.shangxia.net.AbstractResponse;

/**
 * One TripOrderBean with the detail of an order.
 */
public class OrderDetailResponse extends AbstractResponse {

	private TripOrderBean data;

	public TripOrderBean getData() {
		return data;
	}

	public void setData(TripOrderBean data) {
		this.data = data;
	}
}
