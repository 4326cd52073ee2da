package cn.com.gallelia.shangxia.bean;

import java.io.Serializable;

/**
 * The car's state before return. carStatus 1 means the engine is still on. Serializable
 * because CarStatusResponse is.
 */
public class CarStatusBean implements Serializable {

	private int carStatus;

	public int getCarStatus() {
		return carStatus;
	}
}
