/*
 * Response holding one CarStatusBean as data; it is also marked Serializable, so it can be passed
 * where a Serializable is expected.
 */
package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.bean.CarStatusBean;
import cn.com.gallelia.shangxia.net.AbstractResponse;

import java.io.Serializable;

public class CarStatusResponse extends AbstractResponse implements Serializable {

	private CarStatusBean data;

	public CarStatusBean getData() {
		return data;
	}

	public void setData(CarStatusBean data) {
		this.data = data;
	}

}
