/*
 * Describes one POST call to the member licence-upload endpoint: callers fill the fields through
 * setters, then getParams copies every field into the inherited params map under the server's key
 * names and returns that map. The reply is typed as BaseResponse, and getHeaders returns null
 * instead of a header map. Field names and wire keys differ in places, so the mapping in getParams
 * is the place to edit when the request's parameters change.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.BaseResponse;
import cn.com.gallelia.shangxia.utils.StringUtil;

import com.android.volley.Request;

import java.util.Map;

public class UploadLicenseParam extends AbstractParam {

	private String	idCard;
	private String	memberName;
	private String	memberNo;
	private String	url1;
	private String	url2;
	private String	licenseid;
	/**
	 * Primitive, so it holds 0 unless setType is called, unlike the String fields, which stay null
	 * until set.
	 */
	private int		type;
	private String	validCode;
	private String	paperName;
	private String	paperUrl;
	private String	enddate;

	public void setIdCard(String idcard) {
		this.idCard = idcard;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public void setMemberNo(String memberNo) {
		this.memberNo = memberNo;
	}

	public String getUrl1() {
		return url1;
	}

	public void setUrl1(String url1) {
		this.url1 = url1;
	}

	public String getUrl2() {
		return url2;
	}

	public void setUrl2(String url2) {
		this.url2 = url2;
	}

	public void setLicenseid(String licenseid) {
		this.licenseid = licenseid;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setValidCode(String validCode) {
		this.validCode = validCode;
	}

	public void setPaperName(String paperName) {
		this.paperName = paperName;
	}

	public void setPaperUrl(String paperUrl) {
		this.paperUrl = paperUrl;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	@Override
	protected String getRestUrl() {
		return MyApplication.BASE_URL + "/app/member/uploadLicenseAndUrl.do";
	}

	@Override
	public Map<String, String> getParams() {
		// Each put overwrites the same key, so calling getParams again after changing a setter
		// refreshes the map rather than adding entries.
		params.put("idCard", StringUtil.toStringValues(idCard));
		params.put("memberName", StringUtil.toStringValues(memberName));
		params.put("memberNo", StringUtil.toStringValues(memberNo));
		// url1 and url2 go out as pathUrl1 and pathUrl2, and licenseid goes out as licenseId.
		params.put("pathUrl1", StringUtil.toStringValues(url1));
		params.put("pathUrl2", StringUtil.toStringValues(url2));
		params.put("licenseId", StringUtil.toStringValues(licenseid));
		params.put("type", StringUtil.toStringValues(type));
		params.put("validCode", StringUtil.toStringValues(validCode));
		params.put("paperName", StringUtil.toStringValues(paperName));
		params.put("paperUrl", StringUtil.toStringValues(paperUrl));
		params.put("enddate", StringUtil.toStringValues(enddate));

		return params;
	}

	@Override
	public int getMethod() {
		return Request.Method.POST;
	}

	@Override
	public Class getResponseClazz() {
		return BaseResponse.class;
	}

	@Override
	public Map<String, String> getHeaders() {
		return null;
	}

}
