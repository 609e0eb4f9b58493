package com.tormemex.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

/**
 * 可指定显示时长（毫秒）、可提前隐藏的Toast
 */
public class CToast {
	// 系统长Toast约3.5秒，每隔3秒重新显示一次直到时间结束
	private static final long INTERVAL = 3000;
	private Toast mToast;
	private int mDuration;
	private long mEndTime;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private Runnable mTick = new Runnable() {
		@Override
		public void run() {
			long left = mEndTime - SystemClock.uptimeMillis();
			if (left <= 0) {
				hide();
			} else {
				mToast.show();
				mHandler.postDelayed(this, Math.min(INTERVAL, left));
			}
		}
	};

	private CToast(Context context, CharSequence text, int duration) {
		mToast = Toast.makeText(context, text, Toast.LENGTH_LONG);
		mDuration = duration;
	}

	public static CToast makeText(Context context, CharSequence text, int duration) {
		return new CToast(context, text, duration);
	}

	public void show() {
		mEndTime = SystemClock.uptimeMillis() + mDuration;
		mToast.show();
		mHandler.postDelayed(mTick, Math.min(INTERVAL, mDuration));
	}

	public void hide() {
		mHandler.removeCallbacks(mTick);
		mToast.cancel();
	}
}
