/*
 * Response holding one ParkListByTextBean as data, the reply type named by
 * getParkListByTextParam's getResponseClazz.
 */
package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.bean.ParkListByTextBean;
import cn.com.gallelia.shangxia.net.AbstractResponse;

public class GetParkListByTextResponse extends AbstractResponse {

	private ParkListByTextBean data;

	public ParkListByTextBean getData() {
		return data;
	}

	public void setData(ParkListByTextBean data) {
		this.data = data;
	}
}
