/*
 * Counts up the elapsed seconds on a TextView during a door open, door close or car search, and
 * keeps the view unclickable until the timer ends.
 */
package cn.com.gallelia.shangxia.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**开门、关门或寻车 计时
 */
public class OpenDoorCount extends CountDownTimer {

	private TextView tvCode;
	private long allTime;
	private int mType;

	public OpenDoorCount(long millisInFuture, long countDownInterval, TextView tv_Code, int type) {
		super(millisInFuture, countDownInterval);
		tvCode = tv_Code;
		allTime = millisInFuture;
		mType = type;
	}

	@Override
	public void onFinish() {
		tvCode.setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		tvCode.setClickable(false);
		// mType 0, 1 and 2 pick the label; for example, allTime 10000 with 7400 ms left shows 2
		// seconds. Any other type only disables the view.
		if (mType == 0) {
			tvCode.setText("正在开门 (" + (int) (allTime - millisUntilFinished) / 1000 + "秒)");
		} else if (mType == 1) {
			tvCode.setText("正在关门 (" + (int) (allTime - millisUntilFinished) / 1000 + "秒)");
		} else if (mType == 2) {
			tvCode.setText("正在寻车 (" + (int) (allTime - millisUntilFinished) / 1000 + "秒)");
		}
	}

}
