package cn.com.gallelia.shangxia.bean;

/**
 * A new version of the app; force means it must be installed.
 */
public class UpdateBean {

	private boolean force;
	private int versionCode;
	private String versionName;
	private String downloadUrl;
	private String description;

	public boolean isForce() {
		return force;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getDescription() {
		return description;
	}
}
