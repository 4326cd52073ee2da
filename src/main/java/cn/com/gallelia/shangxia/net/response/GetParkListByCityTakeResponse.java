/*
 * Response whose data payload is a list of ParkListBean, null until setData stores one, exposed
 * through getData.
 */
package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.bean.ParkListBean;
import cn.com.gallelia.shangxia.net.AbstractResponse;

import java.util.List;

public class GetParkListByCityTakeResponse extends AbstractResponse {

	private List<ParkListBean> data;

	public List<ParkListBean> getData() {
		return data;
	}

	public void setData(List<ParkListBean> data) {
		this.data = data;
	}
}
