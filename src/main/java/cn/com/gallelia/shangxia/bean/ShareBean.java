/*
 * Mutable holder that the caller fills through the setters and reads back through the getters
 * before sharing. Each field stays null until it is set.
 */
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

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getPlatform() {
		return platform;
	}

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
