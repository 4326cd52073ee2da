/*
 * Read-only holder with no setters and no constructor, so each field keeps Java's default (0,
 * false or null) unless it is set from outside the getters, for example when the object is rebuilt
 * from a response. Every field is a primitive or a String, which lets Java serialization carry the
 * whole object. Nothing in this class reads, checks or combines its values.
 */
package cn.com.gallelia.shangxia.bean;

import java.io.Serializable;

/**
 * An order in detail: status, car, position, trip, fees and what to share; the payload
 * of OrderDetailResponse. Amounts are in yuan, orderDuration in minutes. Serializable
 * because it travels in Intents and a marker's Bundle.
 */
public class TripOrderBean implements Serializable {

	private String orderNo;
	/**
	 * Statuses and flags here are numeric codes; this class does not interpret their values.
	 */
	private int orderStatus;
	private int payStatus;
	private int payType;
	private int isCommented;
	private int returnCarStatus;
	private int warningOrder;
	private String carPlateNo;
	private String carModelName;
	private String createTime;
	/**
	 * Position in degrees, held as two plain doubles.
	 */
	private double latitude;
	private double longitude;
	/**
	 * Kept as text, unlike orderMileage, which is a number.
	 */
	private String rangeMileage;
	private int power;
	private long orderDuration;
	private double orderMileage;
	private int daySum;
	private double nowAmount;
	private double minutesAmount;
	private double mileageAmount;
	/**
	 * A boolean, while the other flags (isCommented, warningOrder) are ints.
	 */
	private boolean discount;
	private double billingCapPerDaySum;
	private double baseFee;
	private double startParkAmount;
	private double finishParkAmount;
	private double serviceFeeAmount;
	private double regardlessFranchise;
	/**
	 * Amounts are doubles, so sums of them can carry binary rounding (0.1 + 0.2 gives
	 * 0.30000000000000004); round them before showing.
	 */
	private double payableAmount;
	private double discountAmount;
	private double memberLevelDiscountAmount;
	private double packMinutesDiscountAmount;
	/**
	 * A String, not a boolean, so test its text rather than treat it as a flag.
	 */
	private String isFinish;
	/**
	 * Share text, link and picture for this order.
	 */
	private String shareTitle;
	private String shareContent;
	private String shareUrl;
	private String iconUrl;

	public String getOrderNo() {
		return orderNo;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public int getPayStatus() {
		return payStatus;
	}

	public int getPayType() {
		return payType;
	}

	public int getIsCommented() {
		return isCommented;
	}

	public int getReturnCarStatus() {
		return returnCarStatus;
	}

	public int getWarningOrder() {
		return warningOrder;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getCarPlateNo() {
		return carPlateNo;
	}

	public String getCarModelName() {
		return carModelName;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getRangeMileage() {
		return rangeMileage;
	}

	public int getPower() {
		return power;
	}

	public long getOrderDuration() {
		return orderDuration;
	}

	public double getOrderMileage() {
		return orderMileage;
	}

	public int getDaySum() {
		return daySum;
	}

	public double getNowAmount() {
		return nowAmount;
	}

	public double getMinutesAmount() {
		return minutesAmount;
	}

	public double getMileageAmount() {
		return mileageAmount;
	}

	public boolean isDiscount() {
		return discount;
	}

	public double getBillingCapPerDaySum() {
		return billingCapPerDaySum;
	}

	public double getBaseFee() {
		return baseFee;
	}

	public double getStartParkAmount() {
		return startParkAmount;
	}

	public double getFinishParkAmount() {
		return finishParkAmount;
	}

	public double getServiceFeeAmount() {
		return serviceFeeAmount;
	}

	public double getRegardlessFranchise() {
		return regardlessFranchise;
	}

	public double getPayableAmount() {
		return payableAmount;
	}

	public double getDiscountAmount() {
		return discountAmount;
	}

	public double getMemberLevelDiscountAmount() {
		return memberLevelDiscountAmount;
	}

	public double getPackMinutesDiscountAmount() {
		return packMinutesDiscountAmount;
	}

	public String getIsFinish() {
		return isFinish;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public String getShareContent() {
		return shareContent;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}
}
