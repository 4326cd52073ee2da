/*
 * Response whose data payload is a list of CarAccidentBean; getData returns whatever setData
 * stored, null before any call.
 */
package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.bean.CarAccidentBean;
import cn.com.gallelia.shangxia.net.AbstractResponse;

import java.util.List;

public class CarAccidentResponse extends AbstractResponse {

	private List<CarAccidentBean> data;

	public List<CarAccidentBean> getData() {
		return data;
	}

	public void setData(List<CarAccidentBean> data) {
		this.data = data;
	}
}
