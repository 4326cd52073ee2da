/*
 * Builds a shared frame for fragments. onCreateView inflates a base layout under the app theme,
 * wires the four nav-bar views to onClick and keeps the inner container. Subclasses fill that
 * container with setContentView and search it with findView. Nav taps go to two empty hooks that
 * subclasses override. Requests are handed to the host activity cast to BaseActivity, so the
 * fragment must be attached to one.
 */
package cn.com.gallelia.shangxia.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.activity.BaseActivity;
import cn.com.gallelia.shangxia.net.request.BaseRequest;

/**
 * 封装的基础Fragment
 */
public class BaseFragment extends Fragment implements View.OnClickListener
{
	/**
	 * Nav views, inflater and rootView exist only after onCreateView. Setters called earlier throw
	 * NullPointerException, and setContentView only prints its failure.
	 */
	private TextView fragment_nav_left_tv;
	private ImageView fragment_nav_left_iv;
	private TextView fragment_nav_right_tv;
	private ImageView fragment_nav_right_iv;

	private TextView fragment_nav_title_tv;

	/**
	 * The nav bar row, shown, hidden and recoloured by the setFragmentNav setters.
	 */
	private View topView;
	/**
	 * Top spacer that setFragmentMargin sizes to the status bar height.
	 */
	private ImageView ivTitleBar;

