package cn.com.gallelia.shangxia.bean;

/**
 * One invoice in detail: where it goes, its title, type, amount and number of orders.
 */
public class InvoiceDetailsBean {

	private String name;
	private String phone;
	private String address;
	private String invoiceTitle;
	private int invoiceType;
	private double invoiceAmount;
	private String invoiceTime;
	private int inOrderSize;

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddress() {
		return address;
	}

	public String getInvoiceTitle() {
		return invoiceTitle;
	}

	public int getInvoiceType() {
		return invoiceType;
	}

	public double getInvoiceAmount() {
		return invoiceAmount;
	}

	public String getInvoiceTime() {
		return invoiceTime;
	}

	public int getInOrderSize() {
		return inOrderSize;
	}
}
