/*
 * Runs a payment through an external plugin app. The public iPay debounces requests, probes
 * whether the plugin is installed and which version it has, posts a progress message, then runs
 * checkVersionRunnable on a daemon thread. That thread either moves towards downloading or
 * installing the plugin, reports a failure, or invokes the plugin through startActivityForResult
 * or the IPOSBinder service binding. Install broadcasts reach notifyInstallState, which retries
 * the pending order, and onActivityResult passes the plugin's reply to the caller's handler.
 * Fields such as orderForPay, respbean, existNew and downLoadUrl are written on the calling thread
 * and read on the check thread.
 */
package com.brinofen.b2c.api.core;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.brinofen.b2c.api.beans.InitRespbean;
import com.brinofen.b2c.api.beans.parser.InitRespParser;
import com.brinofen.b2c.api.dialogs.UpdateDialog;
import com.brinofen.b2c.api.util.Global;
import com.brinofen.b2c.api.util.IPOSHelper;
import com.brinofen.b2c.api.util.LogUtil;
import com.brinofen.b2c.api.util.OrderBean;
import com.brinofen.b2c.api.util.OrderDataFromClientUtils;
import com.brinofen.b2c.api.util.TimerUtil;

import java.io.File;
import java.io.StringReader;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The constructor registers a package add/remove receiver, so the owner must call onDestroy to
 * unregister it.
 */
public class IPOSUtils extends IPOSBase implements InstallReceiverListener {

	/**
	 * Message code handled by TimerHandler; it is posted after each plugin invocation to start the
	 * TimerUtil timer.
	 */
	public static final int BACK_UI_TO_TIMER = 0x1;
	private static final String TAG = IPOSUtils.class.getSimpleName();
	private Context cont;
	private Handler handler;
	private IPOSBinder binder;
	private String orderForPay;
	private String downLoadUrl;
	private int whatForPay;
	private InstallReceiver receiver;
	private ArouseReceiver arouseReceiver;
	/**
	 * Set by init and notifyInstallState; the private iPay does nothing while this is false.
	 */
	private boolean iposIsInstalled = false;
	/**
	 * Copy of respbean's existnew: "2" and "1" lead to the two update paths, and any other value
	 * pays directly.
	 */
	private String existNew;
	private InitRespbean respbean;
	private NetworkManager networkManager;
	private String title;
	private TimerHandler timerHandler;
	private String installedVersion;
	/**
	 * Cache path of the plugin APK; when the plugin is missing and this file exists, it is
	 * installed from here.
	 */
	private String cachePath;
	private UpdateDialog updateDialog;
	private boolean isCloseReadPermission = false;// 是否关闭了支持第三方应用读取权限
	private boolean isCanceled = false;// 是否取消了安全支付组件初始化

	/**
	 * Because lastTime starts at construction time, an iPay within 500 ms of construction is
	 * rejected as too fast.
	 */
	public IPOSUtils(Context context) {
		super(context);
		cont = context;
		tagName = IPOSUtils.class.getName();
		iposUtils = this;
		binder = new IPOSBinder(context);
		binder.setMyIposUtils(this);

		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: URI, so without this scheme the filter would match
		// none of them.
		filter.addDataScheme("package");
		receiver = new InstallReceiver();
		receiver.setIPOSUtilsListener(this);
		context.registerReceiver(receiver, filter);

		timerHandler = new TimerHandler();

		/* 第一次执行的时间 */
		lastTime = System.currentTimeMillis();
	}

	@Override
	protected String getTag() {
		return tagName;
	}

	/**
	 * Time in milliseconds of the last accepted public iPay call, used for the 500 ms debounce.
	 */
	private long lastTime = 0;

	private synchronized void init() {
		PackageInfo packageInfo = getPackageInfo();

		Intent activityIntent = new Intent("android.intent.action.RemoteActivity");
		activityIntent.setPackage(IPOSHelper.IPOS_FULL_PACK_NAME);
		boolean isActivity = isIntentAvailable(getContext(), activityIntent);

		cachePath = getContext().getCacheDir().getAbsolutePath() + "/ipos.apk";

		if (packageInfo == null) {

			if (!isActivity) {

				Intent serviceIntent = new Intent("com.brinofen.b2c.api.IRemoteService");
				serviceIntent.setPackage(IPOSHelper.IPOS_FULL_PACK_NAME);
				boolean isServices = isIntentServices(getContext(), serviceIntent);
				// 插件服务也不存在，视为未安装
				if (!isServices) {
					iposIsInstalled = false;
					this.installedVersion = "0.0.0.1";
				} else {
					// 服务存在但读不到应用列表，说明读取权限被关闭
					checkReadPermission();

					iposIsInstalled = true;
					this.installedVersion = "3.9.6.0";
				}
			} else {

				// 插件界面存在但读不到应用列表，说明读取权限被关闭
				checkReadPermission();
				iposIsInstalled = true;
				this.installedVersion = "4.6.6.1.0";

			}
		} else {
			iposIsInstalled = true;
			this.installedVersion = packageInfo.versionName + ".0";
		}

		LogUtil.writer("插件版本:" + installedVersion);
		LogUtil.writer("插件参数初始化成功");
	}

