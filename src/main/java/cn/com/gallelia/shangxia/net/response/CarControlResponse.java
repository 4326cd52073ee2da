/*
 * Adds a data field holding one CarControl to AbstractResponse. CarControl is a nested value class
 * of String, int and double settings that are read through getters.
 */
package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.net.AbstractResponse;

/**
 * One CarControl with the app config: door URLs, phones, ranges and start page.
 */
public class CarControlResponse extends AbstractResponse {

	private CarControl data;

	public CarControl getData() {
		return data;
	}

	public void setData(CarControl data) {
		this.data = data;
	}

	/**
	 * CarControl has no setters and no constructor, so the shown code never assigns its fields. A
	 * fresh instance returns null for every String and 0 for range, isFavourable and is_SHARE.
	 */
	public static class CarControl {

		/**
		 * The distance is kept as a String, so callers must parse it before doing any arithmetic.
		 */
		private String unLockCarDoorDistance;
		private String phone;
		private String telePhone;
		private String findCar;
		private String lockCarDoor;
		private String unLockCarDoor;
		private double range;
		/**
		 * isDecrypt is a String, not a boolean, so callers test its text.
		 */
		private String isDecrypt;
		private int isFavourable;
		private int is_SHARE;
		private String startPage;
		private String externalLinkUrl;
		private String advertName;

		public String getUnLockCarDoorDistance() {
			return unLockCarDoorDistance;
		}

		public String getPhone() {
			return phone;
		}

		public String getTelePhone() {
			return telePhone;
		}

		public String getFindCar() {
			return findCar;
		}

		public String getLockCarDoor() {
			return lockCarDoor;
		}

		public String getUnLockCarDoor() {
			return unLockCarDoor;
		}

		public double getRange() {
			return range;
		}

		public String getIsDecrypt() {
			return isDecrypt;
		}

		public int getIsFavourable() {
			return isFavourable;
		}

		public int getIs_SHARE() {
			return is_SHARE;
		}

		public String getStartPage() {
			return startPage;
		}

		public String getExternalLinkUrl() {
			return externalLinkUrl;
		}

		public String getAdvertName() {
			return advertName;
		}
	}
}
