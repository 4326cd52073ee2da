package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.bean.ReturnBean;
import cn.com.gallelia.shangxia.net.AbstractResponse;

/**
 * One ReturnBean with the deposit amount and refunds.
 */
public class ReturnResponse extends AbstractResponse {

	private ReturnBean data;

	public ReturnBean getData() {
		return data;
	}

	public void setData(ReturnBean data) {
		this.data = data;
	}
}