	/**
	 * Setting this flag makes checkVersionRunnable skip checkNewUpdate on later requests; the flag
	 * is never cleared here.
	 */
	private void checkReadPermission() {

		// 标记读取权限已关闭，之后跳过版本检查
		isCloseReadPermission = true;
		Toast.makeText(cont, "无法读取已安装应用列表，请检查是否打开该权限！", Toast.LENGTH_LONG).show();

	}

	@Override
	public void notifyInstallState(boolean isInstalled) {
		this.iposIsInstalled = isInstalled;

		if (isInstalled) {
			try {
				iPay();
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	/**
	 * Unregisters the receivers from the constructor and isReadyArouse, logging any exception,
	 * then releases the binder and drops the handler so no further results are delivered.
	 */
	public void onDestroy() {
		try {
			cont.unregisterReceiver(receiver);
			cont.unregisterReceiver(arouseReceiver);

		} catch (Exception e) {
			Log.e(getTag(), e.toString());
		}
		if (this.binder != null) {
			this.binder.onDestroy();
			this.binder = null;
		}

		if (this.handler != null) {
			this.handler = null;
		}
	}

	/**
	 * Sends the caller's handler the same code that the progress dialog's cancel listener sends.
	 */
	public void cancel() {
		if (this.handler != null) {
			this.handler.sendEmptyMessage(619068);
		}
	}

	/**
	 * Pays only when an order is pending and the plugin is installed, using the activity if
	 * RemoteActivity resolves and the bound service otherwise. Clearing orderForPay afterwards
	 * stops a later install broadcast or goPay from paying it again. It then registers the arouse
	 * receiver and starts the timer.
	 */
	private void iPay() throws Exception {
		if (orderForPay != null && iposIsInstalled) {
			if (isSupportPayByActivity()) {

				LogUtil.writer("绑定activity");
				iPayByActivity();
			} else {

				LogUtil.writer("绑定service");
				binder.bindAndPay(orderForPay, whatForPay, this.handler);
			}
			orderForPay = null;
			isReadyArouse();
			Message msg = timerHandler.obtainMessage();
			msg.what = BACK_UI_TO_TIMER;
			timerHandler.sendMessage(msg);
		}
	}

	/**
	 * If calls arrive at 1000 ms and then at 1300 ms, elapsed is 300, so the second call only
	 * shows a toast. An accepted call reruns init on the calling thread, stores the order, handler
	 * and code, and starts the version check in the background.
	 */
	public synchronized void iPay(String orderInfo, int what, Handler callBack) throws Exception {
		// 防止连续快速提交的逻辑
		long elapsed = System.currentTimeMillis() - lastTime;
		if (elapsed > 500) {
			lastTime = System.currentTimeMillis();
			init();
			this.handler = callBack;
			this.whatForPay = what;
			this.orderForPay = orderInfo;
			// Reset before the thread starts so that a cancel from an earlier request cannot abort
			// this one.
			isCanceled = false;
			sendMessage(404,
					new Object[] { IPOSHelper.PROGRESS_DIALOG_TITLE, IPOSHelper.PROGRESS_DIALOG_INIT_CONTENT,
							new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									isCanceled = true;
									if (null != networkManager) {
										networkManager.cancel();
									}
									if (null != handler) {
										handler.sendEmptyMessage(619068);
									}
								}
							} });

			Thread thread = new Thread(checkVersionRunnable);
			thread.setDaemon(true);
			thread.setPriority(Thread.NORM_PRIORITY);
			thread.start();
		} else {
			Toast.makeText(cont, "提交速度过快，请勿重复提交！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * isCanceled is checked only once, at the start. A URL prefixed "NEWVERURL=" has the prefix
	 * stripped ("NEWVERURL=x" gives "x") and leads to the install path. With no URL, the code
	 * follows respbean's flag. Failing that, an installed plugin is paid, a cached APK is
	 * installed, or a download error is sent.
	 */
	private Runnable checkVersionRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				if (!isCanceled) {
					LogUtil.writer("开始检查更新");
					String url = null;
					if (!isCloseReadPermission) {
						// 检查是否需要升级
						url = checkNewUpdate();
					}
					LogUtil.writer("新版本url:" + url);
					if (url != null && url.startsWith("NEWVERURL=")) {
						downLoadUrl = url.replace("NEWVERURL=", "");
						title = "安装插件中，请稍候...";
						sendMessage(406);
					} else if (url == null && respbean != null && existNew != null) {
						if (existNew.equals("2")) {
							// 强制升级
							downLoadUrl = respbean.getNewVerUrl();
							sendMessage(406);
						} else if (existNew.equals("1")) {
							// 非强制升级
							downLoadUrl = respbean.getNewVerUrl();
							sendMessage(405, respbean);
						} else {
							// 无需升级
							LogUtil.writer("调起插件");
							iPay();
						}
					} else if (iposIsInstalled) {
						LogUtil.writer("调起插件");
						iPay();
					} else if (new File(cachePath).exists()) {
						LogUtil.writer("本地缓存存在,安装app");
						sendMessage(403, cachePath);
					} else {
						closeFirstProgress();
						sendMessage(407, "下载失败，请稍候再试！");
					}
				}
			} catch (Exception e) {
				LogUtil.writer("异常608:" + e.getMessage());
				sendMessage(407, "下载失败，请稍候再试！");
				e.printStackTrace();
			}
		}
	};

	private String checkNewUpdate() {
		String url = null;
		String requestUrl = null;
		try {
			if (networkManager == null) {
				networkManager = new NetworkManager(getContext());
			}
			if (installedVersion.equals("0.0.0.1")) {
				// 构造下新版本请求url
				requestUrl = IPOSHelper.getNewVerRequestUrl(installedVersion);
				// 发起请求
				url = networkManager.sendAndWaitResponseByGet(requestUrl, installedVersion, IPOSHelper.PLAT,
						IPOSHelper.UA);
			} else {

				requestUrl = IPOSHelper.getInitRequestUrl();
				Global.STORE_BEAN.OS = getOS();
				Global.STORE_BEAN.UA = getUA();
				Global.STORE_BEAN.Version = installedVersion;
				OrderDataFromClientUtils orderDataFromClientUtils = new OrderDataFromClientUtils();
				OrderBean orderBean = orderDataFromClientUtils.parserOrderBean(orderForPay);
				String orderSession = orderBean.getOrderSession();
				String msg = XmlBuildHelper.buildMessage("700000", new String[] {
						"CHANNEL", "ORDTYP", "ORDERSESSION" }, new String[] { "10000", "0",
						orderSession }, null);

				String response = networkManager.sendAndWaitResponseByPost(msg, requestUrl);
				if (response != null) {
					InitRespParser parser = new InitRespParser();
					respbean = parser.parser(response);
				}

				// With a null response, respbean keeps its earlier value; if it was never set,
				// this call throws and the catch below logs it.
				existNew = respbean.getExistnew();
			}

		} catch (Exception e) {
			LogUtil.writer("获取版本更新异常432:" + e.getMessage());
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * Casts the context to Activity, so the instance must be built with an Activity for this path;
	 * onActivityResult matches request code 22392 to recognise the reply.
	 */
	private void iPayByActivity() {
		Intent intent = new Intent("android.intent.action.RemoteActivity");
		intent.setPackage(IPOSHelper.IPOS_FULL_PACK_NAME);
		intent.putExtra("orderInfo", orderForPay);
		((Activity) getContext()).startActivityForResult(intent, 22392);
		LogUtil.writer("唤起插件结束");
	}

	/**
	 * Static, so it holds no outer reference; the no-argument Handler binds to the constructing
	 * thread's Looper, so the timer starts on that thread even when posted from the check thread.
	 */
	private static class TimerHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case BACK_UI_TO_TIMER:
				/* 打开定时器 */
				TimerUtil.getInstance().setTimer();
				break;
			default:
				super.handleMessage(msg);
			}
		}
	}

