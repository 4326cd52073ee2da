package cn.com.gallelia.shangxia.bean;

/**
 * A park found by text search, as kept in DBManager's search history table.
 */
public class AroundParkByTextBean {

	private String parkNo;
	private String parkName;
	private String addressDetail;
	private String latitude;
	private String longitude;
	private double distance;
	private int carNum;
	private int addressTag;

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

	public int getAddressTag() {
		return addressTag;
	}

	public void setAddressTag(int addressTag) {
		this.addressTag = addressTag;
	}
}
