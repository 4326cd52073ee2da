package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.net.AbstractResponse;

/**
 * The URL of the uploaded file, as a String.
 */
public class UploadFileNewResponse extends AbstractResponse {

	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