	/**
	 * 
	 * @param s
	 * @return
	 * @Return XmlPullParser
	 * @Desc 格式化命令字符串到 pull解析器
	 */
	public XmlPullParser getXmlPullParser(String s) {
		XmlPullParserFactory factory;
		XmlPullParser xmlPullParser = null;
		try {
			factory = XmlPullParserFactory.newInstance();
			xmlPullParser = factory.newPullParser();
			// With null input the parser is returned without input; if the factory fails, null is
			// returned after logging.
			if (s != null) {
				xmlPullParser.setInput(new StringReader(s));
			}

		} catch (Exception ex) {
			android.util.Log.e("IPOSUtils", "错误：解析xml错误，Exception=" + ex.getMessage());
			ex.printStackTrace();
		}
		return xmlPullParser;
	}

	/**
	 * Compares package names case-insensitively; returns null when the plugin is absent or the
	 * listing throws, and init treats both cases alike.
	 */
	private PackageInfo getPackageInfo() {
		try {
			PackageManager pm = getContext().getPackageManager();
			List<PackageInfo> pkgList = pm.getInstalledPackages(0);
			for (int i = 0; i < pkgList.size(); i++) {
				PackageInfo info = pkgList.get(i);
				if (info.packageName.equalsIgnoreCase(IPOSHelper.IPOS_FULL_PACK_NAME)) {
					return info;
				}

			}
		} catch (Exception e) {
			Log.e(getTag(), e.toString());
		}
		return null;
	}

