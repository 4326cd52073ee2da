package cn.com.gallelia.shangxia.bean;

/**
 * A bought pricing package that can be invoiced, grouped by year and month in the list.
 * vailableTime1 is spelled as the callers have it.
 */
public class TaocanInvoiceRecordBean {

	private double payableAmount;
	private String packageName;
	private String vailableTime1;
	private boolean select;
	private int year;
	private int month;

	public double getPayableAmount() {
		return payableAmount;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getVailableTime1() {
		return vailableTime1;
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
