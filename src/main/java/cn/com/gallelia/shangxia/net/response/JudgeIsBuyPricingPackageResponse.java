/*
 * Response holding one PackageBean as data, read through getData and written through setData.
 */
package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.bean.PackageBean;
import cn.com.gallelia.shangxia.net.AbstractResponse;

public class JudgeIsBuyPricingPackageResponse extends AbstractResponse {

	private PackageBean data;

	public PackageBean getData() {
		return data;
	}

	public void setData(PackageBean data) {
		this.data = data;
	}
}
