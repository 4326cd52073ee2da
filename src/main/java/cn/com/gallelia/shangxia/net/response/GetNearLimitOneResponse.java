/*
 * Response holding one GetNearLimitOneBean as data, exposed through a plain getter and setter with
 * no checks.
 */
package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.bean.GetNearLimitOneBean;
import cn.com.gallelia.shangxia.net.AbstractResponse;

public class GetNearLimitOneResponse extends AbstractResponse {

	private GetNearLimitOneBean data;

	public GetNearLimitOneBean getData() {
		return data;
	}

	public void setData(GetNearLimitOneBean data) {
		this.data = data;
	}
}
