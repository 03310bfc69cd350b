/*
 * Drives the fuel-station screens under Robolectric against the test server from the base class
 * and checks what they show and which activities they start. The screens covered are the nearby
 * list tab, keyword search, station detail with map and popups, navigation, quick pay, e-voucher
 * purchase and the older station list. Most tests first build MainActivity so the station tab
 * loads its five stations, and later screens read the location fix it leaves behind. Failure cases
 * point the "hyshop.server" property at a dead address and restore it in a finally block, so every
 * later request in the run goes back to the test server.
 */
package valrilio.shop.com.hyshop;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.orhanobut.hawk.Hawk;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import valrilio.shop.com.hyshop.activity.ChoicePayActivity;
import valrilio.shop.com.hyshop.activity.CouponActivity;
import valrilio.shop.com.hyshop.activity.EnjoyAddOilActivity;
import valrilio.shop.com.hyshop.activity.FeedbackActivity;
import valrilio.shop.com.hyshop.activity.LoginAndRegisterActivity;
import valrilio.shop.com.hyshop.activity.MainActivity;
import valrilio.shop.com.hyshop.activity.MyApplication;
import valrilio.shop.com.hyshop.activity.OilSearchActivity;
import valrilio.shop.com.hyshop.activity.QuickDiscountActivity;
import valrilio.shop.com.hyshop.activity.StoreDetailActivity;
import valrilio.shop.com.hyshop.activity.UseCouponActivity;
import valrilio.shop.com.hyshop.fragment.EnjoyOilFragment;
import valrilio.shop.com.hyshop.tool.SharedPrefsUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fuel stations: nearby list, search, detail and map, navigation, quick pay, e-vouchers, the old list. */
public class StationTest extends AppTestBase {
    /**
     * Finds the station tab by fragment type rather than by tag or position, and returns null when
     * no EnjoyOilFragment is attached, so callers fail with a NullPointerException on the first
     * findViewById.
     */
    private static View stationTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof EnjoyOilFragment) return f.getView();
        }
        return null;
    }

    /**
     * Each request shows a loading dialog, so the latest dialog being hidden marks the end of the
     * request; this relies on some dialog having been shown first.
     */
    private static void idle() throws Exception {
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * RecyclerView binds only the rows it lays out, so the row is scrolled into range and polled
     * until its view holder exists before its item view is returned.
     */
    private static View row(View root, int listId, int index) throws Exception {
        final RecyclerView list = (RecyclerView) root.findViewById(listId);
        list.scrollToPosition(index);
        waitFor(() -> list.findViewHolderForAdapterPosition(index) != null);
        return list.findViewHolderForAdapterPosition(index).itemView;
    }

    /**
     * The decor view is the root used for text and count lookups on a whole activity.
     */
    private static View v(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * Returns 0 while the list has no adapter yet, so a waitFor on a count keeps polling instead
     * of throwing before the first response is bound.
     */
    private static int count(View root, int listId) {
        RecyclerView.Adapter a = ((RecyclerView) root.findViewById(listId)).getAdapter();
        return a == null ? 0 : a.getItemCount();
    }

    /**
     * Consumes the next started activity and checks its class, so two calls in a row expect two
     * separate starts; it throws when nothing was started.
     */
    private static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /** A finger pull on the refresh layout (down, move by dy, up); waits for the request it sends. */
    private static void pull(View layout, int dy) throws Exception {
        // All three events share one down time and sit at x=50; the move and up land at y=300+dy,
        // so a negative dy pulls up (load more) and a positive dy pulls down (reload).
        long t = SystemClock.uptimeMillis();
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 300 + dy, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 300 + dy, 0));
        // The loading dialog being up proves the pull actually sent a request, before idle() waits
        // for that request to finish.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle();
    }

    private static void enter(EditText et) {
        // Only a key-down ENTER is sent, which is enough to make the search box submit.
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Checks the coupon line and the amount to pay together, both as displayed strings.
     */
    private static void pays(View root, String coupon, String pay) {
        assertEquals(coupon, text(root, R.id.tv_quick_use_coupon));
        assertEquals(pay, text(root, R.id.tv_quick_discount_amount));
    }

    /**
     * Checks the amount to pay together with the points-deduction label.
     */
    private static void points(View root, String pay, String deduction) {
        assertEquals(pay, text(root, R.id.tv_quick_discount_amount));
        assertEquals(deduction, text(root, R.id.tv_points_value));
    }

    /**
     * Five rows is the full nearby list from the test server, so reaching that count marks the
     * first load as done.
     */
    private static MainActivity stationsLoaded() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View tab = stationTab(main);
        // Five rows is the full nearby list from the test server, so reaching that count marks the
        // first load as done.
        waitFor(() -> count(tab, R.id.rv_enjoy_oil) == 5);
        return main;
    }

    @Test
    public void nearbyStationsLoadAfterTheFixSortedByDistanceAndTheMerchantButtonsFilterThem() throws Exception {
        MainActivity main = stationsLoaded();
        View tab = stationTab(main);
        // The address header is filled from the location fix, which must arrive before the list
        // request is sent.
        assertEquals("哈尔滨市", text(tab, R.id.tv_enjoy_top_address));
        RadioGroup merchants = (RadioGroup) tab.findViewById(R.id.rg_enjoy_oil);
        assertEquals(3, merchants.getChildCount());
        assertEquals("离我最近", ((RadioButton) merchants.getChildAt(0)).getText().toString());
        // The banner view's first child is its ViewPager; two pages means both banner images came
        // back.
        assertEquals(2, ((ViewPager) ((ViewGroup) tab.findViewById(R.id.enjoy_banner)).getChildAt(0)).getAdapter().getCount());
        View first = row(tab, R.id.rv_enjoy_oil, 0);
        assertEquals("龙江石化中山路加油站", text(first, R.id.tv_enjoy_item_name));
        assertEquals("0.87千米", text(first, R.id.tv_enjoy_item_meter));
        assertEquals("闪惠买单满200减10", text(first, R.id.tv_enjoy_item_shan));
        // The nearest label shows on the first row only, which matches the list being sorted by
        // distance.
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_item_enjoy_oil_nearist).getVisibility());
        assertEquals(View.GONE, row(tab, R.id.rv_enjoy_oil, 1).findViewById(R.id.tv_item_enjoy_oil_nearist).getVisibility());

        // The third merchant button narrows the list to that merchant's two stations; the first
        // button ("nearest to me") brings back all five.
        merchants.getChildAt(2).performClick();
        waitFor(() -> count(tab, R.id.rv_enjoy_oil) == 2);
        assertEquals("北方能源学府路加油站", text(row(tab, R.id.rv_enjoy_oil, 0), R.id.tv_enjoy_item_name));
        merchants.getChildAt(0).performClick();
        waitFor(() -> count(tab, R.id.rv_enjoy_oil) == 5);

        // Opening a row passes its shop id and its discount text to the detail screen as extras.
        row(tab, R.id.rv_enjoy_oil, 0).performClick();
        Intent detail = next(main, StoreDetailActivity.class);
        assertEquals("1", detail.getStringExtra("shopId"));
        assertEquals("闪惠买单满200减10", detail.getStringExtra("discount_desc"));
    }

    @Test
    public void pullingUpAppendsTheNextPagePullingDownReloadsAndNoMatchShowsTheEmptyView() throws Exception {
        MainActivity main = stationsLoaded();
        View tab = stationTab(main);
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.rv_enjoy_oil);
        View refresh = tab.findViewById(R.id.enjoy_oil_refresh);
        // Scrolling to the last row and waiting until it cannot scroll further down makes the
        // following upward pull count as load-more rather than a plain scroll.
        list.scrollToPosition(4);
        waitFor(() -> !list.canScrollVertically(1));
        pull(refresh, -400);
        assertEquals(5, count(tab, R.id.rv_enjoy_oil));   // start=10 answered nothing and nothing was cleared
        list.scrollToPosition(0);
        waitFor(() -> !list.canScrollVertically(-1));
        // A downward pull from the top reloads the first page, so the count stays at five instead
        // of doubling.
        pull(refresh, 400);
        assertEquals(5, count(tab, R.id.rv_enjoy_oil));

        tab.findViewById(R.id.tv_enjoy_location).performClick();
        Intent search = next(main, OilSearchActivity.class);
        // Result code 1 with a keyword that matches no station shows the empty view and hides the
        // refresh layout with the list.
        shadowOf(main).receiveResult(search, 1, new Intent().putExtra("searchEntry", "松北"));
        waitFor(() -> tab.findViewById(R.id.ll_empty_oil).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, refresh.getVisibility());
    }

    @Test
    public void afterLoadingMoreAFailureANewKeywordAndAResumeListFromTheRightRow() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        View tab = stationTab(main);
        waitFor(() -> count(tab, R.id.rv_enjoy_oil) == 5);
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.rv_enjoy_oil);
        ViewGroup refresh = (ViewGroup) tab.findViewById(R.id.enjoy_oil_refresh);
        list.scrollToPosition(4);
        waitFor(() -> !list.canScrollVertically(1));
        // Requests now go to port 1 on loopback, where nothing answers, so the load-more request
        // fails; the finally block puts the test server back even when the assertion throws.
        System.setProperty("hyshop.server", "http://127.0.0.1:1");
        try {
            // After the failed load the footer is back to its "pull up to load more" prompt.
            assertEquals("上拉加载更多", pullUntilIdle(refresh, -400));
        } finally {
            System.setProperty("hyshop.server", server.url());
        }
        // This second pull reaches the test server again and must ask for the same start=10 page,
        // so the failure did not move the page offset on.
        pull(refresh, -400);
        // reduce keeps only the last matching log line, that of the latest request, and get()
        // throws when no request was logged under tag "123".
        assertTrue(ShadowLog.getLogsForTag("123").stream().filter(l -> l.msg.startsWith("闪惠请求参数")).reduce((x, y) -> y).get().msg.contains("start=10"));
        // The shop entry reloads on resume from the first row.
        main.setShopEntry("学府");
        // Pausing and resuming with a shop entry set reloads from the first row, so the list is
        // five rows again rather than an appended page.
        c.pause().resume();
        idle();
        assertEquals(5, count(tab, R.id.rv_enjoy_oil));
        list.scrollToPosition(4);
        waitFor(() -> !list.canScrollVertically(1));
        pull(refresh, -400);
        tab.findViewById(R.id.tv_enjoy_location).performClick();
        shadowOf(main).receiveResult(next(main, OilSearchActivity.class), 1, new Intent().putExtra("searchEntry", "学府"));
        // The keyword picked in search replaces any paging state, leaving only the one matching
        // station.
        waitFor(() -> count(tab, R.id.rv_enjoy_oil) == 1);
    }

    @Test
    public void aSearchedKeywordIsRememberedAndFiltersTheStationList() throws Exception {
        MainActivity main = stationsLoaded();
        View tab = stationTab(main);
        tab.findViewById(R.id.tv_enjoy_location).performClick();
        Intent request = next(main, OilSearchActivity.class);

        // Built from the very intent MainActivity started, so the result it sets can be handed
        // back through receiveResult.
        OilSearchActivity search = Robolectric.buildActivity(OilSearchActivity.class, request).setup().get();
        EditText box = (EditText) search.findViewById(R.id.et_oil_search_substation);
        // An empty box is refused with a toast and sets no result.
        enter(box);
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        box.setText("学府");
        enter(box);
        // A non-empty keyword finishes with result code 1 and is saved as the first entry of the
        // Hawk history list.
        assertEquals(1, shadowOf(search).getResultCode());
        assertEquals(Arrays.asList("学府"), Hawk.get("searchEntryList"));

        // Feeding the search result back sets the header text to the keyword and filters the list
        // to one station.
        shadowOf(main).receiveResult(request, 1, shadowOf(search).getResultIntent());
        waitFor(() -> count(tab, R.id.rv_enjoy_oil) == 1);
        assertEquals("学府", text(tab, R.id.tv_enjoy_location));
        assertEquals("北方能源学府路加油站", text(row(tab, R.id.rv_enjoy_oil, 0), R.id.tv_enjoy_item_name));

        // The history row returns its entry; "cancel" returns "" (no filter); the bin clears the history.
        OilSearchActivity again = Robolectric.buildActivity(OilSearchActivity.class).setup().get();
        // The history list shows each entry as a bare TextView row.
        View history = row(v(again), R.id.rv_oil_search, 0);
        assertEquals("学府", ((TextView) history).getText().toString());
        history.performClick();
        assertEquals("学府", shadowOf(again).getResultIntent().getStringExtra("searchEntry"));
        again.findViewById(R.id.iv_oil_search_cancel).performClick();
        assertEquals(0, count(v(again), R.id.rv_oil_search));
        assertTrue(((List<?>) Hawk.get("searchEntryList")).isEmpty());
        again.findViewById(R.id.tv_oil_search_cancle).performClick();
        assertEquals("", shadowOf(again).getResultIntent().getStringExtra("searchEntry"));
    }

    /**
     * The detail activity is considered loaded once its guide address is non-empty, since that
     * text comes from the station response.
     */
    private static StoreDetailActivity detail(String shopId) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), StoreDetailActivity.class).putExtra("shopId", shopId)
                .putExtra("discount_desc", "闪惠买单满200减10");
        final StoreDetailActivity a = Robolectric.buildActivity(StoreDetailActivity.class, i).setup().get();
        waitFor(() -> !text(v(a), R.id.tv_oil_store_guide_address).isEmpty());
        return a;
    }

    @Test
    public void aStationShowsItsDetailsLabelsPopupsMapMarkerAndFallbackAddress() throws Exception {
        StoreDetailActivity a = detail("1");
        View root = v(a);
        assertEquals("龙江石化中山路加油站", text(root, R.id.tv_oil_store_name));
        // The opening-hours line adds a fixed label in front of the time range from the server.
        assertEquals("营业时间：00:00-24:00", text(root, R.id.tv_yingye_time));
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_shan).getVisibility());
        assertEquals("闪汇买单", text(root, R.id.tv_shop_shanhui));
        assertEquals("闪惠买单满200减10\n可与积分抵扣同享", text(root, R.id.tv_shanhui_detail));
        // Three labels are listed; for a guest the first is the log-in prompt that stands where
        // coupon labels would be.
        assertEquals(3, count(root, R.id.rc_shop_detail));
        assertEquals("请先登录", text(row(root, R.id.rc_shop_detail, 0), R.id.tv_shop_detail_tag));
        assertEquals("黑龙江省哈尔滨市南岗区中山路88号", text(root, R.id.tv_oil_store_guide_address));
        BaiduMap map = ((MapView) root.findViewById(R.id.map_oil)).getMap();
        // The first map overlay is the station marker, placed at the station's coordinates with
        // the map zoomed to 17.
        LatLng marker = ((MarkerOptions) map.getOverlays().get(0)).getPosition();
        assertEquals(45.757, marker.latitude, 1e-9);
        assertEquals(126.655, marker.longitude, 1e-9);
        assertEquals(17f, map.getMapStatus().zoom, 0);

        row(root, R.id.rc_shop_detail, 1).performClick();
        // The popup is read back from the application shadow because the label adapter opens it,
        // not the test.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertEquals("消费积分", text(pop.getContentView(), R.id.tv_pop_title));
        assertEquals("每消费1元得1积分", text(pop.getContentView(), R.id.tv_attrs_content));
        // The window is dimmed to half alpha while the popup shows and goes back to full alpha
        // once its button closes it.
        assertEquals(0.5f, a.getWindow().getAttributes().alpha, 0);
        pop.getContentView().findViewById(R.id.bt_attr).performClick();
        assertEquals(1f, a.getWindow().getAttributes().alpha, 0);

        // A guest is sent to log in from the coupon label, the coupon icon and the buy button.
        row(root, R.id.rc_shop_detail, 0).performClick();
        // Each of these entry points checks login first and starts the login screen instead of the
        // coupon or order screen.
        next(a, LoginAndRegisterActivity.class);
        a.findViewById(R.id.iv_store_detail_right).performClick();
        next(a, LoginAndRegisterActivity.class);
        a.findViewById(R.id.bt_oil_shop_buy).performClick();
        assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
        next(a, LoginAndRegisterActivity.class);

        // Station 3 has e-vouchers; its second one shows a sale price of 48.0 and a face value of
        // 80.0.
        View voucher = row(v(detail("3")), R.id.rc_dianziquan, 1);
        assertEquals("48.0", text(voucher, R.id.tv_sale_coupon_list_amount));
        assertEquals("80.0元卡券", text(voucher, R.id.tv_sale_coupon_list_name));
    }

    @Test
    public void aStationThatFailsToLoadSaysSoAndALaterLoginGivesTheCouponsItsMobile() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), StoreDetailActivity.class).putExtra("shopId", "1");
        // The activity is created as a guest, and the login happens only afterwards.
        ActivityController<StoreDetailActivity> guest = Robolectric.buildActivity(StoreDetailActivity.class, i).setup();
        login();
        // Resume rereads the logged-in user, so the coupon URL then carries that user's mobile as
        // a query parameter.
        guest.pause().resume();
        guest.get().findViewById(R.id.iv_store_detail_right).performClick();
        String mobile = ((MyApplication) RuntimeEnvironment.getApplication()).getUserInfo().getMobile();
        assertTrue(next(guest.get(), CouponActivity.class).getStringExtra("coupon_url").contains("mobile=" + mobile + "&"));

        System.setProperty("hyshop.server", "http://127.0.0.1:1");
        try {
            StoreDetailActivity a = Robolectric.buildActivity(StoreDetailActivity.class, i).setup().get();
            // loadingDialog is read as a field directly, because a failed request shows no content
            // to wait for.
            waitFor(() -> !a.loadingDialog.isShowing());
            assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
            a.findViewById(R.id.bt_oil_shop_buy).performClick();
            // With no station data loaded, the buy button starts nothing.
            assertEquals(null, shadowOf(a).getNextStartedActivity());
        } finally {
            System.setProperty("hyshop.server", server.url());
        }
    }

    @Test
    public void navigationRunsFromTheLocationFixToTheStation() throws Exception {
        stationsLoaded();
        StoreDetailActivity a = detail("1");
        // Clearing the log keeps only the two navigation calls made by the next two clicks, the
        // first of which names the station.
        ShadowLog.clear();
        a.findViewById(R.id.tv_nav).performClick();
        a.findViewById(R.id.ll_nav).performClick();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("BaiduMapNavigation");
        assertEquals(2, logs.size());
        assertTrue(logs.get(0).msg.contains("龙江石化中山路加油站"));
    }

    @Test
    public void quickPayOrdersTheEnteredAmountWithTheBestCouponAndOpensThePayChooser() throws Exception {
        login();
        StoreDetailActivity store = detail("1");
        store.findViewById(R.id.bt_oil_shop_buy).performClick();
        Intent i = next(store, QuickDiscountActivity.class);
        final QuickDiscountActivity a = Robolectric.buildActivity(QuickDiscountActivity.class, i).setup().get();
        // The coupon choices arrive as three radio buttons with ids 1 to 3; the first is checked
        // automatically and the test then picks id 2.
        waitFor(() -> ((RadioGroup) a.findViewById(R.id.rg_quick)).getChildCount() == 3);
        assertEquals("您有 1000 积分可用", text(v(a), R.id.tv_show_points));
        assertEquals(1, ((RadioGroup) a.findViewById(R.id.rg_quick)).getCheckedRadioButtonId());
        a.findViewById(R.id.rg_quick).findViewById(2).performClick();

        ((EditText) a.findViewById(R.id.et_quick_discount_amount)).setText("120");
        // 120 at 8.5折 gives 120 × 0.15 = 18 off, leaving 102.00; checking points then takes the
        // full 1000 points, 10元, down to 92.00.
        pays(v(a), "-18.00", "102.00");
        a.findViewById(R.id.rl_quick_discount_point).performClick();
        points(v(a), "92.00", "积分抵扣10.0元");
        a.findViewById(R.id.bt_quick_discount).performClick();
        // Ordering shows the loading dialog; the pay chooser is started once the order response
        // arrives.
        idle();
        Intent pay = next(a, ChoicePayActivity.class);
        // The "isQuick" flag in shared prefs marks the pending payment as a quick-pay order.
        assertTrue(SharedPrefsUtil.getValue(a, "isQuick", false));
        // Prices in the returned order are in fen: 92元 pays 9200, the 18元 coupon is 1800 and the
        // 10元 of points is 1000.
        JSONObject order = new JSONObject(call("100068", "orderId", pay.getStringExtra("order_data")));
        assertEquals("9200", order.getString("payPrice"));
        assertEquals("1800", order.getString("amount"));
        assertEquals("1000", order.getString("pointsAmount"));
        assertEquals("95#汽油", order.getJSONArray("childOrderList").getJSONObject(0).getString("goodsDesc"));

        // This line of the quick-pay screen opens the feedback screen.
        a.findViewById(R.id.tv_quick_one).performClick();
        next(a, FeedbackActivity.class);
    }

    @Test
    public void aStationEVoucherIsBoughtAtItsFixedPriceWithTheCouponPickedForIt() throws Exception {
        login();
        StoreDetailActivity store = detail("3");
        row(v(store), R.id.rc_dianziquan, 0).findViewById(R.id.tv_sale_coupon_list_buy).performClick();
        Intent i = next(store, QuickDiscountActivity.class);
        final QuickDiscountActivity a = Robolectric.buildActivity(QuickDiscountActivity.class, i).setup().get();
        final View root = v(a);
        assertEquals("精致洗车券", text(root, R.id.title_image_content));
        assertEquals("30.0元电子卡券", text(root, R.id.tv_sale_coupon_list_type));
        assertEquals("15.0", text(root, R.id.tv_sale_coupon_amount));
        // An e-voucher has a fixed price, so the amount input is hidden and the order button is
        // enabled without one.
        assertEquals(View.GONE, root.findViewById(R.id.rl_input_money).getVisibility());
        assertTrue(a.findViewById(R.id.bt_quick_discount).isEnabled());
        // The coupon is picked after the coupon list loads, so the test waits for the pay amount
        // to settle first.
        waitFor(() -> "10.00".equals(text(root, R.id.tv_quick_discount_amount)));
        pays(root, "-5.00", "10.00");   // only the 5元 cash coupon fits 15元
        a.findViewById(R.id.bt_quick_discount).performClick();
        idle();
        JSONObject order = new JSONObject(call("100068", "orderId", next(a, ChoicePayActivity.class).getStringExtra("order_data")));
        // 15元 less the 5元 coupon is 10元, sent as 1000 fen.
        assertEquals("1000", order.getString("payPrice"));
        assertEquals("精致洗车券", order.getJSONArray("childOrderList").getJSONObject(0).getString("goodsDesc"));
    }

    @Test
    public void quickPayAmountLimitCouponChoiceAndPointsArithmetic() throws Exception {
        login();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), QuickDiscountActivity.class).putExtra("type", "1")
                .putExtra("goodsId", "9001").putExtra("shopId", "1");
        final QuickDiscountActivity a = Robolectric.buildActivity(QuickDiscountActivity.class, i).setup().get();
        final View root = v(a);
        // The points line mentioning 1000 means the user's points and the coupon list have loaded.
        waitFor(() -> text(root, R.id.tv_show_points).contains("1000"));
        EditText amount = (EditText) a.findViewById(R.id.et_quick_discount_amount);
        // Nothing entered: no coupon choice, no points, no order.
        a.findViewById(R.id.rl_quick_discount_coupon).performClick();
        assertEquals("请先输入金额", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.rl_quick_discount_point).performClick();
        assertFalse(((CheckBox) a.findViewById(R.id.ck_quick_discount_point)).isChecked());
        // The order button stays disabled until an amount is entered.
        assertFalse(a.findViewById(R.id.bt_quick_discount).isEnabled());
        // More than 8 characters is refused and cleared.
        amount.setText("123456789");
        assertEquals("所输金额超限", ShadowToast.getTextOfLatestToast());
        assertEquals("", amount.getText().toString());
        assertEquals("0.00", text(root, R.id.tv_quick_discount_amount));
        // The coupon that leaves the least to pay is applied: cash 5元 at 8元, 8.5折 at 60元, 8.5折 capped at 20元 at 300元.
        String[][] cases = {{"8", "-5.00", "3.00"}, {"60", "-9.00", "51.00"}, {"300", "-20.00", "280.00"}, {"12.34", "-5.00", "7.34"}};
        for (String[] c : cases) {
            amount.setText(c[0]);
            pays(root, c[1], c[2]);
        }
        // Points (1 point = 1 fen) come off the amount after the coupon; at most down to 0.01元.
        amount.setText("60");
        // 60 less 9 is 51, and 1000 points take another 10元 off, giving 41.00; unchecking by
        // clicking the row clears the label and restores 51.00.
        a.findViewById(R.id.ck_quick_discount_point).performClick();
        points(root, "41.00", "积分抵扣10.0元");
        a.findViewById(R.id.rl_quick_discount_point).performClick();
        points(root, "51.00", "");
        amount.setText("8");
        a.findViewById(R.id.rl_quick_discount_point).performClick();
        // At 8 the coupon leaves 3.00, and points can go no lower than 0.01, so the label shows
        // the deduction rounded to 3.0.
        points(root, "0.01", "积分抵扣3.0元");
        // A new amount unchecks the points; a coupon picked by hand replaces the automatic one.
        amount.setText("60");
        assertFalse(((CheckBox) a.findViewById(R.id.ck_quick_discount_point)).isChecked());
        a.findViewById(R.id.rl_quick_discount_coupon).performClick();
        Intent pick = next(a, UseCouponActivity.class);
        // The coupon picker receives the entered amount in fen: 60元 is 6000.
        assertEquals(6000, pick.getIntExtra("order_amount", 0));
        // A result with is_select false removes the coupon, leaving the coupon text empty and the
        // full 60.00 to pay.
        shadowOf(a).receiveResult(pick, 1, new Intent().putExtra("is_select", false));
        pays(root, "", "60.00");
    }

    @Test
    public void quickPayWithoutItsOrderDataSaysSoAndStillTakesAnAmount() throws Exception {
        login();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), QuickDiscountActivity.class).putExtra("type", "1")
                .putExtra("goodsId", "9001").putExtra("shopId", "1");
        System.setProperty("hyshop.server", "http://127.0.0.1:1");
        QuickDiscountActivity a;
        try {
            a = Robolectric.buildActivity(QuickDiscountActivity.class, i).setup().get();
            // The order data request fails against the dead address, which the network-error toast
            // confirms.
            waitFor(() -> "请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("hyshop.server", server.url());
        }
        EditText amount = (EditText) a.findViewById(R.id.et_quick_discount_amount);
        // A lone decimal point is accepted as input and counts as 0.00.
        amount.setText(".");
        assertEquals("0.00", text(v(a), R.id.tv_quick_discount_amount));
        amount.setText("60");
        a.findViewById(R.id.rl_quick_discount_point).performClick();
        // With no points loaded the deduction is 0.0元 and the amount stays 60.00, yet the coupon
        // picker can still be opened.
        points(v(a), "60.00", "积分抵扣0.0元");
        a.findViewById(R.id.rl_quick_discount_coupon).performClick();
        next(a, UseCouponActivity.class);
    }

    @Test
    public void theOldStationListLoadsNearbyStationsAndOpensOneAndFeedbackShowsItsTitle() throws Exception {
        // The older list reads the location fix saved while the main screen loaded its stations.
        stationsLoaded();   // the location fix the old list reads
        final EnjoyAddOilActivity old = Robolectric.buildActivity(EnjoyAddOilActivity.class).setup().get();
        final View root = v(old);
        waitFor(() -> count(root, R.id.rv_enjoy_oil) == 5);
        RadioGroup merchants = (RadioGroup) old.findViewById(R.id.rg_enjoy_oil);
        assertEquals(3, merchants.getChildCount());
        row(root, R.id.rv_enjoy_oil, 1).performClick();
        // The second row opens the detail screen for shop "2".
        assertEquals("2", next(old, StoreDetailActivity.class).getStringExtra("shopId"));
        // A merchant's button lists its stations only; the first button lists all again.
        merchants.getChildAt(2).performClick();
        waitFor(() -> count(root, R.id.rv_enjoy_oil) == 2);
        merchants.getChildAt(0).performClick();
        waitFor(() -> count(root, R.id.rv_enjoy_oil) == 5);

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        assertEquals("问题反馈", text(v(feedback), R.id.title_image_content));
        // The title bar's left icon finishes the feedback activity.
        feedback.findViewById(R.id.title_image_left).performClick();
        assertTrue(feedback.isFinishing());
    }
}
