/*
 * Drives IPOSUtils, the payment entry point, under Robolectric against a local IposStubServer that
 * serves version strings and the bytes of an APK. Each test builds a CallerActivity wired back to
 * its IPOSUtils, so activity results flow into ipos.onActivityResult. It then calls iPay and
 * watches dialogs, toasts, started intents and the Messages copied into results by the main-looper
 * handler. A plugin counts as installed only after installPlugin registers its package and
 * activity with the shadow package manager; without one, iPay takes the download-and-install path.
 * Background work is awaited by polling with waitFor, which idles the main looper between checks.
 */
package com.brinofen.b2c.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.brinofen.b2c.api.core.IPOSUtils;
import com.brinofen.b2c.api.dialogs.UpdateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import iposstub.IposStubServer;
import valrilio.shop.com.hyshop.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IPOSUtilsTest {

    /**
     * Package name that installPlugin registers; the RemoteActivity component name is built from
     * it too.
     */
    private static final String PLUGIN = "com.brinofen.ipos2";
    /**
     * Order string handed to iPay; the pay test checks that it reaches the plugin unchanged as the
     * "orderInfo" extra.
     */
    private static final String ORDER = "MERCID=888&ORDERSESSION=S20240001&AMOUNT=100";

    /**
     * Host activity that forwards every activity result to its IPOSUtils; without this,
     * receiveResult in the pay test would never reach the handler.
     */
    public static class CallerActivity extends Activity {
        /**
         * Set in setUp right after the IPOSUtils is built, because IPOSUtils takes the activity in
         * its constructor.
         */
        IPOSUtils ipos;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            ipos.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 50000 bytes, all set to 7 in setUp; the download test compares the cached file with them
     * byte for byte.
     */
    private final byte[] apk = new byte[50000];
    private final List<Message> results = new ArrayList<>();
    /**
     * Keeps a copy made with Message.obtain(msg) because the looper recycles a Message after
     * dispatch, which would clear the fields of a stored original.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            results.add(Message.obtain(msg));
        }
    };
    private IposStubServer server;
    private CallerActivity activity;
    private IPOSUtils ipos;

    @Before
    public void setUp() throws Exception {
        Arrays.fill(apk, (byte) 7);
        server = new IposStubServer("4.6.6.1.0", "4.0", apk);
        // Points IPOSUtils at the stub server; tearDown clears the property, and the failure test
        // overrides it with an unreachable address.
        System.setProperty("hyshop.ipos.server", server.url());
        activity = Robolectric.buildActivity(CallerActivity.class).setup().get();
        ipos = new IPOSUtils(activity);
        activity.ipos = ipos;
        Thread.sleep(600); // IPOSUtils refuses an iPay within 500 ms of its creation
    }

    @After
    public void tearDown() {
        // Shuts down the IPOSUtils, then the server, then clears the property, so the next setUp
        // starts from nothing.
        ipos.onDestroy();
        server.stop();
        System.clearProperty("hyshop.ipos.server");
    }

    @Test
    public void withoutPluginDownloadsItWithProgressAndOffersToInstall() throws Exception {
        // No plugin is registered, so this call has to download one.
        ipos.iPay(ORDER, 1, handler);
        // ProgressDialog extends AlertDialog, so it is excluded explicitly; otherwise the download
        // progress dialog would match before the install prompt appears.
        AlertDialog install = waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && !(d instanceof ProgressDialog) ? (AlertDialog) d : null;
        });
        // The install prompt is now the latest dialog, so every shown dialog is scanned and the
        // last UpdateDialog is kept.
        UpdateDialog update = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            update = d instanceof UpdateDialog ? (UpdateDialog) d : update;
        }
        assertEquals("更新中...已完成100 %",
                ((TextView) update.findViewById(R.id.dialog_update_percentage)).getText().toString());
        File cached = new File(activity.getCacheDir(), "ipos.apk");
        assertArrayEquals(apk, Files.readAllBytes(cached.toPath()));
        assertEquals(activity.getString(R.string.install_for_not_apk), shadowOf(install).getMessage().toString());

        // Clicking install posts work to the main looper, so it is idled before the started intent
        // is read.
        install.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent installer = shadowOf(activity).getNextStartedActivity();
        // The installer intent must view the cached file as an Android package archive.
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(cached.getAbsolutePath(), installer.getData().getPath());
    }

    @Test
    public void secondPayWithin500msIsRefused() throws Exception {
        installPlugin();
        // Back-to-back calls: the second comes inside the 500 ms window and is refused with a
        // toast.
        ipos.iPay(ORDER, 1, handler);
        ipos.iPay(ORDER, 1, handler);
        assertEquals("提交速度过快，请勿重复提交！", ShadowToast.getTextOfLatestToast());
        waitForPlugin();
        // Takes the first plugin launch so that the next read proves no second launch happened.
        shadowOf(activity).getNextStartedActivityForResult();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void withPluginPaysThroughItAndResultReachesHandler() throws Exception {
        installPlugin();
        ipos.iPay(ORDER, 1, handler);
        ShadowActivity.IntentForResult plugin = waitForPlugin();
        // The plugin is launched for a result with this request code, and the result comes back
        // under the same code.
        assertEquals(22392, plugin.requestCode);
        assertEquals(ORDER, plugin.intent.getStringExtra("orderInfo"));

        // Plays the plugin returning RESULT_OK with a "result" extra; CallerActivity passes it to
        // ipos, and idling delivers the handler message.
        shadowOf(activity).receiveResult(plugin.intent, Activity.RESULT_OK,
                new Intent().putExtra("result", "INFO:[未支付]"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        // A completed result posts this what code with the plugin's text, unchanged, as obj.
        assertEquals(622890, results.get(0).what);
        assertEquals("INFO:[未支付]", results.get(0).obj);
    }

    @Test
    public void cancelReachesHandler() throws Exception {
        installPlugin();
        ipos.iPay(ORDER, 1, handler);
        waitForPlugin();
        // Cancelling the dialog and calling cancel() each post one message, both with the same
        // what code.
        ShadowDialog.getLatestDialog().cancel();
        ipos.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, results.size());
        assertEquals(619068, results.get(0).what);
        assertEquals(619068, results.get(1).what);

        // Takes the first launch and waits past the 500 ms window; a further iPay must reach the
        // plugin again.
        shadowOf(activity).getNextStartedActivityForResult();
        Thread.sleep(600);
        ipos.iPay(ORDER, 1, handler); // a new payment after a cancelled one goes through again
        waitForPlugin();
    }

    @Test
    public void withoutPluginAndServerToastsFailureAndClosesProgress() throws Exception {
        // Port 1 on loopback is where the test expects no server, so the download fails.
        System.setProperty("hyshop.ipos.server", "http://127.0.0.1:1");
        ipos.iPay(ORDER, 1, handler);
        waitFor(() -> ShadowToast.getTextOfLatestToast());
        assertEquals("下载失败，请稍候再试！", ShadowToast.getTextOfLatestToast());
        // The latest dialog, the download progress, must be closed after the failure.
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Registers a package with a RemoteActivity that answers the
     * "android.intent.action.RemoteActivity" action, so intent resolution for that action finds
     * the plugin.
     */
    private void installPlugin() throws Exception {
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = PLUGIN;
        info.versionName = "4.6.6.1";
        pm.installPackage(info);
        ComponentName remote = new ComponentName(PLUGIN, PLUGIN + ".RemoteActivity");
        pm.addActivityIfNotPresent(remote);
        pm.addIntentFilterForActivity(remote, new IntentFilter("android.intent.action.RemoteActivity"));
    }

    /**
     * Peeks without consuming, so callers can still take the same launch with
     * getNextStartedActivityForResult.
     */
    private ShadowActivity.IntentForResult waitForPlugin() throws Exception {
        return waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult());
    }

    /**
     * Polls up to 500 times at 10 ms, about 5 s, and idles the main looper before each check so
     * posted callbacks run; a result still null after that fails the test.
     */
    private static <T> T waitFor(Callable<T> found) throws Exception {
        T t = null;
        for (int i = 0; i < 500 && t == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            t = found.call();
        }
        assertNotNull(t);
        return t;
    }
}
