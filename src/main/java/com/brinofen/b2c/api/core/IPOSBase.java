/*
 * The base of the SDK object keeps the host Context and a Handler bound to the main looper.
 * sendMessage can therefore be called from any thread, while handle builds its dialogs and toasts
 * on the UI thread. Subclasses supply getTag, closeFirstProgress, goPay and goDownLoad. handle
 * sends each message code to a progress dialog, the update prompt, a download, a toast or the
 * install dialog. The static iposUtils lets receivers and the timer reach the instance in use.
 */
package com.brinofen.b2c.api.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.brinofen.b2c.api.beans.InitRespbean;
import com.brinofen.b2c.api.util.Global;
import com.brinofen.b2c.api.util.IPOSHelper;
import com.brinofen.b2c.api.util.LogUtil;
import com.brinofen.b2c.api.util.MResource;

import java.io.File;

/**
 * 消息码（可在子线程发送，均在主线程处理）：
 * 404 显示初始化进度框，402 关闭它，405 询问是否升级（是 goDownLoad，否 goPay），
 * 406 强制下载，403 安装已缓存的插件，407 提示消息（Toast），622890 把结果交给商户的 Handler
 */
public abstract class IPOSBase {

	/** 当前的 IPOSUtils，供广播接收器和定时器使用 */
	public static IPOSBase iposUtils;

	protected String tagName;
	private final Context context;
	/**
	 * Only one progress dialog is tracked at a time: code 404 replaces it and 402 clears it.
	 */
	private Dialog progressDialog;

	private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Any exception in a step, such as a failed cast of msg.obj, is logged and swallowed
			// so the main looper keeps running.
			try {
				handle(msg);
			} catch (Exception e) {
				LogUtil.writer("消息" + msg.what + "处理异常:" + e.getMessage());
			}
		}
	};

	public IPOSBase(Context context) {
		this.context = context;
	}

	protected Context getContext() {
		return context;
	}

	protected abstract String getTag();

	public abstract void closeFirstProgress();

	abstract void goPay() throws Exception;

	abstract void goDownLoad();

	protected void sendMessage(int what) {
		uiHandler.sendEmptyMessage(what);
	}

	protected void sendMessage(int what, Object obj) {
		uiHandler.obtainMessage(what, obj).sendToTarget();
	}

	/**
	 * Posts to a Handler the caller supplies. A null target drops the message with no error.
	 */
	protected void sendMessage(int what, Object obj, Handler target) {
		if (target != null) {
			target.obtainMessage(what, obj).sendToTarget();
		}
	}

	private void handle(Message msg) throws Exception {
		switch (msg.what) {
		case 404:
			// For 404, msg.obj must be an Object[] holding the title, the message and a cancel
			// listener, in that order.
			Object[] args = (Object[]) msg.obj;
			// Dismissing first keeps the old dialog from staying on screen once its reference is
			// overwritten.
			dismissProgress();
			progressDialog = IPOSHelper.showProgress(context, (CharSequence) args[0],
					(CharSequence) args[1], true, true, (DialogInterface.OnCancelListener) args[2]);
			break;
		case 402:
			dismissProgress();
			break;
		case 403:
			showInstallDialog((String) msg.obj);
			break;
		case 405:
			// The prompt cannot be cancelled with back, so the user must choose between goDownLoad
			// and goPay.
			new AlertDialog.Builder(context).setTitle(IPOSHelper.PROGRESS_DIALOG_TITLE)
					.setMessage(((InitRespbean) msg.obj).getPrompt()).setCancelable(false)
					.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							goDownLoad();
						}
					}).setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								goPay();
							} catch (Exception e) {
								LogUtil.writer("调起插件异常:" + e.getMessage());
							}
						}
					}).show();
			break;
		case 406:
			goDownLoad();
			break;
		case 407:
			Toast.makeText(context, (String) msg.obj, Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}

	private void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public void showInstallDialog(final String apkPath) {
		// The message is a host string resource, chosen by whether the downloaded package is an
		// update.
		int text = MResource.getIdByName(context, "string",
				Global.isUpdate ? "update_for_apk" : "install_for_not_apk");
		new AlertDialog.Builder(context).setTitle(IPOSHelper.PROGRESS_DIALOG_TITLE).setMessage(text)
				.setPositiveButton("安装", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// Opens the package installer on a file Uri for the APK at apkPath.
						intent.setDataAndType(Uri.fromFile(new File(apkPath)),
								"application/vnd.android.package-archive");
						// NEW_TASK lets the installer start even when context is not an Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}).setNegativeButton("取消", null).show();
	}
}
