/*
 * Response holding a single CommentTagBean as data, not the list used by the order-comment
 * response.
 */
package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.bean.CommentTagBean;
import cn.com.gallelia.shangxia.net.AbstractResponse;

public class GetOrderCommentedResponse extends AbstractResponse {

	private CommentTagBean data;

	public CommentTagBean getData() {
		return data;
	}

	public void setData(CommentTagBean data) {
		this.data = data;
	}
}
