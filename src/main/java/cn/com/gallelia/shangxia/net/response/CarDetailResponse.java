/*
 * Response holding one CarDetail as data, with a plain getter and setter and no other state.
 */
package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.bean.CarDetail;
import cn.com.gallelia.shangxia.net.AbstractResponse;

public class CarDetailResponse extends AbstractResponse {
	private CarDetail data;

	public CarDetail getData() {
		return data;
	}

	public void setData(CarDetail data) {
		this.data = data;
	}
}
