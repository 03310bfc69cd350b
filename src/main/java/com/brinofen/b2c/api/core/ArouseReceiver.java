/*
 * A broadcast that the plugin has been woken closes the current initialization progress dialog.
 */
package com.brinofen.b2c.api.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinofen.b2c.api.util.LogUtil;

/**
 * 插件已被唤起的通知：关闭初始化进度框
 */
public class ArouseReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.writer("插件已唤起");
		// No SDK instance may exist yet, so there is nothing to close.
		if (IPOSBase.iposUtils != null) {
			IPOSBase.iposUtils.closeFirstProgress();
		}
	}
}
