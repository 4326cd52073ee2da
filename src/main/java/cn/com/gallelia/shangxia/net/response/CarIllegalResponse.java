/*
 * Response holding one CarIllegalBean as data; unlike the list responses, the payload here is a
 * single object.
 */
package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.bean.CarIllegalBean;
import cn.com.gallelia.shangxia.net.AbstractResponse;

public class CarIllegalResponse extends AbstractResponse {

	private CarIllegalBean data;

	public CarIllegalBean getData() {
		return data;
	}

	public void setData(CarIllegalBean data) {
		this.data = data;
	}
}
