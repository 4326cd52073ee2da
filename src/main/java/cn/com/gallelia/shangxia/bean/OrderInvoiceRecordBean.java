/*
 * One invoiceable order, read through getters; its year and month pick the group it is listed
 * under.
 */
package cn.com.gallelia.shangxia.bean;

/**
 * A finished order that can be invoiced, grouped by year and month in the list.
 */
public class OrderInvoiceRecordBean {

	private double payableAmount;
	private String startBillingTime;
	private String finishTime;
	private String startPark;
	private String actualTerminalPark;
	private String carPlateNo;
	private String carBrandName;
	private String carModelName;
	/**
	 * There is no setter here, so it holds whatever the reply carried, false when absent.
	 */
	private boolean select;
	private int year;
	private int month;

	public double getPayableAmount() {
		return payableAmount;
	}

	public String getStartBillingTime() {
		return startBillingTime;
	}

	public String getFinishTime() {
		return finishTime;
	}

	public String getStartPark() {
		return startPark;
	}

	public String getActualTerminalPark() {
		return actualTerminalPark;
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

	public boolean isSelect() {
		return select;
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}
}
