package cn.com.gallelia.shangxia.bean;

/**
 * A car offered for reservation: at a park (GoAddOrderBean's list) or on its own
 * (GoAddOrderForCarResponse). Its coordinates come as numbers.
 */
public class CarVoBean {

	private String carNo;
	private String carPlateNo;
	private String address;
	private double latitude;
	private double longitude;

	public String getCarNo() {
		return carNo;
	}

	public String getCarPlateNo() {
		return carPlateNo;
	}

	public String getAddress() {
		return address;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
