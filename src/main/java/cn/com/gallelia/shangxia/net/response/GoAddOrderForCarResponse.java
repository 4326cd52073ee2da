/*
 * Response holding one CarVoBean as data, through a plain getter and setter and no other fields.
 */
package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.bean.CarVoBean;
import cn.com.gallelia.shangxia.net.AbstractResponse;

public class GoAddOrderForCarResponse extends AbstractResponse {

	private CarVoBean data;

	public CarVoBean getData() {
		return data;
	}

	public void setData(CarVoBean data) {
		this.data = data;
	}
}
