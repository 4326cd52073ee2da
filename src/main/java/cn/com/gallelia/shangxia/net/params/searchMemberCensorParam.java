/*
 * Builds a GET request to searchMemberCensor.do whose only parameter is memberNo, with the reply
 * typed as searchMemberCensorResponse.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.searchMemberCensorResponse;
import cn.com.gallelia.shangxia.utils.StringUtil;

import com.android.volley.Request;

import java.util.Map;

public class searchMemberCensorParam extends AbstractParam {

	private String	memberNo;

	public void setMemberNo(String memberNo) {
		this.memberNo = memberNo;
	}

	@Override
	protected String getRestUrl() {
		return MyApplication.BASE_URL + "/app/member/searchMemberCensor.do";
	}

	@Override
	public Map<String, String> getParams() {
		params.put("memberNo", StringUtil.toStringValues(memberNo));
		return params;
	}

	@Override
	public int getMethod() {
		// GET, unlike the POST used by the other parameter classes here, so how params reach the
		// server depends on how the base request handles GET.
		return Request.Method.GET;
	}

	@Override
	public Class getResponseClazz() {
		return searchMemberCensorResponse.class;
	}

	@Override
	public Map<String, String> getHeaders() {
		return null;
	}
}
