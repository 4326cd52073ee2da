package cn.com.gallelia.shangxia.bean;

/**
 * The member's points and the next level. nextevelName is spelled as the server and
 * callers have it.
 */
public class IntegralBean {

	private int nowLevelPoint;
	private int nextLevelPoint;
	private String nextevelName;

	public int getNowLevelPoint() {
		return nowLevelPoint;
	}

	public int getNextLevelPoint() {
		return nextLevelPoint;
	}

	public String getNextevelName() {
		return nextevelName;
	}
}
