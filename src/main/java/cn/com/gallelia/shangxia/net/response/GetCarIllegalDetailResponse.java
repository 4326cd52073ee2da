/*
 * Response holding one CarIllegalDetailBean as data; getData returns null until setData has stored
 * a value.
 */
package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.bean.CarIllegalDetailBean;
import cn.com.gallelia.shangxia.net.AbstractResponse;

public class GetCarIllegalDetailResponse extends AbstractResponse {

	private CarIllegalDetailBean data;

	public CarIllegalDetailBean getData() {
		return data;
	}

	public void setData(CarIllegalDetailBean data) {
		this.data = data;
	}
}
