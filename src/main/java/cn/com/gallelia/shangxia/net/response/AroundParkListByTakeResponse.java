/*
 * Same shape as the return-side variant: a list of AroundParkBean held in data, which is null
 * until setData runs.
 */
package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.bean.AroundParkBean;
import cn.com.gallelia.shangxia.net.AbstractResponse;

import java.util.List;

public class AroundParkListByTakeResponse extends AbstractResponse {

	private List<AroundParkBean> data;

	public List<AroundParkBean> getData() {
		return data;
	}

	public void setData(List<AroundParkBean> data) {
		this.data = data;
	}
}
