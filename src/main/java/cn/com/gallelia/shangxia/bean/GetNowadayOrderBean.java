/*
 * Read-only holder filled from the server's reply, whose getters return the fields as they came,
 * with no defaults or checks. Numbers the reply leaves out read 0, and objects it leaves out read
 * null.
 */
package cn.com.gallelia.shangxia.bean;

/**
 * The member's current order: status, the car and its Bluetooth keys, the park, times
 * and fees. strtChargingTime and cancelOrderTime are minutes after createTime, as
 * TimeUtil.getDateFormat(String, int) takes them.
 */
public class GetNowadayOrderBean {

	private String orderNo;
	private int orderStatus;
	private int warningOrder;
	private String deviceSn;
	private String macAddr;
	private String deviceKey;
	private String carPlateNo;
	private String carBrandName;
	private String carModelName;
	private String rangeMileage;
	private int power;
	private double latitude;
	private double longitude;
	/**
	 * Null when the reply has no park object, so callers must check it before reading the park's
	 * name or address.
	 */
	private ParkOrderVoBean parkOrderVo;
	private String createTime;
	private String nowTime;
	/**
	 * For example, a createTime of 10:00 and a value of 15 give 10:15.
	 */
	private int strtChargingTime;
	private int cancelOrderTime;
	private double nowAmount;
	private long orderDuration;

	public String getOrderNo() {
		return orderNo;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public int getWarningOrder() {
		return warningOrder;
	}

	public String getDeviceSn() {
		return deviceSn;
	}

	public String getMacAddr() {
		return macAddr;
	}

	public String getDeviceKey() {
		return deviceKey;
	}

	public String getCarPlateNo() {
		return carPlateNo;
	}

	public String getCarBrandName() {
		return carBrandName;
	}

	public String getCarModelName() {
		return carModelName;
	}

	public String getRangeMileage() {
		return rangeMileage;
	}

	public int getPower() {
		return power;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public ParkOrderVoBean getParkOrderVo() {
		return parkOrderVo;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getNowTime() {
		return nowTime;
	}

	public int getStrtChargingTime() {
		return strtChargingTime;
	}

	public int getCancelOrderTime() {
		return cancelOrderTime;
	}

	public double getNowAmount() {
		return nowAmount;
	}

	public long getOrderDuration() {
		return orderDuration;
	}

	/**
	 * The park where the ordered car waits.
	 */
	public static class ParkOrderVoBean {

		private String parkName;
		private String address;

		public String getParkName() {
			return parkName;
		}

		public String getAddress() {
			return address;
		}
	}
}