	/**
	 * Theme-wrapped inflater kept from onCreateView so child layouts get the same theme.
	 */
	protected LayoutInflater inflater;
	private FrameLayout rootView;
	/**
	 * Root of the inflated base layout, also the value onCreateView returns.
	 */
	public View view;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{

		// 这里使用ContextThemeWrapper的目的是保证当前布局使用当前APP主题，
		// 否则会默认采用系统主题，可能导致出错
		Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme);
		// Cloning keeps the framework inflater's settings while switching its context to the
		// themed one.
		LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);

		this.inflater = localInflater;
		// fragment_base是基础布局，子Fragment显示在这里。
		view = localInflater.inflate(R.layout.fragment_base, container, false);

		topView = view.findViewById(R.id.topView);

		ivTitleBar = (ImageView) view.findViewById(R.id.ivTitleBar);
		fragment_nav_left_iv = (ImageView) view.findViewById(R.id.fragment_nav_left_iv);
		fragment_nav_right_iv = (ImageView) view.findViewById(R.id.fragment_nav_right_iv);
		fragment_nav_left_tv = (TextView) view.findViewById(R.id.fragment_nav_left_tv);
		fragment_nav_right_tv = (TextView) view.findViewById(R.id.fragment_nav_right_tv);
		fragment_nav_title_tv = (TextView) view.findViewById(R.id.fragment_nav_title_tv);

		fragment_nav_left_tv.setOnClickListener(this);
		fragment_nav_left_iv.setOnClickListener(this);
		fragment_nav_right_tv.setOnClickListener(this);
		fragment_nav_right_iv.setOnClickListener(this);

		rootView = (FrameLayout) view.findViewById(R.id.fragment_container);

		// Starts with the status-bar spacer hidden; a subclass can call setFragmentMargin(true) to
		// show it.
		setFragmentMargin(false);

		return view;
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	/**
	 * 设置子视图
	 *
	 * @param resId
	 */
	public void setContentView(int resId)
	{
		try
		{
			// Adds the child layout inside fragment_container. Any failure, including a call
			// before onCreateView, is printed and leaves the container empty.
			inflater.inflate(resId, rootView);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * 寻找视图
	 *
	 * @param resId
	 * @param <T>
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int resId)
	{
		// Searches only the child container, not the nav bar; the unchecked cast fails with
		// ClassCastException at the caller when T is wrong, and a call before onCreateView throws
		// NullPointerException.
		return (T) rootView.findViewById(resId);
	}

	/**
	 * Set Fragment Margin Status Height
	 *
	 * @param isShow
	 */
	public void setFragmentMargin(boolean isShow)
	{
		// The null check makes a call before onCreateView do nothing.
		if (ivTitleBar != null)
		{
			// Translucent status bars start at KitKat, so below that the spacer always stays
			// hidden.
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT)
			{
				ivTitleBar.setVisibility(View.GONE);
			}
			else
			{
				ivTitleBar.setVisibility(isShow ? View.VISIBLE : View.GONE);

				if (isShow)
				{
					// The spacer takes the status bar height, so content starts below a
					// translucent status bar.
					ViewGroup.LayoutParams params = ivTitleBar.getLayoutParams();
					params.height = getStatusBarHeight();
					ivTitleBar.setLayoutParams(params);
				}
			}

		}
	}

	/**
	 * Looks up the platform dimen status_bar_height by name; getIdentifier gives 0 when it is
	 * missing, and then 50 pixels is used. getResources needs the fragment attached to an
	 * activity.
	 */
	public int getStatusBarHeight()
	{
		int result = 50;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0)
		{
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	public static BaseFragment newInstance()
	{
		return null;
	}

	/**
	 * 设置左边字体
	 *
	 * @param leftInfo
	 */
	public void setFragmentNavLeftTv(String leftInfo)
	{
		// Text and image on each side exclude each other: showing one hides the other, and both
		// lead to the same click hook.
		fragment_nav_left_tv.setText(leftInfo);
		fragment_nav_left_tv.setVisibility(View.VISIBLE);
		fragment_nav_left_iv.setVisibility(View.GONE);
	}

	/**
	 * 设置左边图片
	 *
	 * @param resId
	 */
	public void setFragmentNavLeftIv(int resId)
	{
		fragment_nav_left_iv.setImageResource(resId);
		fragment_nav_left_iv.setVisibility(View.VISIBLE);
		fragment_nav_left_tv.setVisibility(View.GONE);
	}

	/**
	 * 设置右边字体
	 *
	 * @param rightInfo
	 */
	public void setFragmentNavRightTv(String rightInfo)
	{
		fragment_nav_right_tv.setText(rightInfo);
		fragment_nav_right_tv.setVisibility(View.VISIBLE);
		fragment_nav_right_iv.setVisibility(View.GONE);
	}

	/**
	 * 设置右边图片
	 *
	 * @param resId
	 */
	public void setFragmentNavRightIv(int resId)
	{
		fragment_nav_right_iv.setImageResource(resId);
		fragment_nav_right_iv.setVisibility(View.VISIBLE);
		fragment_nav_right_tv.setVisibility(View.GONE);
	}

	/**
	 * 设置导航栏是否显示
	 *
	 * @param isVisible
	 */
	public void setFragmentNavIsVisible(boolean isVisible)
	{
		// Unlike the text and image setters, this one ignores calls made before onCreateView.
		if (topView != null)
		{
			topView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 设置中间字体颜色
	 *
	 * @param resId
	 */
	public void setFragmentNavTitlTvColor(int resId)
	{
		// resId must name a colour resource; it is resolved to a colour value before use.
		fragment_nav_title_tv.setTextColor(getResources().getColor(resId));
	}

	/**
	 * 设置中间标题
	 *
	 * @param title
	 */
	public void setFragmentNavTitleTv(String title)
	{
		fragment_nav_title_tv.setText(title);
	}

	/**
	 * 设置导航栏背景资源
	 *
	 * @param resId
	 */
	public void setFragmentNavBgRes(int resId)
	{
		// Takes a drawable or colour resource id; there is no null check, so a call before
		// onCreateView throws NullPointerException.
		topView.setBackgroundResource(resId);
	}

	/**
	 * 设置导航栏颜色
	 *
	 * @param resColor
	 */
	public void setFragmentNavBgColor(int resColor)
	{
		// resColor is a resource id, not a colour value, and is resolved through getResources.
		topView.setBackgroundColor(getResources().getColor(resColor));
	}

	/**
	 * 请求数据
	 * 
	 * @param request
	 * 			     请求
	 *
	 * @param isShowing
	 *            是否显示加载提示
	 */
	public void excuteRequest(BaseRequest request, boolean isShowing)
	{
		((BaseActivity) getActivity()).executeRequest(request, isShowing);
	}
	/**
	 * 请求数据
	 *
 	 * @param request
	 *             请求
	 */
	public void excuteRequest(BaseRequest request)
	{
		((BaseActivity) getActivity()).executeRequest(request, true);
	}
	@Override
	public void onDetach()
	{
		super.onDetach();
	}

	/**
	 * Only the four nav views registered in onCreateView route here; other ids fall to default, so
	 * extra views would need an overriding onClick.
	 */
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.fragment_nav_left_iv://左边图片
			case R.id.fragment_nav_left_tv://左边字符串
				onFragmentNavLeftClick();
				break;
			case R.id.fragment_nav_right_iv://右边图片
			case R.id.fragment_nav_right_tv://右边字符串
				onFragmentNavRightClick();
				break;
			default:
				break;
		}
	}

	/**
	 * Empty by default; override this and onFragmentNavLeftClick to handle taps on either side's
	 * text or image.
	 */
	protected void onFragmentNavRightClick()
	{

	}

	protected void onFragmentNavLeftClick()
	{

	}

}
