/*
 * Response whose data payload is a list of AroundParkBean, exposed through getData and setData;
 * data stays null until set.
 */
package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.bean.AroundParkBean;
import cn.com.gallelia.shangxia.net.AbstractResponse;

import java.util.List;

public class AroundParkListByReturnResponse extends AbstractResponse {

	private List<AroundParkBean> data;

	public List<AroundParkBean> getData() {
		return data;
	}

	public void setData(List<AroundParkBean> data) {
		this.data = data;
	}
}
