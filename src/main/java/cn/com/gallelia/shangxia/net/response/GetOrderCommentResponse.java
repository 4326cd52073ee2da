/*
 * Response whose data payload is a list of CommentTagBean, whereas the commented-order response
 * holds a single CommentTagBean.
 */
package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.bean.CommentTagBean;
import cn.com.gallelia.shangxia.net.AbstractResponse;

import java.util.List;

public class GetOrderCommentResponse extends AbstractResponse {

	private List<CommentTagBean> data;

	public List<CommentTagBean> getData() {
		return data;
	}

	public void setData(List<CommentTagBean> data) {
		this.data = data;
	}
}
