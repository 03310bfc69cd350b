/*
 * Pays through the plugin's remote service. bindAndPay binds to it, and on connect sends the order
 * as a Messenger message with a replyTo. The reply is handled on the main thread: it closes the
 * SDK progress dialog and forwards "result" to the caller's Handler under the same what. onDestroy
 * releases the binding.
 */
package com.brinofen.b2c.api.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.brinofen.b2c.api.util.IPOSHelper;
import com.brinofen.b2c.api.util.LogUtil;

/**
 * 绑定插件的支付服务：订单以 Messenger 消息（data "orderInfo"）发给服务，
 * 服务回复的 data "result" 以 what 交给商户的 Handler
 */
public class IPOSBinder {

	private final Context context;
	private IPOSUtils myIposUtils;
	private ServiceConnection connection;

	public IPOSBinder(Context context) {
		this.context = context;
	}

	public void setMyIposUtils(IPOSUtils iposUtils) {
		this.myIposUtils = iposUtils;
	}

	public void bindAndPay(final String orderInfo, final int what, final Handler callback) {
		// Unbinds any earlier connection first, so at most one binding is held and the old one is
		// not leaked.
		onDestroy();
		final Handler reply = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The progress dialog is closed before the result is forwarded. This runs only if
				// setMyIposUtils was called.
				if (myIposUtils != null) {
					myIposUtils.closeFirstProgress();
				}
				if (callback != null) {
					callback.obtainMessage(what, msg.getData().getString("result")).sendToTarget();
				}
			}
		};
		connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				Message msg = Message.obtain(null, what);
				msg.getData().putString("orderInfo", orderInfo);
				// The service answers through this Messenger, which wraps the main-looper reply
				// Handler.
				msg.replyTo = new Messenger(reply);
				try {
					new Messenger(service).send(msg);
				} catch (RemoteException e) {
					LogUtil.writer("支付服务调用失败:" + e.getMessage());
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		Intent intent = new Intent("com.brinofen.b2c.api.IRemoteService");
		// Setting the package makes the service intent explicit, which newer Android versions
		// require for bindService.
		intent.setPackage(IPOSHelper.IPOS_FULL_PACK_NAME);
		context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Safe to call more than once: after the first call, connection is null.
	 */
	public void onDestroy() {
		if (connection != null) {
			context.unbindService(connection);
			connection = null;
		}
	}
}
