package cn.com.gallelia.shangxia.bean;

/**
 * A feedback the member sent and the reply to it, if any.
 */
public class FeedBackBean {

	private String content;
	private String createTime;
	private String replyContent;
	private String replyTime;

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public String getReplyTime() {
		return replyTime;
	}
}
