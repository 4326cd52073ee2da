package cn.com.gallelia.shangxia.bean;

/**
 * The nearest car or park around a point; the caller expects exactly one of them.
 */
public class GetNearLimitOneBean {

	private CarBean carVoAround;
	private ParkBean parkVoAround;

	public CarBean getCarVoAround() {
		return carVoAround;
	}

	public ParkBean getParkVoAround() {
		return parkVoAround;
	}
}
