/*
 * Robolectric tests covering the cart, the checkout confirmation, WeChat payment and its result
 * pages, the order list and detail, the customer-service dialog and order search. Server state is
 * set up through call requests to the test server and the shared login and address helpers from
 * AddressTest. Each screen is started from the intent the previous screen queued, so the test
 * follows the app's own navigation. Asynchronous loads are awaited with waitFor, and frame
 * advances the main looper so that posted and delayed work runs. shopper, placeOrder and twoOrders
 * build on one another to give known totals, such as 103.80 before discounts.
 */
package valrilio.shop.com.hyshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import shopstub.TestPayments;
import valrilio.shop.com.hyshop.activity.*;
import valrilio.shop.com.hyshop.adapter.GoodsListItemAdapter;
import valrilio.shop.com.hyshop.adapter.ShoppingCarAdapter;
import valrilio.shop.com.hyshop.bean.CouponBean;
import valrilio.shop.com.hyshop.bean.OrderDetailBean;
import valrilio.shop.com.hyshop.bean.OrderDetailMerBean;
import valrilio.shop.com.hyshop.bean.OrderMerBean;
import valrilio.shop.com.hyshop.bean.event.ClosePayEvent;
import valrilio.shop.com.hyshop.bean.event.OrderFreshEvent;
import valrilio.shop.com.hyshop.dialog.CallKeFuDialog;
import valrilio.shop.com.hyshop.fragment.ShoppingCarFragment;
import valrilio.shop.com.hyshop.tool.SharedPrefsUtil;
import valrilio.shop.com.hyshop.wxapi.WXPayEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valrilio.shop.com.hyshop.AddressTest.*;

public class OrderTest extends AppTestBase {

    /**
     * A null intent is allowed; Robolectric then supplies a default intent for the class.
     */
    private static <T extends Activity> T start(Class<T> c, Intent in) {
        return Robolectric.buildActivity(c, in).setup().get();
    }

    /**
     * Removes the next queued start, checks its target class and returns it, so it can be passed
     * straight to start.
     */
    private static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    private static void frame() {
        // Advancing the paused main looper's clock by 20 ms runs work that views post for the next
        // frame or after a short delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static void cart(String... skuNum) throws Exception {
        // Arguments come in goodsId and quantity pairs. cart("10101", "1", "10401", "2") makes two
        // requests, and an odd count throws on skuNum[i + 1].
        for (int i = 0; i < skuNum.length; i += 2) call("100020", "goodsId", skuNum[i], "num", skuNum[i + 1]);
    }

    private static ShoppingCarActivity cartScreen(int merchants) throws Exception {
        ShoppingCarActivity a = start(ShoppingCarActivity.class, null);
        RecyclerView l = (RecyclerView) a.findViewById(R.id.shopping_car_list);
        // Both the adapter count and the laid-out child count must reach the merchant count,
        // because line() reads child views that exist only after layout.
        waitFor(() -> l.getAdapter() != null && l.getAdapter().getItemCount() == merchants && l.getChildCount() == merchants);
        return a;
    }

    private static View line(ShoppingCarActivity a, int merchant) {
        RecyclerView l = (RecyclerView) a.findViewById(R.id.shopping_car_list);
        // The first goods line inside the given merchant's card.
        return ((ViewGroup) l.getChildAt(merchant).findViewById(R.id.goods_item_content)).getChildAt(0);
    }

    /** Two addresses (张三 the default) and two goods of two merchants in the cart: 59.90 + 35.90 + 8.00 postage. */
    private static void shopper() throws Exception {
        loginWithAreas();
        addAddress("李四", "13900001111", false);
        addAddress("张三", "13800002222", true);
        cart("10101", "1", "10401", "1");
    }

    /** An unpaid order of the cart with the best coupon and all points: 103.80 - 15.57 - 10.00 = 78.23. */
    private static String placeOrder() throws Exception {
        // Takes the id of the first ticket in the reply's ticketList. The order then uses that
        // ticket along with 1000 points, which is 10.00 at one fen per point.
        String ticket = new JSONObject(call("100059", "payType", "1", "goodsList", "[]")).getJSONArray("ticketList").getJSONObject(0).getString("id");
        return new JSONObject(call("100060", "goodsList", "[]", "usePointFlag", "1", "pointNum", "1000",
                "addressId", addresses().getJSONObject(0).getString("id"), "ticketId", ticket)).getString("orderId");
    }

