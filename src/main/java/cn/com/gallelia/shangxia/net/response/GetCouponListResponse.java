/*
 * Response whose data payload is a list of MyCouponBean, held as given by setData and returned by
 * getData.
 */
package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.bean.MyCouponBean;
import cn.com.gallelia.shangxia.net.AbstractResponse;

import java.util.List;

public class GetCouponListResponse extends AbstractResponse {

	private List<MyCouponBean> data;

	public List<MyCouponBean> getData() {
		return data;
	}

	public void setData(List<MyCouponBean> data) {
		this.data = data;
	}
}
