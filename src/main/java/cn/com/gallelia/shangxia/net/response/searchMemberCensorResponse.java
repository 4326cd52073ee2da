/*
 * Adds a data field holding one searchMemberCensor to AbstractResponse; getData returns what
 * setData last stored.
 */
package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.bean.searchMemberCensor;
import cn.com.gallelia.shangxia.net.AbstractResponse;

/**
 * One searchMemberCensor with the member's censor state.
 */
public class searchMemberCensorResponse extends AbstractResponse {

	private searchMemberCensor data;

	public searchMemberCensor getData() {
		return data;
	}

	public void setData(searchMemberCensor data) {
		this.data = data;
	}
}
