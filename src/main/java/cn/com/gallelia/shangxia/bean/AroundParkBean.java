package cn.com.gallelia.shangxia.bean;

/**
 * A park of a region in the park list: name, address, position, distance in metres and
 * number of free cars. One of ParkListBean's parks.
 */
public class AroundParkBean {

	private String parkNo;
	private String parkName;
	private String addressDetail;
	private double latitude;
	private double longitude;
	private double distance;
	private int carNum;

	public String getParkNo() {
		return parkNo;
	}

	public String getParkName() {
		return parkName;
	}

	public String getAddressDetail() {
		return addressDetail;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getDistance() {
		return distance;
	}

	public int getCarNum() {
		return carNum;
	}
}
