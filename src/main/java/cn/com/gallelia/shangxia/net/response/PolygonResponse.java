/*
 * Adds a data field of List<PolygonalStationBean> to AbstractResponse; getData returns the
 * reference setData last stored.
 */
package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.bean.PolygonalStationBean;
import cn.com.gallelia.shangxia.net.AbstractResponse;

import java.util.List;

/**
 * List of PolygonalStationBean entries, null until set.
 */
public class PolygonResponse extends AbstractResponse {

	private List<PolygonalStationBean> data;

	public List<PolygonalStationBean> getData() {
		return data;
	}

	public void setData(List<PolygonalStationBean> data) {
		this.data = data;
	}
}
