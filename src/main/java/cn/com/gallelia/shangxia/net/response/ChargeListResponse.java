/*
 * Response whose data payload is a list of ChargeBean, null until setData is called, with a plain
 * getter.
 */
package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.bean.ChargeBean;
import cn.com.gallelia.shangxia.net.AbstractResponse;

import java.util.List;

public class ChargeListResponse extends AbstractResponse {

	private List<ChargeBean> data;

	public List<ChargeBean> getData() {
		return data;
	}

	public void setData(List<ChargeBean> data) {
		this.data = data;
	}
}
