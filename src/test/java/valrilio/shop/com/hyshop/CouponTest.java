/*
 * Exercises the coupon screens against a local shop server. It covers the card wallet with its web
 * page, JavaScript bridge and list of valid coupons, and the expired list. It also covers a
 * load-more that fails, a screen left before its answer arrives, the coupon picker's filtering and
 * selection result, and the remaining coupon screens. Tests that need a different server switch
 * the hyshop.server system property and restore it in finally. rows waits for laid-out rows and
 * reads one text view from each. useCoupon builds the picker from an order amount, a preselected
 * id and coupon JSON.
 */
package valrilio.shop.com.hyshop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import shopstub.ShopServer;
import valrilio.shop.com.hyshop.activity.CouponActivity;
import valrilio.shop.com.hyshop.activity.CouponDetailActivity;
import valrilio.shop.com.hyshop.activity.MissCouponActivity;
import valrilio.shop.com.hyshop.activity.MyApplication;
import valrilio.shop.com.hyshop.activity.MyCouponActivity;
import valrilio.shop.com.hyshop.activity.ScanCouponDetailsActivity;
import valrilio.shop.com.hyshop.activity.UseCouponActivity;
import valrilio.shop.com.hyshop.activity.ViewUnableCouponActivity;
import valrilio.shop.com.hyshop.bean.CouponBean;
import valrilio.shop.com.hyshop.view.SlidingMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CouponTest extends AppTestBase {
    /** The texts of the rows the list shows, once it shows some. */
    private static List<String> rows(final RecyclerView list, int id) throws Exception {
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        List<String> out = new ArrayList<>();
        // Only attached children are read, so a long list yields the rows on screen rather than
        // every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) out.add(text(list.getChildAt(i), id));
        return out;
    }

    @Test
    public void theCardWalletShowsTheWebPageAndMyValidCoupons() throws Exception {
        login();
        // The wallet is opened with coupon_url, and the web view must load exactly that URL.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), CouponActivity.class).putExtra("coupon_url", server.url() + "/card");
        CouponActivity wallet = Robolectric.buildActivity(CouponActivity.class, in).setup().get();
        assertEquals("我的卡包", text(wallet.getWindow().getDecorView(), R.id.title_image_content));
        WebView web = (WebView) wallet.findViewById(R.id.wb_active);
        assertEquals(server.url() + "/card", shadowOf(web).getLastLoadedUrl());
        // The page's script calls android.toExpireCoupon(url).
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        // The bridge object is reached by reflection and made accessible, because its class or
        // method need not be public. Calling it as the page would must start MissCouponActivity.
        Method m = bridge.getClass().getDeclaredMethod("toExpireCoupon", String.class);
        m.setAccessible(true);
        m.invoke(bridge, server.url() + "/expired");
        Intent miss = shadowOf(wallet).getNextStartedActivity();
        assertEquals(MissCouponActivity.class.getName(), miss.getComponent().getClassName());

        RecyclerView list = (RecyclerView) wallet.findViewById(R.id.rc_coupon);
        // Three valid coupons are expected, matched by name in any order, since rows come back in
        // layout order.
        List<String> names = rows(list, R.id.tv_coupon_name);
        assertEquals(3, names.size());
        assertTrue(names.contains("全场8.5折券") && names.contains("满100减15券") && names.contains("5元现金券"));
        wallet.findViewById(R.id.ll_miss_coupon).performClick();
        // The expired-coupon link must pass isShowTwo true to the screen it starts.
        assertTrue(shadowOf(wallet).getNextStartedActivity().getBooleanExtra("isShowTwo", false));
        // The title arrow on the web tab goes back in the page (no history: closes); the back key always closes.
        wallet.findViewById(R.id.title_image_left).performClick();
        assertTrue(wallet.isFinishing());
        // putExtra changes in itself, so every later build from in also carries isShowTwo true.
        // With that extra, the back key is consumed (onKeyDown returns true) and closes the
        // screen.
        CouponActivity second = Robolectric.buildActivity(CouponActivity.class, in.putExtra("isShowTwo", true)).setup().get();
        assertTrue(second.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(second.isFinishing());
    }

    @Test
    public void aUserWithoutCouponsIsToldSo() throws Exception {
        // A stand-in whose new users get no welcome coupons.
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        // The server's data file is copied with the welcome coupon array emptied. A second server
        // serves the copy on port 0, which picks a free port.
        data.getAsJsonObject("welcome").add("coupons", new JsonArray());
        Path file = Files.createTempFile("shop", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        ShopServer own = ShopServer.start(0, file.toString());
        // The property points the app at the new server during login and the wallet load. The
        // finally block puts it back and stops the server even when an assertion fails.
        System.setProperty("hyshop.server", own.url());
        try {
            login(own);
            Intent in = new Intent(RuntimeEnvironment.getApplication(), CouponActivity.class).putExtra("isShowTwo", true);
            CouponActivity wallet = Robolectric.buildActivity(CouponActivity.class, in).setup().get();
            // With no coupons the list shows a single notice row, read from notice_tv instead of
            // from coupon names.
            assertEquals("暂无优惠券", rows((RecyclerView) wallet.findViewById(R.id.rc_coupon), R.id.notice_tv).get(0));
        } finally {
            System.setProperty("hyshop.server", server.url());
            own.stop();
        }
    }

    @Test
    public void aFailedLoadMoreEndsItsSpinnerAndLeavingBeforeTheAnswerIsSafe() throws Exception {
        login();
        Intent in = new Intent(RuntimeEnvironment.getApplication(), CouponActivity.class).putExtra("isShowTwo", true);
        CouponActivity wallet = Robolectric.buildActivity(CouponActivity.class, in).setup().get();
        RecyclerView list = (RecyclerView) wallet.findViewById(R.id.rc_coupon);
        assertEquals(3, rows(list, R.id.tv_coupon_name).size());
        // Scrolling to the last of the three rows, until the list cannot move further down, puts
        // the refresh layout at its bottom edge, where an upward drag starts load-more.
        list.scrollToPosition(2);
        waitFor(() -> !list.canScrollVertically(1));
        System.setProperty("hyshop.server", "http://127.0.0.1:1");
        try {
            // With the server unreachable, the drag of -400 must end with the footer back at its
            // pull-to-load label, which shows the failed request ended the spinner.
            assertEquals("上拉加载更多", pullUntilIdle((ViewGroup) wallet.findViewById(R.id.refresh_coupon), -400));
        } finally {
            System.setProperty("hyshop.server", server.url());
        }
        // The screen is left before a slow answer arrives.
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", ex -> {
            try { Thread.sleep(1000); } catch (InterruptedException e) { }
            byte[] body = "{\"retcode\":1,\"object\":{\"ticketList\":[]}}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        slow.start();
        System.setProperty("hyshop.server", "http://127.0.0.1:" + slow.getAddress().getPort());
        try {
            // The screen is created and destroyed at once. Sleeping two seconds lets the answer
            // arrive, and idle then runs any callback it posted to the main looper. The test
            // passes if none of this throws.
            Robolectric.buildActivity(CouponActivity.class, in).setup().pause().stop().destroy();
            Thread.sleep(2000);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.setProperty("hyshop.server", server.url());
            slow.stop(0);
        }
    }

    @Test
    public void expiredCouponsAreListedWithoutTheLinkToThemselves() throws Exception {
        login();
        Intent in = new Intent(RuntimeEnvironment.getApplication(), MissCouponActivity.class).putExtra("isShowTwo", true);
        MissCouponActivity miss = Robolectric.buildActivity(MissCouponActivity.class, in).setup().get();
        assertEquals("失效券", text(miss.getWindow().getDecorView(), R.id.title_image_content));
        // The expired screen must hide its own link to expired coupons and list the single expired
        // cash coupon. It must also load its page with the user's mobile as the query.
        assertEquals(View.GONE, miss.findViewById(R.id.ll_miss_coupon).getVisibility());
        List<String> names = rows((RecyclerView) miss.findViewById(R.id.rc_coupon), R.id.tv_coupon_name);
        assertEquals(1, names.size());
        assertEquals("5元现金券", names.get(0));
        String mobile = ((MyApplication) RuntimeEnvironment.getApplication()).getUserInfo().getMobile();
        assertTrue(shadowOf((WebView) miss.findViewById(R.id.wb_active)).getLastLoadedUrl().endsWith("?mobile=" + mobile));
    }

    private static UseCouponActivity useCoupon(int amount, int selectId, String couponsJson) {
        // Gson yields an ArrayList, which the Serializable cast needs for putSerializable. The
        // bundle, the preselected id and the amount in fen go into the extras the picker reads.
        List<CouponBean> coupons = new Gson().fromJson(couponsJson, new TypeToken<List<CouponBean>>() { }.getType());
        Bundle bundle = new Bundle();
        bundle.putSerializable("couponList", (Serializable) coupons);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), UseCouponActivity.class)
                .putExtra("couponBundle", bundle).putExtra("selectId", selectId).putExtra("order_amount", amount);
        return Robolectric.buildActivity(UseCouponActivity.class, in).setup().get();
    }

    /**
     * Five coupons sit on the 5000 boundary: a discount and a deduction that each need exactly
     * 5000, a deduction that needs 5001, and cash tickets of 4999 and 5000.
     */
    private static final String COUPONS = "[{id:1,sortCode:'DISCOUNT_TICKET',name:'折5000',price:'2000',discount:'850',disPrice:5000},"
            + "{id:2,sortCode:'DEU_TICKET',name:'满5001',price:'1500',discount:'0',disPrice:5001},"
            + "{id:3,sortCode:'CASH_TICKET',name:'现4999',price:'4999',discount:'0',disPrice:0},"
            + "{id:4,sortCode:'CASH_TICKET',name:'现5000',price:'5000',discount:'0',disPrice:0},"
            + "{id:5,sortCode:'DEU_TICKET',name:'满5000',price:'1000',discount:'0',disPrice:5000}]";

    @Test
    public void pickingACouponReturnsItAndPickingItAgainClearsIt() throws Exception {
        UseCouponActivity pick = useCoupon(5000, 0, COUPONS);
        RecyclerView list = (RecyclerView) pick.findViewById(R.id.list);
        rows(list, R.id.tv_coupon_name);
        // At 5000 the offered rows are ids 1, 3 and 5, so child 1 is the 4999 cash ticket with id
        // 3. Picking it returns result code 1, is_select true and that bean, then finishes the
        // screen.
        list.getChildAt(1).performClick();
        assertEquals(1, shadowOf(pick).getResultCode());
        Intent result = shadowOf(pick).getResultIntent();
        assertTrue(result.getBooleanExtra("is_select", false));
        assertEquals(3, ((CouponBean) result.getSerializableExtra("select_bean")).getId());
        assertTrue(pick.isFinishing());

        // With id 3 preselected, clicking the same row clears the choice, so is_select comes back
        // false.
        UseCouponActivity again = useCoupon(5000, 3, COUPONS);
        list = (RecyclerView) again.findViewById(R.id.list);
        rows(list, R.id.tv_coupon_name);
        list.getChildAt(1).performClick();
        assertEquals(1, shadowOf(again).getResultCode());
        assertFalse(shadowOf(again).getResultIntent().getBooleanExtra("is_select", true));
    }

    @Test
    public void onlyCouponsTheAmountReachesAreOffered() throws Exception {
        // Discount and deduction tickets from disPrice on (>=); cash tickets only above their price (>).
        UseCouponActivity pick = useCoupon(5000, 0, COUPONS);
        List<String> names = rows((RecyclerView) pick.findViewById(R.id.list), R.id.tv_coupon_name);
        // At 5000, ids 1 and 5 reach their disPrice of 5000 and id 2 misses its 5001. Cash 4999 is
        // below 5000 and so is offered, while cash 5000 is not. Input order is kept. The threshold
        // label divides by 100, so 5000 shows as 50.0. At 4999 nothing qualifies, so a notice row
        // shows instead.
        assertEquals("[折5000, 现4999, 满5000]", names.toString());
        assertEquals("满50.0元可以使用", text(((RecyclerView) pick.findViewById(R.id.list)).getChildAt(2), R.id.tv_coupon_dis_price));
        UseCouponActivity none = useCoupon(4999, 0, COUPONS);
        assertEquals("暂无可使用优惠券", rows((RecyclerView) none.findViewById(R.id.list), R.id.notice_tv).get(0));
    }

    @Test
    public void theOtherCouponScreensOpen() throws Exception {
        // MyCouponActivity opens without extras. The right title icon opens the sliding menu and a
        // second click closes it. setSelectCoupon writes its text into coupon_type.
        MyCouponActivity my = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        SlidingMenu menu = (SlidingMenu) my.findViewById(R.id.sliding_menu);
        assertEquals("我的优惠券", text(my.getWindow().getDecorView(), R.id.title_image_content));
        assertEquals(View.VISIBLE, my.findViewById(R.id.content_view).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.notice_layout).getVisibility());
        assertTrue(my.findViewById(R.id.coupon_red_ll).hasOnClickListeners());
        my.findViewById(R.id.title_image_right).performClick();
        assertTrue(menu.isMenuShowing());
        my.findViewById(R.id.title_image_right).performClick();
        assertFalse(menu.isMenuShowing());
        my.setSelectCoupon("红色券");
        assertEquals("红色券", text(my.getWindow().getDecorView(), R.id.coupon_type));

        // The unable-coupon screen is checked for its title, its content shown and its notice
        // hidden. The detail screen is checked only for its title. The scan screen's cancel button
        // must close it.
        Activity unable = Robolectric.buildActivity(ViewUnableCouponActivity.class).setup().get();
        assertEquals("查看失效优惠券", text(unable.getWindow().getDecorView(), R.id.title_image_content));
        assertEquals(View.VISIBLE, unable.findViewById(R.id.content_view).getVisibility());
        assertEquals(View.GONE, unable.findViewById(R.id.notice_layout).getVisibility());

        Activity detail = Robolectric.buildActivity(CouponDetailActivity.class).setup().get();
        assertEquals("优惠券详情", text(detail.getWindow().getDecorView(), R.id.title_image_content));
        Activity scan = Robolectric.buildActivity(ScanCouponDetailsActivity.class).setup().get();
        scan.findViewById(R.id.scan_cannel).performClick();
        assertTrue(scan.isFinishing());
    }
}
