package cn.com.gallelia.shangxia.bean;

/**
 * A city by name, from the server's city list or DBManager's recent cities.
 */
public class CityListBean {

	private String cityName;

	public CityListBean() {
	}

	public CityListBean(String cityName) {
		this.cityName = cityName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
