package cn.com.gallelia.shangxia.bean;

/**
 * What ShareUtil shares: title, text, link, picture and, when chosen, the platform.
 */
public class ShareBean {

	private String title;
	private String content;
	private String url;
	private String imageUrl;
	private String platform;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}
}
