/*
 * Adds a data field of List<PackageBean> to AbstractResponse; getData returns the same list
 * setData last stored.
 */
package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.bean.PackageBean;
import cn.com.gallelia.shangxia.net.AbstractResponse;

import java.util.List;

/**
 * List of available PackageBean entries, null until set.
 */
public class PricingPackageListResponse extends AbstractResponse {

	private List<PackageBean> data;

	public List<PackageBean> getData() {
		return data;
	}

	public void setData(List<PackageBean> data) {
		this.data = data;
	}
}
