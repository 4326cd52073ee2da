/*
 * Response carrying a single BlueToothReturnCar as its data payload, read and written through
 * getData and setData.
 */
package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.bean.BlueToothReturnCar;
import cn.com.gallelia.shangxia.net.AbstractResponse;

public class BlueToothReturnCarResponse extends AbstractResponse {

	private BlueToothReturnCar data;

	public BlueToothReturnCar getData() {
		return data;
	}

	public void setData(BlueToothReturnCar data) {
		this.data = data;
	}
}
