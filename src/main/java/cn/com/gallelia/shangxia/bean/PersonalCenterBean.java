package cn.com.gallelia.shangxia.bean;

/**
 * The logged-in member: name, level and identity check state (censorStatus 1 =
 * checked). The payload of LoginResponse and PersonalCenterResponse; cached as JSON with
 * SPUtil.setObject.
 */
public class PersonalCenterBean {

	private String memberName;
	private String levelName;
	private int censorStatus;

	public String getMemberName() {
		return memberName;
	}

	public String getLevelName() {
		return levelName;
	}

	public int getCensorStatus() {
		return censorStatus;
	}
}
