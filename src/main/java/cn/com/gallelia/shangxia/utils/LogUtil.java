/*
 * Wraps the android.util.Log error, debug and info calls behind the LOGSWITCH flag, which is true
 * here; the one-argument forms log under LOGTAG.
 */
package cn.com.gallelia.shangxia.utils;

import android.util.Log;

public class LogUtil
{
	private static boolean LOGSWITCH = true;
	public static String LOGTAG = "Gallelia";

	public static void e(String TAG, String msg)
	{
		if (LOGSWITCH)
		{
			Log.e(TAG, msg);
		}
	}

	public static void e(String msg)
	{
		LogUtil.e(LOGTAG, msg);
	}
	public static void d(String TAG, String msg)
	{
		if (LOGSWITCH)		{	Log.d(TAG, msg);		}
	}
	public static void d(String msg)
	{
		LogUtil.d(LOGTAG, msg);
	}
	public static void i(String TAG, String msg)
	{
		if (LOGSWITCH)
		{
			Log.i(TAG, msg);
		}
	}

	public static void i(String msg)
	{
		LogUtil.i(LOGTAG, msg);
	}
}
