/*
 * One app-wide instance whose door and find-car calls all go through send, which hands the car's
 * arguments and a command type to BleCtrl.
 */
package cn.com.gallelia.shangxia.bluetooth;

import cn.com.gallelia.shangxia.ble.BleCtrl;

/**
 * 无网络时的车辆操作：经BleCtrl用蓝牙发送命令；蓝牙未连接时先连接，连接成功后由注册了监听的页面确认发送。
 * isMainActivity不影响发送：BleCtrl的结果回调给当前注册的页面。
 */
public final class BlueToothServer
{
	private static BlueToothServer mInstance;

	public static BlueToothServer getInstance()
	{
		if (mInstance == null)
		{
			synchronized (BlueToothServer.class)
			{
				if (mInstance == null)
				{
					mInstance = new BlueToothServer();
				}
			}
		}
		return mInstance;
	}

	/**
	 * 锁门
	 */
	public void onLock(String mac, String sn, String key, boolean isMainActivity)
	{
		send(mac, sn, key, BleCtrl.CLOSEDOOR);
	}

	/**
	 * 开门
	 */
	public void onUnlock(String mac, String sn, String key, boolean isMainActivity)
	{
		send(mac, sn, key, BleCtrl.OPENDDOR);
	}

	/**
	 * 用车（开门）
	 */
	public void onUserCar(String mac, String key, boolean isMainActivity)
	{
		// No serial number is passed here; only the address and key are set for this open.
		send(mac, null, key, BleCtrl.OPENDDOR);
	}

	/**
	 * 寻车
	 */
	public void onSearchCar(String mac, String sn, String key, boolean isMainActivity)
	{
		send(mac, sn, key, BleCtrl.FINDCAR);
	}

	/**
	 * 断开蓝牙连接
	 */
	public void closeConn()
	{
		BleCtrl.getInstance().closeBle();
	}

	private void send(String mac, String sn, String key, int type)
	{
		BleCtrl bleCtrl = BleCtrl.getInstance();
		// The arguments are stored on every call before the connection check, so both the connect
		// below and any direct command use this car's values.
		bleCtrl.setBlueToothArgs(mac, sn, key);
		if (!bleCtrl.isConnect())
		{
			// When not connected, the command type travels with the connect call and no command is
			// sent from here.
			bleCtrl.connect(type);
		}
		else if (type == BleCtrl.CLOSEDOOR)
		{
			bleCtrl.onLock();
		}
		else if (type == BleCtrl.OPENDDOR)
		{
			bleCtrl.onUnlock();
		}
		else
		{
			// Any type other than lock or open falls through to finding the car; of the calls
			// shown, only onSearchCar reaches it.
			bleCtrl.onFindCar();
		}
	}
}
