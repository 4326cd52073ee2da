package cn.com.gallelia.shangxia.bean;

/**
 * The logged-in member: number, name, head photo, level and identity check state (censorStatus 1 =
 * checked). The payload of LoginResponse and PersonalCenterResponse; cached as JSON with
 * SPUtil.setObject.
 */
public class PersonalCenterBean {

	private String memberNo;
	private String memberName;
	private String memberPhotoUrl;
	private String levelName;
	private int censorStatus;
	private double balance;
	private double deposit;
	private double depositAmount;

	public String getMemberNo() {
		return memberNo;
	}

	public String getMemberPhotoUrl() {
		return memberPhotoUrl;
	}

	public String getMemberName() {
		return memberName;
	}

	public String getLevelName() {
		return levelName;
	}

	public int getCensorStatus() {
		return censorStatus;
	}

	public double getBalance() {
		return balance;
	}

	public double getDeposit() {
		return deposit;
	}

	/** The deposit a member pays before renting. */
	public double getDepositAmount() {
		return depositAmount;
	}
}
