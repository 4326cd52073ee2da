package cn.com.gallelia.shangxia.bean;

import java.util.List;

/**
 * A park ready for a reservation, with its cars; the payload of GoAddOrderResponse and
 * JudgeParkIsExistResponse.
 */
public class GoAddOrderBean {

	private String parkNo;
	private String parkName;
	private String detailAddress;
	private double latitude;
	private double longitude;
	private int carNumber;
	private List<CarVoBean> carAndStatusList;

	public String getParkNo() {
		return parkNo;
	}

	public String getParkName() {
		return parkName;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getCarNumber() {
		return carNumber;
	}

	public List<CarVoBean> getCarAndStatusList() {
		return carAndStatusList;
	}
}
