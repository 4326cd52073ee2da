/*
 * One invoice record, filled from the reply and read through getters only.
 */
package cn.com.gallelia.shangxia.bean;

/**
 * One invoice of the member's invoice list. invoiceStatus is an Integer, read with
 * intValue().
 */
public class InvoiceBean {

	private String invoiceId;
	private String invoiceTime;
	private int invoiceType;
	private int bizObjType;
	private double invoiceAmount;
	private String invoiceName;
	/**
	 * Boxed, so it is null when the reply leaves it out, and calling intValue() on it then throws
	 * NullPointerException.
	 */
	private Integer invoiceStatus;

	public String getInvoiceId() {
		return invoiceId;
	}

	public String getInvoiceTime() {
		return invoiceTime;
	}

	public int getInvoiceType() {
		return invoiceType;
	}

	public int getBizObjType() {
		return bizObjType;
	}

	public double getInvoiceAmount() {
		return invoiceAmount;
	}

	public String getInvoiceName() {
		return invoiceName;
	}

	public Integer getInvoiceStatus() {
		return invoiceStatus;
	}
}
