/*
 * Response holding one IntegralBean as data, with a plain getter and setter and nothing else.
 */
package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.bean.IntegralBean;
import cn.com.gallelia.shangxia.net.AbstractResponse;

public class IntegralResponse extends AbstractResponse {

	private IntegralBean data;

	public IntegralBean getData() {
		return data;
	}

	public void setData(IntegralBean data) {
		this.data = data;
	}
}
