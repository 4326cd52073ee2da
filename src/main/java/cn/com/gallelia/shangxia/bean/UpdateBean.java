package cn.com.gallelia.shangxia.bean;

/**
 * A new version of the app; force means it must be installed.
 */
public class UpdateBean {

	private boolean force;

	public boolean isForce() {
		return force;
	}
}
