/*
 * Response holding one GetNowadayOrderBean as data; setData stores the reference as given, with no
 * checks.
 */
package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.bean.GetNowadayOrderBean;
import cn.com.gallelia.shangxia.net.AbstractResponse;

public class GetNowadayOrderResponse extends AbstractResponse {

	private GetNowadayOrderBean data;

	public GetNowadayOrderBean getData() {
		return data;
	}

	public void setData(GetNowadayOrderBean data) {
		this.data = data;
	}
}
