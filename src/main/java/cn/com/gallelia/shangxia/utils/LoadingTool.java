/*
 * Shows one blocking loading dialog for the app and counts how many requests are using it.
 * StartLoading and StartUpLoading build the dialog and store it with a count of 1 in loadingInfo,
 * or only raise the count if one is already up. EndLoading lowers the count and closes the dialog
 * on the last end, so each start needs one matching end.
 */
package cn.com.gallelia.shangxia.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.widget.CircularProgressBar;

public class LoadingTool {
	private static PageLoadingInfo loadingInfo;
	
	/**
	 * Holds the shown dialog and size, the number of starts not yet matched by an end.
	 */
	static class PageLoadingInfo{
		ProgressDialog progressDialog;
		int size;
	}

	private static CircularProgressBar circularProgressBar ;
	private static Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Message 0 resets the ring to 0, animates it to 92 and posts itself again after 1800
			// ms, so the animation repeats until the message is removed.
			switch (msg.what) {
			case 0:
				circularProgressBar.setProgress(0);
				circularProgressBar.setProgressWithAnimation(92);
				mHandler.sendEmptyMessageDelayed(0,1800);
				break;
			default:
				break;
			}
		};
	};
	public synchronized static void StartLoading(Context context) {
		if (loadingInfo != null) {
			loadingInfo.size += 1;
		}else{
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			int screenWidth = dm.widthPixels;// 屏幕的宽度
			int screenHeight = dm.heightPixels;// 屏幕的高度
			LayoutInflater inflater = LayoutInflater.from(context);
			LinearLayout view = (LinearLayout) inflater.inflate(
					R.layout.view_loading, null).findViewById(R.id.dialog_view);
			ProgressDialog progressDialog = new ProgressDialog(context,
					R.style.CustomProgressDialog);
			progressDialog.show();
			progressDialog.setContentView(view,new LinearLayout.LayoutParams(screenWidth, screenHeight-50));
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			PageLoadingInfo info = new PageLoadingInfo();
			info.size = 1;
			info.progressDialog = progressDialog;
			loadingInfo = info;
		}
	}

	public synchronized static void StartUpLoading(Context context,String str_msg) {
		// Builds the dialog like StartLoading but with a layout holding tv_des; if a dialog is
		// already open, str_msg is not shown.
		if (loadingInfo != null) {
			loadingInfo.size += 1;
		}else{
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			int screenWidth = dm.widthPixels;// 屏幕的宽度
			int screenHeight = dm.heightPixels;// 屏幕的高度
			LayoutInflater inflater = LayoutInflater.from(context);
			View loadView = inflater.inflate(R.layout.view_loading_upload,null);
			LinearLayout view = (LinearLayout) loadView.findViewById(R.id.dialog_view);
			TextView tv_des = (TextView) loadView.findViewById(R.id.tv_des);
			tv_des.setText(str_msg);
			ProgressDialog progressDialog = new ProgressDialog(context,
					R.style.CustomProgressDialog);
			progressDialog.show();
			progressDialog.setContentView(view,new LinearLayout.LayoutParams(screenWidth, screenHeight));
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			PageLoadingInfo info = new PageLoadingInfo();
			info.size = 1;
			info.progressDialog = progressDialog;
			loadingInfo = info;
		}
	}


	public synchronized static void EndLoading(Context activity) {
		if (loadingInfo != null) {
			// Example: two starts then one end leave size at 1 and the dialog up; the next end
			// dismisses it and clears loadingInfo. An end with nothing showing does nothing.
			if (loadingInfo.size <= 1) {
				if(loadingInfo.progressDialog.isShowing()){
					loadingInfo.progressDialog.dismiss();
				}
				loadingInfo = null;
			} else {
				loadingInfo.size -= 1;
			}
		}
	}
}
