/*
 * Counts free resources under the object's own monitor: seizeRes takes one only when the count is
 * positive and reports success, revert returns one, and isExist reports whether none are left.
 */
package cn.com.gallelia.shangxia.bluetooth;

/**
 * 连接状态锁
 */
public final class CResourcePV
{
	private int iCount = 0;

	/**
	 * 
	 * @param iResourceCount 初始资源数
	 */
	public CResourcePV(int iResourceCount)
	{
		iCount = iResourceCount;
	}

	/**
	 * 资源是否已全部占用
	 */
	public boolean isExist()
	{
		boolean bExist = false;
		synchronized (this)
		{
			bExist = (iCount == 0);
		}
		return bExist;
	}

	/**
	 * 申请资源
	 * 
	 * @return 如果申请成功，返回TRUE;否则，返回FALSE
	 */
	public boolean seizeRes()
	{
		boolean bRes = false;
		synchronized (this)
		{
			if (iCount > 0)
			{
				iCount--;
				bRes = true;
			}
			else
			{
				bRes = false;
			}
		}
		return bRes;
	}

	/**
	 *恢复资源
	 */
	public void revert()
	{
		synchronized (this)
		{
			iCount++;
		}
	}
}
