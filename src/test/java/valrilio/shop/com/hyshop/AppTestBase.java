package valrilio.shop.com.hyshop;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import shopstub.ShopServer;
import valrilio.shop.com.hyshop.activity.MyApplication;
import valrilio.shop.com.hyshop.bean.UserInfoBean;
import valrilio.shop.com.hyshop.net.IMNetCallBack;
import valrilio.shop.com.hyshop.net.ImageCacheUtil;
import valrilio.shop.com.hyshop.net.NetTool;
import valrilio.shop.com.hyshop.tool.SharedPrefsUtil;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in for a test class and points NetTool at it; helpers to wait for the screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShopServer.start(0);
        System.setProperty("hyshop.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
    }

    /** Cancels the app's requests still in flight: an answer that lands in the next test's setup would toast there and fail it. */
    @After
    public void cancelOpenRequests() throws Exception {
        Field queue = NetTool.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        RequestQueue open = (RequestQueue) queue.get(null);
        if (open != null) open.cancelAll(request -> true);
    }

    /** Runs the main looper until the condition holds (answers of the stand-in arrive on it), at most 10 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) return;
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    /** Drops the app's shared ImageLoader: one of an earlier test may wait for a batch delivery that the looper reset lost. */
    protected static void freshImageLoader() throws Exception {
        Field loader = ImageCacheUtil.class.getDeclaredField("imageLoader");
        loader.setAccessible(true);
        loader.set(null, null);
    }

    /** Loads a picture through the app's shared ImageLoader and waits for its bitmap (answers come batched, 100 ms late). */
    protected static Bitmap image(String url) throws Exception {
        final Bitmap[] got = new Bitmap[1];
        ImageCacheUtil.instance(RuntimeEnvironment.getApplication()).get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer container, boolean immediate) { got[0] = container.getBitmap(); }

            @Override
            public void onErrorResponse(VolleyError error) { }
        });
        waitFor(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return got[0] != null; });
        return got[0];
    }

    /** The bitmap an ImageView shows. */
    protected static Bitmap bitmap(View root, int id) {
        return ((BitmapDrawable) ((ImageView) root.findViewById(id)).getDrawable()).getBitmap();
    }

    /** A finger pull on a refresh layout by dy (up: load more, down: refresh); the text of its bar once that has finished. */
    protected static String pullUntilIdle(ViewGroup layout, int dy) throws Exception {
        long t = SystemClock.uptimeMillis();
        int[] steps = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) layout.onTouchEvent(MotionEvent.obtain(t, t + 50 * i, steps[i], 50, i == 0 ? 300 : 300 + dy, 0));
        TextView bar = (TextView) layout.getChildAt(dy < 0 ? 2 : 1);
        assertTrue(bar.getText().toString().startsWith("正在"));
        waitFor(() -> !bar.getText().toString().startsWith("正在"));
        return bar.getText().toString();
    }

    /** Calls the stand-in through NetTool with the saved token (kv may override it); the answer's object, or null on an error. */
    protected static String call(String code, String... kv) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("token", SharedPrefsUtil.getValue(RuntimeEnvironment.getApplication(), "token", ""));
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        final String[] out = new String[2];
        NetTool.postNet(RuntimeEnvironment.getApplication(), code, p, new IMNetCallBack() {
            @Override
            public void onSuccess(String netData) { out[0] = netData; out[1] = ""; }

            @Override
            public void onError(VolleyError error) { out[1] = ""; }
        }, null);
        waitFor(() -> out[1] != null);
        return out[0];
    }

    private static int users = 0;

    /** Registers a new user at the stand-in the app points at and logs them in as the app does; returns the token. */
    protected static String login(ShopServer at) throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        String mobile = String.format("136%08d", ++users);
        call("100001", "mobile", mobile, "smsType", "3");
        String token = new JSONObject(call("100003", "mobile", mobile, "password", "secret1", "code", at.smsCode(mobile))).getString("token");
        SharedPrefsUtil.putValue(app, "token", token);
        app.setUserInfo(new Gson().fromJson(call("100015"), UserInfoBean.class), app);
        return token;
    }

    protected static String login() throws Exception {
        return login(server);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
