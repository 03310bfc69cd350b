/*
 * Downloads a new app version and hands it to the system installer. Each start command reads
 * versionUrl and versionName from the intent and streams the file on a new thread into the
 * external cache dir, or the internal one when that is missing. The result is posted back to the
 * main thread, where the service either launches the package installer or shows a failure toast.
 * It then stops itself for that startId.
 */
package valrilio.shop.com.hyshop.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import valrilio.shop.com.hyshop.tool.MessageUtil;

/**
 * 下载新版本：extras中versionUrl的安装包下载完后交给系统安装程序
 */
public class DownLoadService extends Service {
    /**
     * Bound to the main looper, so the toast and startActivity run on the UI thread and not on the
     * download thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String url = intent.getStringExtra("versionUrl");
        // The file name holds the version name, so each version gets its own file and downloading
        // the same version again overwrites it.
        final File apk = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
                "hyshop_" + intent.getStringExtra("versionName") + ".apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = download(url, apk);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            Intent install = new Intent(Intent.ACTION_VIEW);
                            install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(install);
                        } else {
                            MessageUtil.showToast(DownLoadService.this, "下载失败");
                        }
                        // stopSelf(startId) stops the service only if no newer start command has
                        // arrived, so a second download is not cut short by the first one
                        // finishing.
                        stopSelf(startId);
                    }
                });
            }
        }).start();
        // If the process is killed mid-download, the service is not restarted and the download is
        // not resumed.
        return START_NOT_STICKY;
    }

    /**
     * Any exception, from a bad url, a failed connection or a write error, returns false and is
     * not rethrown.
     */
    private static boolean download(String url, File file) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            // read returns -1 at end of stream, so the loop stops there after writing each chunk
            // of up to 8192 bytes.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            // Success needs a 200 status as well as a complete read, so any other status returns
            // false even if bytes were written.
            return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
