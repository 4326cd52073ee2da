/*
 * Response holding one GoAddOrderBean as data, the same payload type that JudgeParkIsExistResponse
 * carries.
 */
package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.bean.GoAddOrderBean;
import cn.com.gallelia.shangxia.net.AbstractResponse;

public class GoAddOrderResponse extends AbstractResponse {

	private GoAddOrderBean data;

	public GoAddOrderBean getData() {
		return data;
	}

	public void setData(GoAddOrderBean data) {
		this.data = data;
	}
}
