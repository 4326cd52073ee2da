/*
 * Filled from the reply and shown by PricingPackageListAdapter as availableMinutes over
 * packageMinutes, with endTime as the last valid day.
 */
package cn.com.gallelia.shangxia.bean;

/**
 * A pricing package, in use or used up.
 */
public class PackageBean {

	private String packageName;
	private int packageMinutes;
	private int availableMinutes;
	private String endTime;

	public String getPackageName() {
		return packageName;
	}

	public int getPackageMinutes() {
		return packageMinutes;
	}

	public int getAvailableMinutes() {
		return availableMinutes;
	}

	public String getEndTime() {
		return endTime;
	}
}
