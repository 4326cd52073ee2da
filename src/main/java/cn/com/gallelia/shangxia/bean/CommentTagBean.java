package cn.com.gallelia.shangxia.bean;

import java.util.List;

/**
 * A comment tag of an order, the payload of GetOrderCommentResponse (a list): tagId and
 * tagName. As GetOrderCommentedResponse's payload it is the order's comment: score, tagNames
 * and content.
 */
public class CommentTagBean {

	private String tagId;
	private String tagName;
	private int score;
	private List<String> tagNames;
	private String content;

	public String getTagId() {
		return tagId;
	}

	public String getTagName() {
		return tagName;
	}

	public int getScore() {
		return score;
	}

	public List<String> getTagNames() {
		return tagNames;
	}

	public String getContent() {
		return content;
	}
}
