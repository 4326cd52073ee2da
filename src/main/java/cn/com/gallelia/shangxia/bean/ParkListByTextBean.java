package cn.com.gallelia.shangxia.bean;

import java.util.List;

/**
 * The payload of GetParkListByTextResponse, the parks found by text.
 */
public class ParkListByTextBean {

	private List<AroundParkByTextBean> parkList;

	public List<AroundParkByTextBean> getParkList() {
		return parkList;
	}
}
