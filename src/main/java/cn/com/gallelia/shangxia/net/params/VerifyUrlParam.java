/*
 * Builds a POST to getZhimaAuthorizePageUrl.do carrying only memberNo, with the reply typed as
 * VerifyUrlResponse and no header map of its own.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.VerifyUrlResponse;
import cn.com.gallelia.shangxia.utils.StringUtil;

import com.android.volley.Request;

import java.util.Map;

public class VerifyUrlParam extends AbstractParam {

	private String	memberNo;

	public void setMemberNo(String memberNo) {
		this.memberNo = memberNo;
	}

	@Override
	protected String getRestUrl() {
		return MyApplication.BASE_URL + "/app/member/getZhimaAuthorizePageUrl.do";
	}

	@Override
	public Map<String, String> getParams() {
		// memberNo is the only entry; if setMemberNo was never called the field is null, and what
		// is sent then depends on StringUtil.toStringValues.
		params.put("memberNo", StringUtil.toStringValues(memberNo));
		return params;
	}

	@Override
	public int getMethod() {
		return Request.Method.POST;
	}

	@Override
	public Class getResponseClazz() {
		return VerifyUrlResponse.class;
	}

	@Override
	public Map<String, String> getHeaders() {
		return null;
	}
}
