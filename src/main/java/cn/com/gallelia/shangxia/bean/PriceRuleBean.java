/*
 * Read-only holder of the car's plate, brand, model, power and range together with its pricing
 * figures, all filled from the reply with no checks. Getters return the fields as they came, and
 * any the reply leaves out read 0 or null.
 */
package cn.com.gallelia.shangxia.bean;

/**
 * A car with the pricing rule it is rented under, the payload of PriceRuleResponse. Prices are
 * in yuan.
 */
public class PriceRuleBean {

	private String carPlateNo;
	private String carBrandName;
	private String carModelName;
	private int power;
	/**
	 * A string, unlike power, so callers show it as given rather than doing arithmetic on it.
	 */
	private String rangeMileage;
	private double minutePrice;
	private double kmPrice;
	private double dayCap;
	private double baseFee;
	/**
	 * A whole number of minutes, unlike the other pricing figures, which are doubles.
	 */
	private int freeMinutes;
	private double regardlessFranchise;

	public String getCarPlateNo() {
		return carPlateNo;
	}

	public String getCarBrandName() {
		return carBrandName;
	}

	public String getCarModelName() {
		return carModelName;
	}

	public int getPower() {
		return power;
	}

	public String getRangeMileage() {
		return rangeMileage;
	}

	public double getMinutePrice() {
		return minutePrice;
	}

	public double getKmPrice() {
		return kmPrice;
	}

	public double getDayCap() {
		return dayCap;
	}

	public double getBaseFee() {
		return baseFee;
	}

	public int getFreeMinutes() {
		return freeMinutes;
	}

	public double getRegardlessFranchise() {
		return regardlessFranchise;
	}
}
