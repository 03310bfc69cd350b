/*
 * Drives the shop's goods screens through Robolectric against the server whose URL the base class
 * supplies. The screens covered are search, goods lists by keyword, brand, topic and category, the
 * special-offer list, goods detail with its popups and choice dialog, comments, and the review
 * form. Each test builds an activity or attaches a fragment and waits until network-filled views
 * appear. It then clicks views and checks texts, toasts, started intents and dialogs. Failure
 * paths repoint the "hyshop.server" system property at an address where nothing answers, and
 * restore server.url() in a finally block so later tests reach the server again.
 */
package valrilio.shop.com.hyshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;

import valrilio.shop.com.hyshop.activity.CouponActivity;
import valrilio.shop.com.hyshop.activity.GoodsCommentActivity;
import valrilio.shop.com.hyshop.activity.GoodsDetailActivity;
import valrilio.shop.com.hyshop.activity.IssueGoodsActivity;
import valrilio.shop.com.hyshop.activity.LoginAndRegisterActivity;
import valrilio.shop.com.hyshop.activity.MakeSureOrderActivity;
import valrilio.shop.com.hyshop.activity.MyApplication;
import valrilio.shop.com.hyshop.activity.NewCategoryGoodsListActivity;
import valrilio.shop.com.hyshop.activity.NewGoodsListActivity;
import valrilio.shop.com.hyshop.activity.PersonIndexActivity;
import valrilio.shop.com.hyshop.activity.SearchActivity;
import valrilio.shop.com.hyshop.activity.SearchGoodsListResultActivity;
import valrilio.shop.com.hyshop.activity.TeHuiActivity;
import valrilio.shop.com.hyshop.bean.GoodsDetailBean;
import valrilio.shop.com.hyshop.bean.MainSubjectBean;
import valrilio.shop.com.hyshop.bean.OrderDetailBean;
import valrilio.shop.com.hyshop.dialog.BuyNoticeDialog;
import valrilio.shop.com.hyshop.dialog.ChoiceGoodsDialog;
import valrilio.shop.com.hyshop.dialog.SelectPicDialog;
import valrilio.shop.com.hyshop.fragment.GoodsDetailFragmentOne;
import valrilio.shop.com.hyshop.fragment.GoodsDetailFragmentTwo;
import valrilio.shop.com.hyshop.fragment.NewGoodsListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoodsTest extends AppTestBase {
    /**
     * Depth-first search from v through the view tree, in child order, returning the first
     * TextView whose shown text equals text exactly, or null when none does. Because buttons are
     * TextViews, tests can click a control by its label; text must not be null, since equals is
     * called on it.
     */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * Pops the next started intent from the activity's shadow and returns its target class name.
     * Each call consumes one intent, and it throws NullPointerException when nothing was started,
     * since getNextStartedActivity then returns null.
     */
    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * QUERY_TYPE picks the list kind as these tests use it: "4" for a keyword search, "1" for a
     * brand, "3" for a topic, with info_id naming the brand or topic. A null keyword is still put
     * as an extra.
     */
    private static Intent list(String type, String id, String keyword) {
        return new Intent(app(), NewGoodsListActivity.class)
                .putExtra("QUERY_TYPE", type).putExtra("info_id", id).putExtra("keyWord", keyword);
    }

    /**
     * setup() runs the activity through create, start and resume. The wait returns only once the
     * list has an adapter and at least one laid-out child, so callers can read rows at once.
     */
    private static NewGoodsListActivity showList(Intent intent) throws Exception {
        final NewGoodsListActivity a = Robolectric.buildActivity(NewGoodsListActivity.class, intent).setup().get();
        final RecyclerView rv = a.findViewById(R.id.goods_list);
        waitFor(() -> rv.getAdapter() != null && rv.getChildCount() > 0);
        return a;
    }

    /**
     * Counts adapter items rather than laid-out children, so rows scrolled off screen are
     * included.
     */
    private static int count(Activity a, int id) {
        return ((RecyclerView) a.findViewById(id)).getAdapter().getItemCount();
    }

    @Test
    public void searchSavesHistoryAndListsTheMatches() throws Exception {
        final SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final ViewGroup hot = s.findViewById(R.id.fl_search_recommend);
        // The hot-search labels arrive from the server; eight of them mean the response has been
        // bound.
        waitFor(() -> hot.getChildCount() == 8);
        // The view with this id acts as the search button; with the field empty it only toasts and
        // starts nothing.
        s.findViewById(R.id.tv_search_cannel).performClick();
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) s.findViewById(R.id.et_search)).setText("大米");
        s.findViewById(R.id.tv_search_cannel).performClick();
        // Kept so the same intent can open the result list later in this test.
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals("4", next.getStringExtra("QUERY_TYPE"));
        // One press of Enter (its key-down and key-up) searches once.
        View field = s.findViewById(R.id.et_search);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("大米", shadowOf(s).getNextStartedActivity().getStringExtra("keyWord"));
        // The key-up must not start a second search.
        assertNull(shadowOf(s).getNextStartedActivity());
        // The hot word searches too. The history then holds each keyword once, in search order:
        // "大米" was searched twice (button and Enter) yet appears once, followed by "红肠".
        find(hot, "红肠").performClick();
        assertEquals("[大米, 红肠]", String.valueOf((Object) Hawk.get("searchEntryList")));

        // Opens the list with the exact intent the search button produced.
        NewGoodsListActivity found = showList(next);
        assertEquals("大米", text(root(found), R.id.title_image_content));
        assertEquals(1, count(found, R.id.goods_list));
        View item = ((RecyclerView) found.findViewById(R.id.goods_list)).getChildAt(0);
        assertEquals("东北长粒香大米", text(item, R.id.goods_name));
        item.performClick();
        // A row click opens the goods detail keyed by that goods' id.
        assertEquals("101", shadowOf(found).getNextStartedActivity().getStringExtra("goods_key"));

        // A keyword with no match shows the no-products text instead of rows.
        NewGoodsListActivity none = showList(list("4", "0", "无此商品"));
        assertTrue(find(root(none), "暂无产品") != null);
    }

    @Test
    public void brandAndTopicListsPageAndRefresh() throws Exception {
        NewGoodsListActivity brand = showList(list("1", "1", null));
        assertEquals("黑土地", text(root(brand), R.id.title_image_content));
        assertEquals(4, count(brand, R.id.goods_list));
        final NewGoodsListActivity topic = showList(list("3", "2", null));
        assertEquals("爱车养护季", text(root(topic), R.id.title_image_content));
        final RecyclerView rv = topic.findViewById(R.id.goods_list);
        RecyclerView.Adapter first = rv.getAdapter();
        // loadMore and refresh each end with a new adapter instance on the list, so waiting for a
        // different adapter object shows the answer arrived.
        topic.loadMore();
        waitFor(() -> rv.getAdapter() != first);
        assertEquals(4, count(topic, R.id.goods_list));
        RecyclerView.Adapter second = rv.getAdapter();
        topic.refresh();
        waitFor(() -> rv.getAdapter() != second);
        assertEquals(4, count(topic, R.id.goods_list));
    }

    /** Scrolls the list to its end and drags it up past its footer as a finger would, so the layout starts a load-more. */
    private static TextView pullUp(PullToRefreshLayout l) {
        // 100000 px is far past the end of any list here, so the child rests at its bottom before
        // the drag.
        l.getChildAt(0).scrollBy(0, 100000);
        long t = SystemClock.uptimeMillis();
        // Down at y=500, then move and up at y=200: a 300 px upward drag. All three events share
        // the same down time t.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 500}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 200}}) {
            l.onTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        // The footer shows this label only while a load-more is running, so null means the drag
        // did not start one.
        return find(l, "正在加载...");
    }

    @Test
    public void aFailedLoadMoreEndsItsSpinnerAndSaysSo() throws Exception {
        NewGoodsListActivity topic = showList(list("3", "2", null));
        TeHuiActivity t = Robolectric.buildActivity(TeHuiActivity.class).setup().get();
        waitFor(() -> ((RecyclerView) t.findViewById(R.id.rc_tehui)).getChildCount() > 0);
        // Nothing answers at this address, so every request made while it is set fails.
        System.setProperty("hyshop.server", "http://127.0.0.1:1");
        try {
            // Both the topic list and the special-offer list use this refresh layout. Each must
            // start loading, return to its idle footer label, and toast the network error.
            for (PullToRefreshLayout l : new PullToRefreshLayout[]{topic.findViewById(R.id.fl_new_goods_list), t.findViewById(R.id.refresh_tehui)}) {
                // Cleared so that the toast checked below comes from this iteration and not the
                // previous one.
                ShadowToast.reset();
                assertNotNull(pullUp(l));
                waitFor(() -> find(l, "上拉加载更多") != null);
                assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
            }
        } finally {
            System.setProperty("hyshop.server", server.url());
        }
    }

    @Test
    public void categoryTabsLoadOneSubjectEach() throws Exception {
        ArrayList<MainSubjectBean> subjects = new ArrayList<>();
        // Three subjects with ids 1 to 3 and titles t1 to t3, passed as a serializable list inside
        // a nested bundle.
        for (String id : new String[]{"1", "2", "3"}) {
            subjects.add(new Gson().fromJson("{\"subjectId\":\"" + id + "\",\"title\":\"t" + id + "\"}", MainSubjectBean.class));
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("category", subjects);
        // category_id 1 makes the pager open at position 1, the tab titled t2.
        bundle.putInt("category_id", 1);
        final NewCategoryGoodsListActivity a = Robolectric.buildActivity(NewCategoryGoodsListActivity.class,
                new Intent().putExtra("bundle", bundle)).setup().get();
        assertEquals("商品分类", text(root(a), R.id.title_image_content));
        ViewPager pager = a.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        // Pager fragments added by a FragmentPagerAdapter are tagged "android:switcher:<pager
        // id>:<position>"; this fetches the page at position 1.
        final View page = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1").getView();
        waitFor(() -> find(page, "东北大豆油") != null);
        assertEquals(4, ((RecyclerView) page.findViewById(R.id.list)).getAdapter().getItemCount());
        // Clicking the tab label t3 moves the pager to position 2.
        find(root(a), "t3").performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void aBrandPageListsTheBrandsGoodsAndFailedPullsStopSpinning() throws Exception {
        // A bare host activity, so the fragment is tested without its usual activity. The setters
        // must run before the fragment is added, and commitNow attaches it synchronously.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final NewGoodsListFragment brand = new NewGoodsListFragment();
        brand.setCategoryId("1");
        brand.setQueryType("1");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, brand).commitNow();
        waitFor(() -> find(brand.getView(), "东北长粒香大米") != null);
        final ViewGroup pull = brand.getView().findViewById(R.id.fl_new_goods_list);
        System.setProperty("hyshop.server", "http://127.0.0.1:1");
        try {
            // Pulls down and then up with the server unreachable, one direction per pass.
            for (final int dy : new int[]{400, -400}) {
                pullUntilIdle(pull, dy);
            }
        } finally {
            System.setProperty("hyshop.server", server.url());
        }
    }

    private static GoodsDetailActivity detail(String id) throws Exception {
        final GoodsDetailActivity d = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("goods_key", id)).setup().get();
        // A non-empty goods name is the sign that the detail answer has been bound to the screen.
        waitFor(() -> text(root(d), R.id.goods_name).length() > 0);
        return d;
    }

    @Test
    public void goodsDetailShowsTheGoodsAndItsPopups() throws Exception {
        GoodsDetailActivity d = detail("101");
        View root = root(d);
        assertEquals("东北长粒香大米", text(root, R.id.goods_name));
        assertEquals("49.9", text(root, R.id.goods_price));
        assertEquals("市场价：89RMB", text(root, R.id.market_price));
        assertEquals("购买最高可得49积分", text(root, R.id.tv_goods_detail_points));
        assertEquals(3, ((GridView) d.findViewById(R.id.similar_goods)).getAdapter().getCount());
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_tags).getVisibility());
        assertEquals("产地直发", find(d.findViewById(R.id.goods_tag), "产地直发").getText().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_product_detail_attr).getVisibility());
        // The goods description is handed to the WebView through loadDataWithBaseURL, so the check
        // reads that call's data.
        assertTrue(shadowOf(d.<WebView>findViewById(R.id.wb_goods)).getLastLoadDataWithBaseURL().data.contains("当季新米"));

        // Each info row opens a PopupWindow, read back as the latest one from the application's
        // shadow. Each is closed before the next row is clicked.
        d.findViewById(R.id.ll_goods_detail_points).performClick();
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        assertEquals("购买最高可得49积分", text(pop.getContentView(), R.id.tv_pop_points));
        pop.dismiss();
        d.findViewById(R.id.ll_buy_need_know).performClick();
        pop = shadowOf(app()).getLatestPopupWindow();
        assertEquals("购买须知", text(pop.getContentView(), R.id.tv_pop_title));
        assertTrue(text(pop.getContentView(), R.id.tv_attr).contains("满99元包邮"));
        pop.getContentView().findViewById(R.id.bt_attr).performClick();
        d.findViewById(R.id.ll_tags).performClick();
        pop = shadowOf(app()).getLatestPopupWindow();
        assertEquals("基础服务", text(pop.getContentView(), R.id.tv_pop_title));
        assertEquals(2, ((RecyclerView) pop.getContentView().findViewById(R.id.rc_product_attr)).getAdapter().getItemCount());
        pop.dismiss();
        d.findViewById(R.id.ll_product_detail_attr).performClick();
        pop = shadowOf(app()).getLatestPopupWindow();
        assertEquals("产品参数", text(pop.getContentView(), R.id.tv_pop_title));
        assertEquals(2, ((RecyclerView) pop.getContentView().findViewById(R.id.rc_product_attr)).getAdapter().getItemCount());
        pop.dismiss();

        ((GridView) d.findViewById(R.id.similar_goods)).performItemClick(null, 0, 0);
        assertEquals("102", shadowOf(d).getNextStartedActivity().getStringExtra("goods_key"));
        // A guest is sent to log in from the coupon row and the cart.
        d.findViewById(R.id.ll_goods_detail_coupon).performClick();
        assertEquals(LoginAndRegisterActivity.class.getName(), started(d));
        d.findViewById(R.id.tv_goods_car).performClick();
        assertEquals(LoginAndRegisterActivity.class.getName(), started(d));
    }

    @Test
    public void aDetailThatFailedToLoadOpensNoPopup() throws Exception {
        System.setProperty("hyshop.server", "http://127.0.0.1:1");
        try {
            GoodsDetailActivity d = Robolectric.buildActivity(GoodsDetailActivity.class, new Intent().putExtra("goods_key", "101")).setup().get();
            // Waiting for the network toast ensures the failed load has finished before the rows
            // are clicked.
            waitFor(() -> "请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
            for (int id : new int[]{R.id.ll_goods_detail_points, R.id.ll_buy_need_know, R.id.ll_tags, R.id.ll_product_detail_attr}) {
                d.findViewById(id).performClick();
            }
            // With no goods data bound, none of the four rows opens a popup.
            assertNull(shadowOf(app()).getLatestPopupWindow());
        } finally {
            System.setProperty("hyshop.server", server.url());
        }
    }

    @Test
    public void aLoggedInUserSeesCouponsAndOpensThem() throws Exception {
        login();
        GoodsDetailActivity d = detail("101");
        // A logged-in user sees the coupon summary in place of the guest text.
        assertTrue(text(root(d), R.id.tv_goods_detail_coupon).startsWith("您有"));
        d.findViewById(R.id.ll_goods_detail_coupon).performClick();
        Intent next = shadowOf(d).getNextStartedActivity();
        assertEquals(CouponActivity.class.getName(), next.getComponent().getClassName());
        // The coupon page URL carries the logged-in user's mobile number as a query parameter.
        assertTrue(next.getStringExtra("coupon_url").contains("mobile=136"));
    }

    /**
     * Clicks button (add to cart or buy now) to open the choice dialog, then in attribute row i
     * clicks the tag at position tags[i]. Rows beyond tags.length stay unpicked, so passing no
     * tags picks nothing. The cast fails if the latest dialog is of another type.
     */
    private static ChoiceGoodsDialog choose(GoodsDetailActivity d, int button, int... tags) {
        d.findViewById(button).performClick();
        ChoiceGoodsDialog dialog = (ChoiceGoodsDialog) ShadowDialog.getLatestDialog();
        LinearLayout rows = dialog.findViewById(R.id.goods_tag_ll);
        for (int i = 0; i < tags.length; i++) {
            ((ViewGroup) rows.getChildAt(i).findViewById(R.id.goods_tag)).getChildAt(tags[i]).performClick();
        }
        return dialog;
    }

    @Test
    public void addToCartCountsOnTheDetailScreen() throws Exception {
        String token = login();
        final GoodsDetailActivity d = detail("105");
        // Goods 105 has no tags, so the tag row is hidden.
        assertEquals(View.GONE, d.findViewById(R.id.ll_tags).getVisibility());
        // Tag 1 in the first row and tag 0 in the second select the price entry shown as 59.9.
        ChoiceGoodsDialog dialog = choose(d, R.id.add_cart, 1, 0);
        assertEquals("59.9", text(dialog.getWindow().getDecorView(), R.id.dialog_goods_price));
        // Raises the quantity from 1 to 2; after adding, the detail screen shows that 2.
        dialog.findViewById(R.id.add).performClick();
        dialog.findViewById(R.id.choice_sure).performClick();
        waitFor(() -> "添加购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!dialog.isShowing());
        assertEquals("2", find(root(d), "2").getText().toString());
        // Reads the cart back from the server with the user's token to confirm the add reached it.
        assertTrue(call("100022", "token", token).contains("\"10503\""));
    }

    @Test
    public void aChoiceWithoutPriceEntryIsRefused() throws Exception {
        login();
        GoodsDetailActivity d = detail("105");
        // No tags picked means no price entry matches, so confirming is refused.
        ChoiceGoodsDialog dialog = choose(d, R.id.add_cart);
        dialog.findViewById(R.id.choice_sure).performClick();
        assertEquals("没有该类型商品", ShadowToast.getTextOfLatestToast());
        // 15mm+ and 4盒 ("2,12") has no price entry; the earlier match "1,11" does not carry over.
        dialog = choose(d, R.id.add_cart, 0, 0);
        // Tag 0 in both rows matches a price entry, shown as 39.9.
        assertEquals("39.9", text(dialog.getWindow().getDecorView(), R.id.dialog_goods_price));
        LinearLayout rows = dialog.findViewById(R.id.goods_tag_ll);
        ((ViewGroup) rows.getChildAt(0).findViewById(R.id.goods_tag)).getChildAt(1).performClick();
        ((ViewGroup) rows.getChildAt(1).findViewById(R.id.goods_tag)).getChildAt(1).performClick();
        // Cleared so the refusal toast below cannot be the one left from the first attempt.
        ShadowToast.reset();
        dialog.findViewById(R.id.choice_sure).performClick();
        assertEquals("没有该类型商品", ShadowToast.getTextOfLatestToast());
        // A refused choice keeps the dialog open.
        assertTrue(dialog.isShowing());
        // Goods without attribute classes take the first price entry.
        GoodsDetailBean plain = new Gson().fromJson("{\"name\":\"n\",\"picList\":[],\"attrClassList\":[],"
                + "\"priceList\":[{\"id\":\"7\",\"attrids\":\"\",\"price\":\"1250\"}]}", GoodsDetailBean.class);
        // The price "1250" is shown as "12.5", that is, the stored value divided by 100.
        ChoiceGoodsDialog single = new ChoiceGoodsDialog(d, plain, "t");
        single.show();
        assertEquals("12.5", text(single.getWindow().getDecorView(), R.id.dialog_goods_price));
    }

    @Test
    public void aChoiceWithTheLargerIdFirstIsAddedAndAFailedAddEndsTheLoading() throws Exception {
        String token = login();
        GoodsDetailActivity d = detail("105");
        // The first row holds the larger id: the picks 12 and 5 are the price entry "5,12".
        GoodsDetailBean goods = new Gson().fromJson("{'name':'n','picList':[],'attrClassList':[{'name':'规格','attrList':[{'id':'12','name':'4盒'}]},"
                + "{'name':'果径','attrList':[{'id':'5','name':'12mm+'}]}],'priceList':[{'id':'10502','attrids':'5,12','price':'7590'}]}", GoodsDetailBean.class);
        // Built directly so the test controls the attribute rows and price list; the token is the
        // logged-in user's.
        ChoiceGoodsDialog dialog = new ChoiceGoodsDialog(d, goods, token);
        dialog.show();
        LinearLayout rows = dialog.findViewById(R.id.goods_tag_ll);
        // Picks tag 0 in both rows: id 12 from the first row and 5 from the second.
        for (int i = 0; i < 2; i++) ((ViewGroup) rows.getChildAt(i).findViewById(R.id.goods_tag)).getChildAt(0).performClick();
        dialog.findViewById(R.id.choice_sure).performClick();
        waitFor(() -> "添加购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful add closes the dialog (as the cart test shows), so it is shown again for
        // the failing attempt.
        dialog.show();
        System.setProperty("hyshop.server", "http://127.0.0.1:1");
        try {
            dialog.findViewById(R.id.choice_sure).performClick();
            waitFor(() -> "请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("hyshop.server", server.url());
        }
        // After the failed add, the activity's loading dialog must be hidden again.
        assertFalse(d.loadingDialog.isShowing());
    }

    @Test
    public void buyNowOpensTheOrderPreview() throws Exception {
        login();
        final GoodsDetailActivity d = detail("109");
        choose(d, R.id.buy_now, 0, 1).findViewById(R.id.choice_sure).performClick();
        // One-slot array, because the lambda can only capture an effectively final variable. It
        // also keeps the intent, which getNextStartedActivity hands out only once.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(d).getNextStartedActivity()) != null);
        assertEquals(MakeSureOrderActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].getBooleanExtra("isBuyNow", false));
        // The order preview receives a serialized order whose total price is the string "8700".
        assertEquals("8700", ((OrderDetailBean) next[0].getSerializableExtra("get_data")).getTotalPrice());
    }

    @Test
    public void specialOffersListAndOpenTheGoods() throws Exception {
        final TeHuiActivity t = Robolectric.buildActivity(TeHuiActivity.class).setup().get();
        final RecyclerView rv = t.findViewById(R.id.rc_tehui);
        waitFor(() -> rv.getChildCount() > 0);
        assertEquals(4, count(t, R.id.rc_tehui));
        View first = rv.getChildAt(0);
        // Each row shows the offer price and the original price.
        assertEquals("39.9", text(first, R.id.tv_tehui_goods_price));
        assertEquals("原价:¥59.9", text(first, R.id.tv_tehui_goods_yuanjia));
        first.findViewById(R.id.tv_tehui_buy).performClick();
        assertEquals("101", shadowOf(t).getNextStartedActivity().getStringExtra("goods_key"));
        // Load-more swaps in a new adapter, as in the goods lists.
        final RecyclerView.Adapter before = rv.getAdapter();
        t.loadMore();
        waitFor(() -> rv.getAdapter() != before);
        assertEquals(4, count(t, R.id.rc_tehui));
    }

    @Test
    public void commentsAndTheReviewersPage() throws Exception {
        GoodsCommentActivity c = Robolectric.buildActivity(GoodsCommentActivity.class).setup().get();
        // The comment screen has five pages; the first fragment's list holds ten comments.
        assertEquals(5, ((ViewPager) c.findViewById(R.id.pager)).getAdapter().getCount());
        View page = c.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView rv = page.findViewById(R.id.list);
        assertEquals(10, rv.getAdapter().getItemCount());
        // Tapping a reviewer's picture opens that person's page.
        rv.getChildAt(0).findViewById(R.id.person_iv).performClick();
        assertEquals(PersonIndexActivity.class.getName(), started(c));
        // Built without extras; the title and list come from the server answer.
        PersonIndexActivity p = Robolectric.buildActivity(PersonIndexActivity.class).setup().get();
        assertEquals("sunny", text(root(p), R.id.title_image_content));
        assertEquals(3, count(p, R.id.list));
        SearchGoodsListResultActivity r = Robolectric.buildActivity(SearchGoodsListResultActivity.class).setup().get();
        assertEquals("搜索结果", text(root(r), R.id.title_image_content));
    }

    @Test
    public void detailFragmentsShowTheGoodsCommentsAndNotice() throws Exception {
        final GoodsDetailActivity d = detail("101");
        final GoodsDetailFragmentOne one = new GoodsDetailFragmentOne();
        one.setGoodsId("101");
        GoodsDetailFragmentTwo two = new GoodsDetailFragmentTwo();
        two.setGoodsId("101");
        // Both fragments are added to the detail activity's content container and attached
        // synchronously.
        d.getSupportFragmentManager().beginTransaction().add(android.R.id.content, one).add(android.R.id.content, two).commitNow();
        // getGoods stays null until the fragment's detail request is bound.
        waitFor(() -> one.getGoods() != null);
        assertEquals("来自 黑土地", text(one.getView(), R.id.goods_source));
        assertEquals("保质期", find(one.getView(), "保质期").getText().toString());
        LinearLayout comments = one.getView().findViewById(R.id.comment_ll);
        assertEquals(2, comments.getChildCount());
        assertEquals("冰城小王", text(comments.getChildAt(0), R.id.person_name));
        // The first comment carries two images.
        assertEquals(2, ((ViewGroup) comments.getChildAt(0).findViewById(R.id.comment_image_ll)).getChildCount());
        // A detail answer without a comment list shows the goods all the same.
        one.getGoods().setJudgeList(null);
        // initGoods is private, so it is reached by reflection and run again on goods whose
        // comment list is now null. Any exception it throws surfaces as an
        // InvocationTargetException and fails the test.
        Method initGoods = GoodsDetailFragmentOne.class.getDeclaredMethod("initGoods");
        initGoods.setAccessible(true);
        initGoods.invoke(one);
        final WebView web = two.getView().findViewById(R.id.wb_goods);
        // The description is loaded as text, not as a URL whose '%' and '#' would be read as escapes.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(one.getGoods().getContent()));
        // The buy-notice row opens a BuyNoticeDialog, and its close button hides it.
        one.getView().findViewById(R.id.buy_notice_ll).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof BuyNoticeDialog);
        notice.findViewById(R.id.dialog_close).performClick();
        assertTrue(!notice.isShowing());
        // The more-comments link opens the comment screen.
        one.getView().findViewById(R.id.more_comment).performClick();
        assertEquals(GoodsCommentActivity.class.getName(), started(d));
    }

    @Test
    public void reviewNeedsTextAndTakesPictures() throws Exception {
        IssueGoodsActivity a = Robolectric.buildActivity(IssueGoodsActivity.class).setup().get();
        // Submitting with an empty text only toasts.
        a.findViewById(R.id.title_text_right).performClick();
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.no_name_issue).performClick();
        LinearLayout images = a.findViewById(R.id.add_image_ll);
        // Child 0 is the add slot; each accepted picture adds one child, so the count goes from 1
        // to 2 to 3.
        images.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SelectPicDialog);
        dialog.findViewById(R.id.pick_photo).performClick();
        // Runs the work posted by the click so the picker intent has been started before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A gallery pick returns a content URI in the result data.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        assertEquals(2, images.getChildCount());
        // The camera hands back a thumbnail; a cancelled pick adds nothing.
        images.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent shot = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        Bitmap thumb = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The camera returns its thumbnail as the "data" extra.
        shadowOf(a).receiveResult(shot, Activity.RESULT_OK, new Intent().putExtra("data", thumb));
        assertEquals(3, images.getChildCount());
        images.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pick_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A cancelled result with null data leaves the count at 3.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(3, images.getChildCount());
        ((EditText) a.findViewById(R.id.issue_et)).setText("好");
        ShadowToast.reset();
        a.findViewById(R.id.title_text_right).performClick();
        // With text entered, submitting raises no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
