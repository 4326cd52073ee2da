package cn.com.gallelia.shangxia.bean;

import java.io.Serializable;

/**
 * A park on the map: name, address, position, distance in metres, free cars and free
 * spaces. Its coordinates come as strings. Serializable because it travels in Intents
 * and a marker's Bundle.
 */
public class ParkBean implements Serializable {

	private String parkNo;
	private String parkName;
	private String addressDetail;
	private String latitude;
	private String longitude;
	private double distance;
	private int carNum;
	private int parkingSpaces;

	public String getParkNo() {
		return parkNo;
	}

	public void setParkNo(String parkNo) {
		this.parkNo = parkNo;
	}

	public String getParkName() {
		return parkName;
	}

	public void setParkName(String parkName) {
		this.parkName = parkName;
	}

	public String getAddressDetail() {
		return addressDetail;
	}

	public void setAddressDetail(String addressDetail) {
		this.addressDetail = addressDetail;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public int getCarNum() {
		return carNum;
	}

	public void setCarNum(int carNum) {
		this.carNum = carNum;
	}

	public int getParkingSpaces() {
		return parkingSpaces;
	}
}
