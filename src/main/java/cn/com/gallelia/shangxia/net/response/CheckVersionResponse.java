package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.bean.UpdateBean;
import cn.com.gallelia.shangxia.net.AbstractResponse;

/**
 * The newer version of the app, or no data when the version sent is the latest.
 */
public class CheckVersionResponse extends AbstractResponse {

	private UpdateBean data;

	public UpdateBean getData() {
		return data;
	}

	public void setData(UpdateBean data) {
		this.data = data;
	}
}
