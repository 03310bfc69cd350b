/*
 * Does blocking HTTP work, so it must run off the main thread. GET and POST calls return the
 * trimmed UTF-8 body, or null for a non-200 status. downloadFiles streams a file to a
 * DownloadListener in chunks. The last connection opened is kept so cancel can disconnect it from
 * another thread.
 */
package com.brinofen.b2c.api.core;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 与支付服务器的同步 HTTP 通讯及插件下载
 */
public class NetworkManager {

	/**
	 * The download callbacks run on the calling thread, in this order: downloadStarted,
	 * setMaxDownloadCount, repeated download chunks, then downloadfinished or downloadError.
	 */
	public interface DownloadListener {
		void download(int ch);

		void download(byte[] buffer, int index, int ch);

		void downloadError(Exception e);

		void downloadStarted();

		void downloadfinished();

		void setMaxDownloadCount(int maxValue);
	}

	private static final int TIMEOUT = 30000;
	private DownloadListener listener;
	/**
	 * volatile so cancel, called from another thread, sees the connection set by open.
	 */
	private volatile HttpURLConnection connection;

	public NetworkManager(Context context) {
	}

	public NetworkManager(Context context, DownloadListener listener) {
		this.listener = listener;
	}

	private HttpURLConnection open(String url) throws IOException {
		// 系统属性 hyshop.ipos.server 把服务器地址指向本机（测试用）
		String server = System.getProperty("hyshop.ipos.server");
		if (server != null) {
			url = url.replaceFirst("^[A-Za-z]+://[^/]+", server);
		}
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		return connection;
	}

	private static String read(HttpURLConnection conn) throws IOException {
		// Any status other than 200 gives null instead of an exception, so callers must check for
		// null.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			return null;
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		in.close();
		return new String(out.toByteArray(), "UTF-8").trim();
	}

	public String sendAndWaitResponseByGet(String url, String version, String plat, String ua)
			throws IOException {
		HttpURLConnection conn = open(url);
		conn.setRequestProperty("ver", version);
		conn.setRequestProperty("plat", plat);
		conn.setRequestProperty("ua", ua);
		try {
			return read(conn);
		} finally {
			conn.disconnect();
		}
	}

	public String sendAndWaitResponseByPost(String msg, String url) throws IOException {
		HttpURLConnection conn = open(url);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
		try {
			OutputStream out = conn.getOutputStream();
			out.write(msg.getBytes("UTF-8"));
			out.close();
			return read(conn);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Disconnecting makes a read blocked on another thread fail with an IOException.
	 */
	public void cancel() {
		HttpURLConnection conn = connection;
		if (conn != null) {
			conn.disconnect();
		}
	}

	public void downloadFiles(Context context, String url) {
		try {
			HttpURLConnection conn = open(url);
			// A non-200 status becomes an IOException, so it is reported through downloadError.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			listener.downloadStarted();
			// getContentLength is -1 when the server sends no length.
			listener.setMaxDownloadCount(conn.getContentLength());
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				// buf is reused on every pass, so the listener must copy bytes 0 to n before it
				// returns.
				listener.download(buf, 0, n);
			}
			in.close();
			conn.disconnect();
			listener.downloadfinished();
		} catch (Exception e) {
			listener.downloadError(e);
		}
	}
}
