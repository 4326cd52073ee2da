package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.net.AbstractResponse;

/**
 * One ReturnCar with the number of the returned order.
 */
public class ReturnCarResponse extends AbstractResponse {

	private ReturnCar data;

	public ReturnCar getData() {
		return data;
	}

	public void setData(ReturnCar data) {
		this.data = data;
	}

	public static class ReturnCar {

		private String orderNo;

		public String getOrderNo() {
			return orderNo;
		}
	}
}
