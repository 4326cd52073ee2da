package cn.com.gallelia.shangxia.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The wait before another verification code may be asked for, counted down on its button.
 */
public class TimeCount extends CountDownTimer {

	private TextView tvCode;

	public TimeCount(long millisInFuture, long countDownInterval, TextView tv_Code) {
		super(millisInFuture, countDownInterval);
		tvCode = tv_Code;
	}

	@Override
	public void onFinish() {
		tvCode.setText("重新获取");
		tvCode.setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		tvCode.setClickable(false);
		tvCode.setText(millisUntilFinished / 1000 + "秒");
	}

}