	/**
	 * Package-private route to the private iPay, with the same pending-order and installed checks.
	 */
	void goPay() throws Exception {
		iPay();
	}

	void goDownLoad() {

		// isUpdate stays true only when no title is set, and title becomes non-empty once the
		// NEWVERURL branch has run.
		Global.isUpdate = true;
		updateDialog = new UpdateDialog(cont, downLoadUrl, cachePath, this);
		if (null != title && !"".equals(title)) {
			updateDialog.setTitle(title);
			Global.isUpdate = false;
		}

		// 设置不可以按外部时down掉
		updateDialog.setCancelable(false);

		// 使用子线程的方式启动下载事务
		new Thread(updateDialog).start();
		updateDialog.show();
	}

	/**
	 * Unregisters any earlier arouse receiver before registering a new one, so repeated payments
	 * do not stack receivers.
	 */
	public void isReadyArouse() {
		if (arouseReceiver != null) {
			cont.unregisterReceiver(arouseReceiver);
		}
		arouseReceiver = new ArouseReceiver();
		IntentFilter filter_arouse = new IntentFilter();
		filter_arouse.addAction("android.intent.action.ipos2ii_already_arouse");
		cont.registerReceiver(arouseReceiver, filter_arouse);

	}

	public void setDebug(boolean debug) {
		LogUtil.debug = debug;
	}

	@Override
	public void closeFirstProgress() {
		sendMessage(402);

	}

	/**
	 * The host Activity must forward its results here. For 22392 the plugin's "result" extra goes
	 * to the caller's handler with code 622890; other request codes are only logged. Any
	 * exception, such as null data, sends a fixed unknown-error text instead.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		String result = "";
		try {
			if (22392 == requestCode) {

				result = data.getStringExtra("result");
				closeFirstProgress();
				sendMessage(622890, result, handler);

			} else {
				String msg = data.getStringExtra("result");
				LogUtil.writer(msg);
			}

		} catch (Exception e) {
			closeFirstProgress();
			try {
				sendMessage(622890, "INFO:[未知错误]", handler);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
	}

	/**
	 * True when at least one service resolves for the intent.
	 */
	public static boolean isIntentServices(Context ctx, Intent intent) {
		final PackageManager packageManager = ctx.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentServices(intent, PackageManager.GET_SERVICES);
		return list != null && list.size() > 0;
	}

	public static boolean isIntentAvailable(Context context, Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.GET_ACTIVITIES);
		return list != null ? list.size() > 0 : false;
	}

	private boolean isSupportPayByActivity() {
		Intent intent = new Intent("android.intent.action.RemoteActivity");
		intent.setPackage(IPOSHelper.IPOS_FULL_PACK_NAME);
		return isIntentAvailable(getContext(), intent);
	}

	/**
	 * With SDK 28, height 1920, width 1080 and model "AB-12", this gives
	 * "Android_28-1920*1080-AB_12". Dashes in the model become underscores, so the two dashes
	 * remain the only separators.
	 */
	private String getUA() {

		String userId = Settings.System.getString(
				cont.getContentResolver(), Settings.Secure.ANDROID_ID);

		int sdkVersion = Build.VERSION.SDK_INT;

		WindowManager wm = (WindowManager) cont.getSystemService(Context.WINDOW_SERVICE);

		Display display = wm.getDefaultDisplay();

		int height = display.getHeight();

		int width = display.getWidth();

		String res = height + "*" + width;

		String os = Build.MODEL.replace('-', '_');

		return "Android_" + sdkVersion + "-" + res + "-" + os;

	}

	/**
	 * Release "9" gives "Android_9".
	 */
	private String getOS() {
		return new StringBuffer().append("Android_").append(Build.VERSION.RELEASE)
				.toString();

	}
}
