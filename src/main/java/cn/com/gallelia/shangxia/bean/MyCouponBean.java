package cn.com.gallelia.shangxia.bean;

/**
 * A coupon of the member, one of GetCouponListResponse's list.
 */
public class MyCouponBean {

	private String couponName;
	private double amount;
	private String validUntil;
	private int couponStatus;

	public String getCouponName() {
		return couponName;
	}

	public double getAmount() {
		return amount;
	}

	public String getValidUntil() {
		return validUntil;
	}

	/** 0 usable, 1 used, 2 expired. */
	public int getCouponStatus() {
		return couponStatus;
	}
}
