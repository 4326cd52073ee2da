package cn.com.gallelia.shangxia.bean;

import java.util.List;

/**
 * The traffic violations of the member's trips, the payload of CarIllegalResponse.
 */
public class CarIllegalBean {

	private List<CarIllegalVosBean> carIllegalVos;

	public List<CarIllegalVosBean> getCarIllegalVos() {
		return carIllegalVos;
	}

	/**
	 * One violation: when, what, the car, and whether it is "未处理" or "已处理".
	 */
	public static class CarIllegalVosBean {

		private String illegalTime;
		private String illegalDetail;
		private String carBrandName;
		private String carModelName;
		private String carPlateNo;
		private String processingStatus;

		public String getIllegalTime() {
			return illegalTime;
		}

		public String getIllegalDetail() {
			return illegalDetail;
		}

		public String getCarBrandName() {
			return carBrandName;
		}

		public String getCarModelName() {
			return carModelName;
		}

		public String getCarPlateNo() {
			return carPlateNo;
		}

		public String getProcessingStatus() {
			return processingStatus;
		}
	}
}
