package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.bean.PersonalCenterBean;
import cn.com.gallelia.shangxia.net.AbstractResponse;

/**
 * The personal-centre reply carries a PersonalCenterBean as its payload.
 */
public class PersonalCenterResponse extends AbstractResponse {

	private PersonalCenterBean data;

	public PersonalCenterBean getData() {
		return data;
	}

	public void setData(PersonalCenterBean data) {
		this.data = data;
	}
}
