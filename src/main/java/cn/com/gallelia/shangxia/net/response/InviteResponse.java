/*
 * Response holding one InviteBean as data, with a plain getter and setter and nothing else.
 */
package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.bean.InviteBean;
import cn.com.gallelia.shangxia.net.AbstractResponse;

public class InviteResponse extends AbstractResponse {
	private InviteBean data;

	public InviteBean getData() {
		return data;
	}

	public void setData(InviteBean data) {
		this.data = data;
	}
}
