/*
 * Reports install or removal of the plugin package to a registered listener. Broadcasts about
 * other packages, or that arrive before a listener is set, are ignored.
 */
package com.brinofen.b2c.api.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinofen.b2c.api.util.IPOSHelper;

/**
 * 监听插件（com.brinofen.ipos2）的安装与卸载
 */
public class InstallReceiver extends BroadcastReceiver {

	private InstallReceiverListener listener;

	public void setIPOSUtilsListener(InstallReceiverListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (listener != null && intent.getData() != null
				&& IPOSHelper.IPOS_FULL_PACK_NAME.equals(intent.getData().getSchemeSpecificPart())) {
			// True only for ACTION_PACKAGE_ADDED. Any other action that matches, such as a
			// removal, reports false.
			listener.notifyInstallState(Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()));
		}
	}
}
