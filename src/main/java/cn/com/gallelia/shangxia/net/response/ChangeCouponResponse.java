/*
 * Response holding one ChangeCouponBean as data, accessed only through getData and setData, with
 * no other fields.
 */
package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.bean.ChangeCouponBean;
import cn.com.gallelia.shangxia.net.AbstractResponse;

public class ChangeCouponResponse extends AbstractResponse {

	private ChangeCouponBean data;

	public ChangeCouponBean getData() {
		return data;
	}

	public void setData(ChangeCouponBean data) {
		this.data = data;
	}
}
