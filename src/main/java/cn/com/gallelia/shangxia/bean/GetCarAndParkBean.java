package cn.com.gallelia.shangxia.bean;

import java.util.List;

/**
 * The parks and free cars around a point, the payload of GetCarAndParkByAroundResponse.
 */
public class GetCarAndParkBean {

	private List<CarBean> car;
	private List<ParkBean> park;

	public List<CarBean> getCar() {
		return car;
	}

	public List<ParkBean> getPark() {
		return park;
	}
}
