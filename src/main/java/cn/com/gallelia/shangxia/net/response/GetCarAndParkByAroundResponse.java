/*
 * Response holding one GetCarAndParkBean as data, a single object rather than a list, via getData
 * and setData.
 */
package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.bean.GetCarAndParkBean;
import cn.com.gallelia.shangxia.net.AbstractResponse;

public class GetCarAndParkByAroundResponse extends AbstractResponse {

	private GetCarAndParkBean data;

	public GetCarAndParkBean getData() {
		return data;
	}

	public void setData(GetCarAndParkBean data) {
		this.data = data;
	}
}
