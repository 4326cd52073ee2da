/*
 * Builds a POST park search from a position plus free text: setters store the member number,
 * coordinates, search text and two filter flags, and getParams writes them into the inherited
 * params map. Numbers are turned into strings here, while the member number goes through
 * StringUtil.toStringValues.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.GetParkListByTextResponse;
import cn.com.gallelia.shangxia.utils.StringUtil;

import com.android.volley.Request;

import java.util.Map;

public class getParkListByTextParam extends AbstractParam {

	private String	memberNo;
	private double	longitude;
	private double	latitude;
	private String	content;
	private int		limitType;
	private int		paymentType;


	@Override
	protected String getRestUrl() {
		return MyApplication.BASE_URL + "/app/park/searchParkList.do";
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setMemberNo(String memberNo) {
		this.memberNo = memberNo;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Stores into limitType, which is sent under the key isLimit.
	 */
	public void setLimit(int limitType) {
		this.limitType = limitType;
	}

	public void setPaymentType(int paymentType) {
		this.paymentType = paymentType;
	}

	@Override
	public Map<String, String> getParams() {
		params.put("memberNo", StringUtil.toStringValues(memberNo));
		// String concatenation renders the int directly, e.g. limitType 1 becomes "1"; an unset
		// field sends "0".
		params.put("isLimit", "" + limitType);
		params.put("isPayment", "" + paymentType);
		// Unset coordinates default to 0.0 and are sent as "0.0"; content goes out under the key
		// address.
		params.put("longitude", String.valueOf(longitude));
		params.put("latitude", String.valueOf(latitude));
		params.put("address", String.valueOf(content));
		return params;
	}

	@Override
	public int getMethod() {
		return Request.Method.POST;
	}

	@Override
	public Class getResponseClazz() {
		return GetParkListByTextResponse.class;
	}

	@Override
	public Map<String, String> getHeaders() {
		return null;
	}
}
