/*
 * Response holding one CheckIdBean as data, with a plain getter and setter and nothing else.
 */
package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.bean.CheckIdBean;
import cn.com.gallelia.shangxia.net.AbstractResponse;

public class CheckIdResponse extends AbstractResponse {

	private CheckIdBean data;

	public CheckIdBean getData() {
		return data;
	}

	public void setData(CheckIdBean data) {
		this.data = data;
	}
}