    private static JSONObject detail(String orderId) throws Exception {
        return new JSONObject(call("100068", "orderId", orderId, "orderType", "2"));
    }

    @Test
    public void cartGroupsByMerchantAndRetotalsOnSelectionAndQuantity() throws Exception {
        loginWithAreas();
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.shoppingcar_rb).performClick();
        // The cart tab's fragment is tagged with the radio button's id written as a string.
        String tag = R.id.shoppingcar_rb + "";
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        View tab = main.getSupportFragmentManager().findFragmentByTag(tag).getView();
        waitFor(() -> tab.findViewById(R.id.notice_layout).getVisibility() == View.VISIBLE);
        // Inside the main tab, the cart has no back arrow.
        assertEquals(View.GONE, tab.findViewById(R.id.title_image_left).getVisibility());
        assertEquals("购物车还是空的", text(tab, R.id.notice_tv));
        tab.findViewById(R.id.goto_index).performClick();
        // The empty-cart button goes back to MainActivity with isShopCar set.
        assertTrue(next(main, MainActivity.class).getBooleanExtra("isShopCar", false));

        // Quantities 1 and 2 give 59.90 + 2 × 35.90 = 131.70 over 3 items, which is the total and
        // count checked below.
        cart("10101", "1", "10401", "2");
        ShoppingCarActivity a = cartScreen(2);
        RecyclerView list = (RecyclerView) a.findViewById(R.id.shopping_car_list);
        assertEquals("龙江石化", text(list.getChildAt(0), R.id.shop_name));
        assertEquals("北方能源", text(list.getChildAt(1), R.id.shop_name));
        assertTrue(t(a, R.id.total_paly_tv).endsWith("¥131.70"));
        assertEquals("结算(3)", t(a, R.id.sure_pay));
        // Unchecking the second merchant leaves only 59.90 and 1 item.
        list.getChildAt(1).findViewById(R.id.shop_check).performClick();
        assertEquals("结算(1)", t(a, R.id.sure_pay));
        assertTrue(t(a, R.id.total_paly_tv).endsWith("¥59.90"));
        a.findViewById(R.id.select_all_iv).performClick();
        // Select-all does not retotal right away. The count is right only after frame lets the
        // rows bind again.
        frame(); // select-all retotals when the rows are bound again
        assertEquals("结算(3)", t(a, R.id.sure_pay));
        // Adding one to the first line gives 2 × 59.90 + 2 × 35.90 = 191.60 over 4 items.
        line(a, 0).findViewById(R.id.add).performClick();
        assertEquals("结算(4)", t(a, R.id.sure_pay));
        assertTrue(t(a, R.id.total_paly_tv).endsWith("¥191.60"));
        // Tapping the first line deselects it, which leaves the second merchant's 2 items.
        line(a, 0).performClick();
        assertEquals("结算(2)", t(a, R.id.sure_pay));
    }

    @Test
    public void aRecreatedCartScreenKeepsOneCartWithItsBackArrow() {
        // recreate() destroys the activity and rebuilds it from saved state. The assertions check
        // that the restored fragment is not added a second time.
        ShoppingCarActivity a = Robolectric.buildActivity(ShoppingCarActivity.class).setup().recreate().get();
        assertEquals(1, a.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ShoppingCarFragment).count());
        assertEquals(View.VISIBLE, a.findViewById(R.id.title_image_left).getVisibility());
    }

    @Test
    public void aLargeCartIsTotalledToTheCent() {
        OrderMerBean[] mers = new Gson().fromJson("[{'cartList':[{'price':'1646821','num':'2','buySelect':true},"
                + "{'price':'1640613','num':'1','buySelect':true}]}]", OrderMerBean[].class);
        ShoppingCarAdapter adapter = new ShoppingCarAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(mers), null);
        TextView total = new TextView(RuntimeEnvironment.getApplication());
        adapter.setTotalView(total);
        // getTotal writes its result into the view set just before, and not into a return value
        // that this test reads.
        adapter.getTotal();
        assertTrue(total.getText().toString().endsWith("¥49342.55"));
    }

    @Test
    public void deletingCartLinesAsksFirstThenReloads() throws Exception {
        shopper();
        ShoppingCarActivity a = cartScreen(2);
        // The right title text switches the cart into edit mode, and its label shows the way out.
        a.findViewById(R.id.title_text_right).performClick();
        assertEquals("完成", t(a, R.id.title_text_right));
        // In edit mode, tapping a line marks it for deletion.
        line(a, 1).performClick();
        a.findViewById(R.id.delete_tv).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("确认想删除这一种宝贝吗？", t(d, R.id.dialog_message));
        assertEquals("残忍的丢弃", t(d, R.id.yes));
        d.findViewById(R.id.yes).performClick();
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.shopping_car_list)).getAdapter().getItemCount() == 1);
        // The reply to this request reports the server's own cart count, so the deletion is
        // checked on the server as well as on screen.
        assertEquals("1", new JSONObject(call("100022")).getString("cartNum"));
    }

    @Test
    public void editAndPayWorkBeforeTheCartHasLoaded() throws Exception {
        login();
        // The cart can never load against a closed port. The finally block puts the test server
        // back even when an assertion fails.
        System.setProperty("hyshop.server", "http://127.0.0.1:1");
        try {
            ShoppingCarActivity a = start(ShoppingCarActivity.class, null);
            a.findViewById(R.id.title_text_right).performClick();
            assertEquals("完成", t(a, R.id.title_text_right));
            a.findViewById(R.id.title_text_right).performClick();
            a.findViewById(R.id.sure_pay).performClick();
            // Pressing pay on a cart that never loaded must end with the latest dialog closed, and
            // must not throw.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.setProperty("hyshop.server", server.url());
        }
    }

    @Test
    public void checkoutConfirmsWithTheChosenAddressCouponAndPointsThenOpensPay() throws Exception {
        shopper();
        ShoppingCarActivity cart = cartScreen(2);
        cart.findViewById(R.id.sure_pay).performClick();
        // peekNextStartedActivity leaves the intent queued, so next() can still take it on the
        // following line.
        waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        MakeSureOrderActivity m = start(MakeSureOrderActivity.class, next(cart, MakeSureOrderActivity.class));
        assertEquals("张三", t(m, R.id.address_name));
        assertEquals("吉林省长春市宽城区人民大街1号", t(m, R.id.address_detail));
        assertEquals("共2件", t(m, R.id.goods_total_number));
        m.findViewById(R.id.more_ll).performClick();
        GoodsListActivity goods = start(GoodsListActivity.class, next(m, GoodsListActivity.class));
        assertEquals("龙江石化", text(row(goods, R.id.list, 0), R.id.group_name));
        // The best of the three usable coupons is preselected: 8.5折 takes 15.57 off 103.80.
        assertEquals("-15.57(全场8.5折券)", t(m, R.id.tv_shiwu_use_coupon));
        assertEquals("88.23", t(m, R.id.tv_need_pay));

        // Job 38: another address, picked in the manager's select mode.
        m.findViewById(R.id.my_address_ll).performClick();
        AddressMangerActivity manager = start(AddressMangerActivity.class, next(m, AddressMangerActivity.class));
        row(manager, R.id.address_list, 1).performClick();
        // Picking a row closes the manager, and the confirmation screen then shows the chosen
        // address.
        assertTrue(manager.isFinishing());
        assertEquals("李四", t(m, R.id.address_name));

        m.findViewById(R.id.rl_shiwu_coupon).performClick();
        Intent choose = next(m, UseCouponActivity.class);
        UseCouponActivity coupons = start(UseCouponActivity.class, choose);
        row(coupons, R.id.list, 1).performClick();
        // The coupon screen's result code and intent are handed back by hand, because Robolectric
        // does not return results between separately built activities.
        shadowOf(m).receiveResult(choose, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // The second coupon takes 15.00 off, so 103.80 becomes 88.80; turning points on removes
        // 10.00 more, giving 78.80.
        assertEquals("88.80", t(m, R.id.tv_need_pay));
        m.findViewById(R.id.rl_shiwu_point).performClick();
        assertEquals("78.80", t(m, R.id.tv_need_pay));

        m.findViewById(R.id.pay_button).performClick();
        // Pressing pay closes the confirmation screen once the order has been created.
        waitFor(m::isFinishing);
        // The pay screen's order_data extra is the new order's id, which is used to fetch the
        // stored order.
        JSONObject o = detail(next(m, ChoicePayActivity.class).getStringExtra("order_data"));
        assertFalse(SharedPrefsUtil.getValue(m, "isQuick", true));
        assertEquals("李四", o.getString("contract"));
        // The server stores amounts in fen: 7880 is the 78.80 paid, 1500 the coupon and 1000 the
        // points.
        assertEquals("7880", o.getString("payPrice"));
        assertEquals("1500", o.getString("amount"));
        assertEquals("1000", o.getString("pointsAmount"));
    }

    private static MakeSureOrderActivity confirm(String total, int points, String tickets, String addresses) {
        // Builds an order with one goods item priced at the whole total and no postage, so the
        // amount due depends only on the coupons and points. The screen is opened directly through
        // GET_DATA, without going through the cart.
        String json = "{'totalPrice':'" + total + "','postPrice':'0','points':" + points + ",'addressList':" + addresses
                + ",'ticketList':" + tickets + ",'summaryList':[],'merchantList':[{'name':'m','goodsList':[{'id':'1','price':'"
                + total + "','num':'1','picUrl':'" + server.url() + "/img/g.png'}]}]}";
        Intent in = new Intent(RuntimeEnvironment.getApplication(), MakeSureOrderActivity.class)
                .putExtra(MakeSureOrderActivity.GET_DATA, new Gson().fromJson(json, OrderDetailBean.class));
        return start(MakeSureOrderActivity.class, in);
    }


    @Test
    public void aReboundOrderGoodsRowKeepsItsNewPicture() throws Exception {
        freshImageLoader();
        String img = server.url() + "/img/rebound-goods-";
        OrderDetailMerBean[] mers = new Gson().fromJson("[{'name':'m','goodsList':[{'name':'a','price':'100','num':'1','picUrl':'" + img
                + "a.png'},{'name':'b','price':'200','num':'1','picUrl':'" + img + "b.png'}]}]", OrderDetailMerBean[].class);
        Bitmap second = image(img + "b.png");
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        GoodsListItemAdapter adapter = new GoodsListItemAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(mers));
        // Positions 1 and 2 share a view type, so one holder can be bound to both in turn.
        BaseViewHolder row = adapter.onCreateViewHolder(list, adapter.getItemViewType(1));
        adapter.onBindViewHolder(row, 1);
        adapter.onBindViewHolder(row, 2); // rebound before the first goods' picture has come
        image(img + "a.png");
        // The picture for the first goods arrives after the row was rebound, and must not replace
        // the second goods' picture.
        assertSame(second, bitmap(row.itemView, R.id.iv_goods_item_pic));
    }
    @Test
    public void confirmArithmeticOfCouponsAndPointsAndTheMissingAddress() {
        String cash = "{'id':7,'sortCode':'CASH_TICKET','price':'500','name':'c'}";
        String both = "[" + cash + ",{'id':8,'sortCode':'DISCOUNT_TICKET','price':'2000','discount':'850','disPrice':5000,'name':'d'}]";
        String home = "[{'id':'1','name':'n','mobile':'13800001111','address':'a'}]";
        // A cash coupon needs more than its face value; a discount needs its threshold and is capped at its price.
        assertEquals("5.00", t(confirm("500", 0, "[" + cash + "]", home), R.id.tv_need_pay));
        assertEquals("5.01", t(confirm("1001", 0, "[" + cash + "]", home), R.id.tv_need_pay));
        // At 50.00 the discount coupon reaches its 50.00 threshold: 15% off is 7.50, giving 42.50,
        // which beats the cash coupon's 45.00. At 200.00, 15% would be 30.00 but is capped at
        // 20.00, giving 180.00.
        assertEquals("42.50", t(confirm("5000", 0, both, home), R.id.tv_need_pay));
        assertEquals("180.00", t(confirm("20000", 0, both, home), R.id.tv_need_pay));
        // Points pay 1 fen each, but never the last 0.01.
        MakeSureOrderActivity m = confirm("600", 1000, "[]", home);
        m.findViewById(R.id.rl_shiwu_point).performClick();
        // 1000 points would pay 10.00 of a 6.00 order. The amount due stops at 0.01, while the
        // points line reads -¥6.0.
        assertEquals("0.01", t(m, R.id.tv_need_pay));
        assertEquals("-¥6.0", t(m, R.id.tv_jifen_dikou));
        // A second tap turns points off and brings back the full 6.00.
        m.findViewById(R.id.rl_shiwu_point).performClick();
        assertEquals("6.00", t(m, R.id.tv_need_pay));

        MakeSureOrderActivity none = confirm("600", 0, "[]", "[]");
        none.findViewById(R.id.pay_button).performClick();
        assertEquals("请先填写收货地址", ShadowToast.getTextOfLatestToast());
        none.findViewById(R.id.no_address_tv).performClick();
        // Tapping the missing-address text opens the address manager in select mode.
        assertTrue(next(none, AddressMangerActivity.class).getBooleanExtra(AddressMangerActivity.SELECTTAG, false));
    }

    @Test
    public void aPickedCouponOfAnotherKindAppliesAndEachGoodsRowGetsItsOwnPicture() throws Exception {
        freshImageLoader();
        String pic = server.url() + "/img/row";
        String json = "{'totalPrice':'5000','points':0,'addressList':[],'ticketList':[{'id':7,'sortCode':'CASH_TICKET','price':'500','name':'c'}],"
                + "'summaryList':[],'merchantList':[{'name':'m','goodsList':[{'id':'1','price':'2000','num':'1','picUrl':'" + pic + "A.png'},"
                + "{'id':'2','price':'3000','num':'1','picUrl':'" + pic + "B.png'}]}]}";
        MakeSureOrderActivity m = start(MakeSureOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), MakeSureOrderActivity.class)
                .putExtra(MakeSureOrderActivity.GET_DATA, new Gson().fromJson(json, OrderDetailBean.class)));
        // 50.00 less the 5.00 cash coupon preselected from ticketList.
        assertEquals("45.00", t(m, R.id.tv_need_pay));
        m.findViewById(R.id.rl_shiwu_coupon).performClick();
        // The picked coupon is returned with result code 1. A FULL_TICKET worth 3.00 takes the
        // total from 50.00 to 47.00.
        shadowOf(m).receiveResult(next(m, UseCouponActivity.class), 1, new Intent().putExtra("is_select", true).putExtra("select_bean",
                new Gson().fromJson("{'id':9,'sortCode':'FULL_TICKET','price':'300','name':'o'}", CouponBean.class)));
        assertEquals("47.00", t(m, R.id.tv_need_pay));
        ViewGroup rows = (ViewGroup) m.findViewById(R.id.single_ll);
        for (int i = 0; i < 2; i++) {
            // Child 0 of single_ll is the merchant name, so goods row i is child i + 1.
            ImageView image = (ImageView) rows.getChildAt(i + 1).findViewById(R.id.iv_goods_item_pic);  // after the merchant name
            // frame runs inside the poll because the image is delivered by delayed main-looper
            // work that only runs when the clock advances.
            waitFor(() -> { frame(); return ((BitmapDrawable) image.getDrawable()).getBitmap() != null; });  // the loader hands out after a delay
        }
    }

    private static ChoicePayActivity payWithWeChat(String orderId) throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ChoicePayActivity.class).putExtra("order_data", orderId);
        ChoicePayActivity pay = start(ChoicePayActivity.class, in);
        pay.findViewById(R.id.pay_wx).performClick();
        // The notice text is filled in only when the WeChat attempt has finished, so a non-empty
        // text marks that point.
        waitFor(() -> !t(pay, R.id.pay_notice).isEmpty());
        return pay;
    }

    @Test
    public void wechatPayWithoutWeChatSaysSoAndTheOrderStaysUnpaid() throws Exception {
        shopper();
        String orderId = placeOrder();
        ChoicePayActivity pay = payWithWeChat(orderId);
        assertEquals("未能调起微信支付，请确认已安装微信", t(pay, R.id.pay_notice));
        // The app registers with WeChat before sendReq; with no signed WeChat installed the SDK refuses it.
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(l -> l.msg.equals("register app failed for wechat app signature check failed")));
        assertEquals("¥78.23", t(pay, R.id.pay_money));
        // The amount and order number are stored in preferences under wxPay keys, where they stay
        // after the pay screen is gone.
        assertEquals("78.23", SharedPrefsUtil.getValue(pay, "wxPayMoney", ""));
        assertEquals(detail(orderId).getString("orderNo"), SharedPrefsUtil.getValue(pay, "wxPayOrderNo", ""));
        // Status "1" shows that the failed WeChat call left the order unpaid.
        assertEquals("1", detail(orderId).getString("status"));
        // Posting ClosePayEvent on the default bus finishes the pay screen.
        EventBus.getDefault().post(new ClosePayEvent());
        assertTrue(pay.isFinishing());
    }

    /** Plays WeChat's part: a PayResp with this errCode arrives at WXPayEntryActivity. */
    private static Intent payResult(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        WXPayEntryActivity entry = start(WXPayEntryActivity.class, null);
        entry.onResp(resp);
        // Idling 300 ms of looper time lets the entry activity's delayed handling run, including
        // finishing itself and starting the next page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(entry.isFinishing());
        // Returns null when the entry activity started nothing, as it does for a failed errCode.
        return shadowOf(entry).getNextStartedActivity();
    }

    @Test
    public void paymentResultOpensTheSuccessPageByKindOrSaysItFailed() throws Exception {
        shopper();
        String orderId = placeOrder();
        ChoicePayActivity pay = payWithWeChat(orderId);
        // The order is marked paid on the server first, so the success page can load a paid order.
        TestPayments.payOrder(server, orderId);
        SharedPrefsUtil.putValue(pay, "isQuick", false);
        Intent success = payResult(0);
        assertEquals(ShiWuPaySuccessActivity.class.getName(), success.getComponent().getClassName());
        // A successful result also finishes the pay screen that was still open.
        assertTrue(pay.isFinishing());
        ShiWuPaySuccessActivity s = start(ShiWuPaySuccessActivity.class, success);
        waitFor(() -> "78.23".equals(t(s, R.id.tv_shiwu_pay_amount)));
        row(s, R.id.shiwu_pay_list, 0).performClick();
        // The first row opens goods detail with the goods id as its extra.
        assertEquals("101", next(s, GoodsDetailActivity.class).getStringExtra(GoodsDetailActivity.GOODS_KEY));
        s.findViewById(R.id.tv_shiwu_pay_query_order).performClick();
        next(s, OrderListActivity.class);

        SharedPrefsUtil.putValue(pay, "isQuick", true);
        PlaySuccessActivity p = start(PlaySuccessActivity.class, payResult(0));
        assertEquals("78.23", t(p, R.id.pay_price));
        assertEquals("立即使用", t(p, R.id.complete));
        // When the result can't be fetched, the button only closes the page.
        Intent again = payResult(0);
        System.setProperty("hyshop.server", "http://127.0.0.1:1");
        try {
            PlaySuccessActivity off = start(PlaySuccessActivity.class, again);
            // loadingDialog is read directly; once it is hidden, the failed fetch has been
            // handled.
            waitFor(() -> !off.loadingDialog.isShowing());
            off.findViewById(R.id.complete).performClick();
            assertTrue(off.isFinishing());
            assertNull(shadowOf(off).getNextStartedActivity());
        } finally {
            System.setProperty("hyshop.server", server.url());
        }
        // errCode -2 starts nothing and only shows the failure toast.
        assertNull(payResult(-2));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    private static View card(OrderListActivity a, int index, String state) throws Exception {
        // Cards are read from the all-orders fragment's list, which holds orders of every state.
        RecyclerView list = (RecyclerView) a.allOrders.getView().findViewById(R.id.order_list);
        // Each poll advances the looper by one frame, because the list relayouts and state texts
        // change only when queued work runs.
        waitFor(() -> {
            frame();
            return list.getChildCount() > index && state.equals(text(list.getChildAt(index), R.id.order_state));
        });
        return list.getChildAt(index);
    }

    @Test
    public void myOrdersShowTheEmptyNoticeThenReloadOnOrderFresh() throws Exception {
        shopper();
        OrderListActivity a = start(OrderListActivity.class, null);
        View all = a.allOrders.getView();
        waitFor(() -> all.findViewById(R.id.notice_layout).getVisibility() == View.VISIBLE);
        assertEquals("快去购买你喜爱的商品吧～", text(all, R.id.notice_tv));
        // The empty order list also shows a list of 4 suggested goods.
        assertEquals(4, ((RecyclerView) all.findViewById(R.id.guess_list)).getAdapter().getItemCount());
        all.findViewById(R.id.notice_button).performClick();
        assertTrue(next(a, MainActivity.class).getBooleanExtra("isGoHome", false));

        placeOrder();
        // OrderFreshEvent makes every order tab reload, so the new order appears without
        // restarting the activity.
        EventBus.getDefault().post(new OrderFreshEvent());
        View c = card(a, 0, "待支付");
        assertEquals("共2件", text(c, R.id.order_goods_number));
        assertEquals("78.23", text(c, R.id.order_price));
        // One goods row per line of the two-merchant order.
        assertEquals(2, ((ViewGroup) c.findViewById(R.id.order_goods_item_ll)).getChildCount());
        waitFor(() -> ((RecyclerView) a.waitPayOrders.getView().findViewById(R.id.order_list)).getAdapter().getItemCount() == 1);
        // The awaiting-shipment tab stays empty, because the only order is unpaid.
        assertEquals(View.VISIBLE, a.waitSendOrders.getView().findViewById(R.id.notice_layout).getVisibility());
    }

    /** An unpaid order (the older) and a paid, shipped one (the newer). */
    private static String[] twoOrders() throws Exception {
        shopper();
        String unpaid = placeOrder();
        cart("10201", "1");
        // usePointFlag "2" with no ticket or points, for one more goods item. This order is then
        // paid and shipped so it sorts above the unpaid one in the list.
        String shipped = new JSONObject(call("100060", "goodsList", "[]", "usePointFlag", "2",
                "addressId", addresses().getJSONObject(0).getString("id"))).getString("orderId");
        TestPayments.payOrder(server, shipped);
        server.shipOrder(shipped);
        return new String[]{unpaid, shipped};
    }

    @Test
    public void pendingOrdersPayOrCancelAndShippedOnesConfirmReceipt() throws Exception {
        String[] ids = twoOrders();
        OrderListActivity a = start(OrderListActivity.class, null);
        // The newer, shipped order is card 0 and the older, unpaid one is card 1.
        View shipped = card(a, 0, "已发货"), pending = card(a, 1, "待支付");
        assertEquals(View.GONE, shipped.findViewById(R.id.order_buy).getVisibility());
        pending.findViewById(R.id.order_buy).performClick();
        assertEquals(ids[0], next(a, ChoicePayActivity.class).getStringExtra("order_data"));
        // Paying from the list clears isQuick, so the result page would be the goods-order success
        // page.
        assertFalse(SharedPrefsUtil.getValue(a, "isQuick", true));

        pending.findViewById(R.id.order_cannel).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("是否取消订单", t(d, R.id.dialog_message));
        d.findViewById(R.id.yes).performClick();
        // Once cancelled, the card reloads showing the closed state; confirming receipt moves the
        // shipped card to the success state.
        card(a, 1, "交易关闭");
        shipped.findViewById(R.id.order_issue).performClick();
        d = ShadowDialog.getLatestDialog();
        assertEquals("是否确认收货", t(d, R.id.dialog_message));
        d.findViewById(R.id.yes).performClick();
        card(a, 0, "交易成功");
    }

    @Test
    public void orderDetailShowsItsRowsAndTheLogisticsLink() throws Exception {
        String[] ids = twoOrders();
        OrderListActivity a = start(OrderListActivity.class, null);
        card(a, 1, "待支付").performClick();
        Intent open = next(a, OrderDetailActivity.class);
        assertEquals(ids[0], open.getStringExtra("order_data"));
        OrderDetailActivity d = start(OrderDetailActivity.class, open);
        waitFor(() -> "待支付".equals(t(d, R.id.order_detail_state)));
        assertEquals("张三", t(d, R.id.order_detail_name));
        assertEquals("¥78.23", t(d, R.id.order_detail_pay));
        // Coupon and points amounts come from the stored order: 15.57 and 10.0.
        assertEquals("15.57", t(d, R.id.order_coupon_price));
        assertEquals("10.0", t(d, R.id.order_jifen_price));
        ViewGroup rows = (ViewGroup) d.findViewById(R.id.good_content_ll);
        assertEquals(2, rows.getChildCount());
        // Rows of an unpaid order hide the logistics link.
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.view_logistics).getVisibility());

        card(a, 0, "已发货").performClick();
        OrderDetailActivity s = start(OrderDetailActivity.class, next(a, OrderDetailActivity.class));
        waitFor(() -> "待收货".equals(t(s, R.id.order_detail_state)));
        View link = ((ViewGroup) s.findViewById(R.id.good_content_ll)).getChildAt(0).findViewById(R.id.view_logistics);
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        Intent web = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The link opens a tracking web page in an external viewer, with the courier code and the
        // waybill number in the query.
        assertTrue(web.getDataString().startsWith("https://www.kuaidi100.com/chaxun?com=shunfeng&nu=SF"));

        // Each row of a shipped order shows its own link.
        TestPayments.payOrder(server, ids[0]);
        server.shipOrder(ids[0]);
        // The same intent as before reopens the first order, which is now paid and shipped, so
        // both of its rows must show a link.
        OrderDetailActivity both = start(OrderDetailActivity.class, open);
        waitFor(() -> "待收货".equals(t(both, R.id.order_detail_state)));
        ViewGroup two = (ViewGroup) both.findViewById(R.id.good_content_ll);
        for (int i = 0; i < 2; i++) assertEquals(View.VISIBLE, two.getChildAt(i).findViewById(R.id.view_logistics).getVisibility());
    }

    @Test
    public void afterSaleCallsCustomerServiceOnlyWithThePermission() {
        // Me's after-sale entry opens this dialog; the Me screen is outside this area, so the dialog is shown directly.
        OrderListActivity host = start(OrderListActivity.class, null);
        Dialog d = new CallKeFuDialog(host);
        d.show();
        assertEquals("拨打客服电话:400-000-0000（8:30-18:00周末无休)", t(d, R.id.dialog_message));
        // The queue is cleared so that the null check below sees only what the first tap starts.
        shadowOf(host).clearNextStartedActivities();
        d.findViewById(R.id.yes).performClick();
        // Without the CALL_PHONE permission, the tap places no call.
        assertNull(shadowOf(host).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        d.findViewById(R.id.yes).performClick();
        // After the permission is granted, the same tap starts ACTION_CALL with the number given
        // as a tel: URI.
        Intent call = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }

    @Test
    public void orderSearchOnlyShowsItsToasts() {
        OrderSearchActivity o = start(OrderSearchActivity.class, null);
        // Five history tags are shown; the search and clear buttons only show toasts.
        assertEquals(5, ((ViewGroup) o.findViewById(R.id.tag_flow_layout)).getChildCount());
        o.findViewById(R.id.search_iv).performClick();
        assertEquals("搜索", ShadowToast.getTextOfLatestToast());
        o.findViewById(R.id.clear_tv).performClick();
        assertEquals("清除历史记录", ShadowToast.getTextOfLatestToast());
        o.findViewById(R.id.cannel_tv).performClick();
        assertTrue(o.isFinishing());
    }
}
