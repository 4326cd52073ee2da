package cn.com.gallelia.shangxia.bean;

/**
 * One record of the wallet's charge list. businessType: 1 rental order, 2 top-up with
 * bonus, 3 manual top-up, 4 manual deduction.
 */
public class ChargeBean {

	private int businessType;
	private double accountMoney;
	private String accountTime;
	private String businessNo;

	public int getBusinessType() {
		return businessType;
	}

	public double getAccountMoney() {
		return accountMoney;
	}

	public String getAccountTime() {
		return accountTime;
	}

	public String getBusinessNo() {
		return businessNo;
	}
}
