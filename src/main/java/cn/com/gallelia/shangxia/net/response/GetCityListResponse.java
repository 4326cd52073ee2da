/*
 * Response whose data payload is a list of CityListBean, stored and returned as is by setData and
 * getData.
 */
package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.bean.CityListBean;
import cn.com.gallelia.shangxia.net.AbstractResponse;

import java.util.List;

public class GetCityListResponse extends AbstractResponse {

	private List<CityListBean> data;

	public List<CityListBean> getData() {
		return data;
	}

	public void setData(List<CityListBean> data) {
		this.data = data;
	}
}
