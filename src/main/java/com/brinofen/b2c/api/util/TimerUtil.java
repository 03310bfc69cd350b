/*
 * A process-wide timer on the main looper. Each call to setTimer restarts a 30-second countdown,
 * and when it ends the current initialization progress dialog is closed.
 */
package com.brinofen.b2c.api.util;

import android.os.Handler;
import android.os.Looper;

import com.brinofen.b2c.api.core.IPOSBase;

/**
 * 唤起插件后的超时定时器：插件在时限内没有回应时关闭初始化进度框
 */
public final class TimerUtil {

	private static final long TIMEOUT = 30000;
	private static TimerUtil instance;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable timeout = new Runnable() {
		@Override
		public void run() {
			LogUtil.writer("唤起插件超时");
			if (IPOSBase.iposUtils != null) {
				IPOSBase.iposUtils.closeFirstProgress();
			}
		}
	};

	public static synchronized TimerUtil getInstance() {
		if (instance == null) {
			instance = new TimerUtil();
		}
		return instance;
	}

	public void setTimer() {
		// Removing the pending run first means repeated calls restart the countdown instead of
		// stacking several timeouts.
		handler.removeCallbacks(timeout);
		handler.postDelayed(timeout, TIMEOUT);
	}
}
