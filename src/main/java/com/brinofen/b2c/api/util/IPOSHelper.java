/*
 * Collects the server endpoints, the fixed request parameters and the progress-dialog texts in one
 * static holder, along with two helpers that show progress dialogs. getRequestUrl picks the base
 * address, which is ptcRequestUrl, and the version-check and single-sign-on getters append fixed
 * paths to it. The init URL is a full literal and does not go through that base. The other
 * environment constants sit beside the one that is chosen, so switching environment means changing
 * the return of getRequestUrl.
 */
package com.brinofen.b2c.api.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.brinofen.b2c.api.dialogs.CmpayIpossDialog;

/**
 * 所有的字段设置统一设这个静态类中
 */
public final class IPOSHelper {

	/**
	 * 初始化请求地址
	 */
	private static final String requestUrl = "http://172.16.49.69:28700/ccaweb"; // 开发地址
	
	/**
	 * Alternative environment bases; getRequestUrl decides which one the URL getters use.
	 */
	private static final String sitRequestUrl = "http://172.16.49.232:28700/ccaweb"; // SIT测试地址
	
	private static final String uatRequestUrl = "http://203.0.113.30:28700/ccaweb"; // UAT测试地址
	
	private static final String ptcRequestUrl = "https://mca.payment.example/ccaweb"; // 139生产地址
	
	private static final String prePtcRequestUrl = "http://203.0.113.20/ccaweb/"; // 139预生产
	
	
	private static final String BASE_URL = "http://203.0.113.10:28700/ccaweb/";
	
	public final static String XMLHeader = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
	
	/**
	 * The single place that chooses the base for getNewVerRequestUrl and getSSOLoginRequestUrl.
	 */
	private static String getRequestUrl() {
		return ptcRequestUrl;
	}

	/**
	 * 版本升级
	 */
	private static final String getVer = "/OCLIIPS3/702000.dow?plat="
			+ IPOSHelper.PLAT + "&ua=" + IPOSHelper.UA + "&ver=";

	/**
	 * The result is the base plus the path plus plat, ua and the version, appended as given
	 * without encoding; a version of 1.2 ends the URL with &ver=1.2.
	 */
	public static String getNewVerRequestUrl(String version) {
		return getRequestUrl() + getVer + version;
	}

	/**
	 * 初始化
	 */
	public static String getInitRequestUrl() {
		// Built as a literal, so changing getRequestUrl does not affect it.
		return "https://mca.payment.example/ccaweb/CCLIIPS3/700000.dor";
	}

	/**
	 * 单点登录
	 */
	private static final String sso = "/CCLIIPS1/801201.dor";

	/**
	 * 单点登录地址
	 */
	public static String getSSOLoginRequestUrl() {
		// The sso path starts with a slash, and ptcRequestUrl has no trailing slash, so the two
		// join with exactly one.
		return getRequestUrl() + sso;
	}

	public static final String PROGRESS_DIALOG_TITLE = "提示";
	public static final String PROGRESS_DIALOG_INIT_CONTENT = "正在初始化安全支付组件, "
			+ "如果是第一次使用,该过程可能比较长,请耐心等待...";
	public static final String PROGRESS_DIALOG_SSOLOGIN_CONTENT = "正在进行单点登录,请耐心等待...";
	public static final String PROGRESS_DIALOG_PAY_CONTENT = "正在发送支付请求,请稍侯...";

	public static final String IPOS_FULL_PACK_NAME = "com.brinofen.ipos2";
	public static final String IPOS_RELEASE_FILE_NAME = "ipos_ii";

	/**
	 * PLAT and UA are compile-time constants, so getVer can use them even though it is declared
	 * earlier in the class.
	 */
	public final static String PLAT = "3";

	public final static String UA = "TEMP_UA01";

	/**
	 * 显示消息中进度条
	 */
	public static Dialog showProgress(Context context, CharSequence title,
			CharSequence message, boolean indeterminate, boolean cancelable) {
		// Only context is used here: the dialog takes a style looked up by name, and title,
		// message, indeterminate and cancelable have no effect. It is shown before being returned.
		Dialog dialog = new CmpayIpossDialog(context,
				MResource.getIdByName(context, "style", "cmpayIposdialog"));
		dialog.show();
		return dialog;
	}

	public static ProgressDialog showProgress(Context context,
			CharSequence title, CharSequence message, boolean indeterminate,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		// This overload applies every argument, including the cancel listener, before showing the
		// dialog.
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}
}
