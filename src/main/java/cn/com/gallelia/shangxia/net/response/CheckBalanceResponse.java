package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.net.AbstractResponse;

/**
 * The amount taken from the balance, 0 when absent.
 */
public class CheckBalanceResponse extends AbstractResponse {

	private double data;

	public double getData() {
		return data;
	}

	public void setData(double data) {
		this.data = data;
	}
}
