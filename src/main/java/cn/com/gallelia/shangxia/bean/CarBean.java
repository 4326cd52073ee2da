package cn.com.gallelia.shangxia.bean;

import java.io.Serializable;

/**
 * A free car on the map, outside a park. Its coordinates come as strings. Serializable
 * because it travels in a marker's Bundle.
 */
public class CarBean implements Serializable {

	private String carNo;
	private String latitude;
	private String longitude;

	public String getCarNo() {
		return carNo;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}
}
