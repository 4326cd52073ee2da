package cn.com.gallelia.shangxia.bean;

/**
 * An accident recorded on one of the member's trips, one row of the accident list.
 */
public class CarAccidentBean {

	private String recordAccidentTime;
	private String accidentLocation;
	private String accidentLevel;
	private String insuranceCompany;
	private String accidentStatus;

	public String getRecordAccidentTime() {
		return recordAccidentTime;
	}

	public String getAccidentLocation() {
		return accidentLocation;
	}

	public String getAccidentLevel() {
		return accidentLevel;
	}

	public String getInsuranceCompany() {
		return insuranceCompany;
	}

	public String getAccidentStatus() {
		return accidentStatus;
	}
}
