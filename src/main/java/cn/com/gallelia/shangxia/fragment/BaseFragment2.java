/*
 * Minimal fragment that only forwards requests to its host BaseActivity with the loading prompt
 * shown; any other host activity makes the cast throw ClassCastException.
 */
package cn.com.gallelia.shangxia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import cn.com.gallelia.shangxia.activity.BaseActivity;
import cn.com.gallelia.shangxia.net.request.BaseRequest;

public class BaseFragment2 extends Fragment
{
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	public void excuteRequest(BaseRequest request)
	{
		((BaseActivity) getActivity()).executeRequest(request, true);
	}
}
