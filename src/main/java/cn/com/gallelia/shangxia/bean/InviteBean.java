package cn.com.gallelia.shangxia.bean;

/**
 * The member's invitation: code, picture, text and what to share. isFinish "1" means
 * sharing is open.
 */
public class InviteBean {

	private String url;
	private String memo;
	private String invitationCode;
	private String isFinish;
	private String shareContent;
	private String shareTitle;
	private String shareUrl;
	private String iconUrl;

	public String getUrl() {
		return url;
	}

	public String getMemo() {
		return memo;
	}

	public String getInvitationCode() {
		return invitationCode;
	}

	public String getIsFinish() {
		return isFinish;
	}

	public String getShareContent() {
		return shareContent;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}
}
