/*
 * Downloads a file from urlStr to cachePath and shows its progress in a dialog that the user
 * cannot cancel. run() builds a NetworkManager with this dialog as its listener and starts the
 * download. The listener callbacks then open the output stream, set the total, append each chunk
 * while raising the counters, and finally close the stream. The callbacks never touch views
 * themselves; they post message codes to handler. The handler refreshes the progress views, hands
 * the finished file to iposBase for installing, or shows a toast on error, and closes the dialog
 * in the last two cases.
 */
package com.brinofen.b2c.api.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brinofen.b2c.api.core.IPOSBase;
import com.brinofen.b2c.api.core.NetworkManager;
import com.brinofen.b2c.api.util.MResource;
import com.brinofen.iposdemo.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class UpdateDialog extends Dialog implements NetworkManager.DownloadListener, Runnable {

	private TextView percentageTextView;
	private ProgressBar progressBar;
	private TextView downloadCountTextView;
	private TextView textTitle;

	/**
	 * downloadCount is the expected total and becomes the progress bar maximum. downloadedCount is
	 * the amount received so far, clamped to that total. percentageDownload is derived from both
	 * and stays in 0..100.
	 */
	private int downloadCount;
	private int downloadedCount;
	private int percentageDownload;

	private Context mContext;

	private String urlStr;
	private String title;
	/**
	 * Path that downloadStarted writes to and that showSuccessDialog passes on for install.
	 */
	private String cachePath;

	private NetworkManager networkManager;

	/**
	 * The stream is opened in downloadStarted, written by each chunk callback and closed in
	 * downloadfinished, so these callbacks share it in that order.
	 */
	File downLoadFile = null;

	FileOutputStream fileOutputStream = null;

	String prompt;

	public UpdateDialog(Context context, String urlStr) {
		super(context, R.style.dialog);
		this.mContext = context;
		this.urlStr = urlStr;
		// The user cannot back out; in the shown code the dialog is dismissed only in
		// showSuccessDialog and showErrorDialog.
		setCancelable(false);
	}

	public UpdateDialog(Context context, String urlStr, String cachePath) {
		super(context, R.style.dialog);
		this.mContext = context;
		this.urlStr = urlStr;
		this.cachePath = cachePath;
		setCancelable(false);
	}

	public UpdateDialog(Context context, String urlStr, String cachePath,
			IPOSBase iposBase) {
		super(context, R.style.dialog);
		this.mContext = context;
		this.urlStr = urlStr;
		this.cachePath = cachePath;
		this.iposBase = iposBase;
		setCancelable(false);
	}

	/**
	 * Stores the text for the custom textTitle view rather than the window title; it appears on
	 * the next updateUI, and a null or empty title leaves the layout's text.
	 */
	public void setTitle(String string) {
		title = string;
	}

	/**
	 * Returns this so calls can be chained before show().
	 */
	public UpdateDialog setDownloadCount(int downloadCount) {
		this.downloadCount = downloadCount;
		return this;
	}

	/**
	 * Worked example with a total of 2048: a count of 512 gives 25%, and a count of 3000 is
	 * clamped to 2048 and gives 100%. A total of 0 avoids the division and gives 0%.
	 */
	public void setDownloadedCount(int count) {
		this.downloadedCount = count;
		if (this.downloadedCount > downloadCount) {
			this.downloadedCount = downloadCount;
		}
		if (downloadCount != 0) {
			this.percentageDownload = (downloadedCount * 100) / downloadCount;
			if (percentageDownload > 100) {
				percentageDownload = 100;
			}
		} else {
			percentageDownload = 0;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before content is set, so this must
		// precede setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout is looked up by type and name through MResource, while findViews uses R.id
		// constants.
		setContentView(MResource.getIdByName(getContext(), "layout",
				"dialog_update"));
		findViews();
		// Applies any count or title set before the dialog was shown.
		updateUI();
	}


	public void findViews() {
		progressBar = (ProgressBar) findViewById(R.id.dialog_update_progress);
		percentageTextView = (TextView) findViewById(R.id.dialog_update_percentage);
		downloadCountTextView = (TextView) findViewById(R.id.dialog_update_downcount);
		textTitle = (TextView) findViewById(R.id.textTitle);
	}

	public void updateUI() {
		// ProgressBar clamps progress to its max, so the max is set first.
		progressBar.setMax(downloadCount);
		progressBar.setProgress(downloadedCount);
		percentageTextView.setText("更新中...已完成" + percentageDownload + " %");
		downloadCountTextView.setText(downloadedCount + " / " + downloadCount);
		if (title != null && !"".equals(title)) {
			textTitle.setText(title);
		}
	}

	@Override
	public void download(int ch) {

	}

	/**
	 * Message codes sent from the download callbacks to handler.
	 */
	public final static int UPDATE_UI = 0x00;
	public final static int DOWNLOAD_SUCCESS = 0x01;
	public final static int DOWNLOAD_ERROR = 0x02;

	@Override
	public void download(byte[] buffer, int index, int ch) {
		// The counter advances before the write, so progress counts bytes received, not bytes
		// stored.
		setDownloadedCount(downloadedCount + ch);
		try {
			fileOutputStream.write(buffer, index, ch);
			fileOutputStream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Views are refreshed through handler rather than directly from the callback.
		handler.sendEmptyMessage(UPDATE_UI);
	}

	@Override
	public void downloadError(Exception e) {
		// Only the code reaches the handler; the exception itself is not passed on.
		handler.sendEmptyMessage(DOWNLOAD_ERROR);
	}

	@Override
	public void downloadStarted() {
		// FileOutputStream without an append flag truncates any existing file at cachePath.
		downLoadFile = new File(cachePath);
		try {
			fileOutputStream = new FileOutputStream(downLoadFile);
		} catch (FileNotFoundException e) {
		}
	}

	/**
	 * A Handler built with no Looper argument binds to the looper of the thread that constructs
	 * the dialog, and handleMessage runs there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == UPDATE_UI) {
				updateUI();
			} else if (msg.what == DOWNLOAD_SUCCESS) {
				showSuccessDialog();
			} else if (msg.what == DOWNLOAD_ERROR) {
				showErrorDialog();
			}
		}
	};

	@Override
	public void downloadfinished() {
		try {
			// Success is posted only after flush and close both return, so the installer gets a
			// complete file.
			fileOutputStream.flush();
			fileOutputStream.close();
			handler.sendEmptyMessage(DOWNLOAD_SUCCESS);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setMaxDownloadCount(int maxValue) {
		// The total can arrive after onCreate, so the bar is refreshed as soon as it is known.
		setDownloadCount(maxValue);
		handler.sendEmptyMessage(UPDATE_UI);
	}

	/**
	 * Set only by the four-argument constructor and used on success to offer installing the file.
	 */
	public IPOSBase iposBase;

	@SuppressWarnings("deprecation")
	private void chmod(String path) {
		try {
			String command = "chmod 777 " + path;
			Runtime runtime = Runtime.getRuntime();
			runtime.exec(command);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void showSuccessDialog() {
		dismiss();
		// Dismisses first, then passes the downloaded file path on.
		iposBase.showInstallDialog(cachePath);
	}

	public void showErrorDialog() {
		Toast.makeText(mContext, "下载异常，稍后再试", Toast.LENGTH_LONG).show();
		dismiss();
	}

	@Override
	public void run() {
		// Because this class is a Runnable, the download can be started by handing the dialog to a
		// thread.
		networkManager = new NetworkManager(mContext, this);
		networkManager.downloadFiles(mContext, urlStr);
	}
}
