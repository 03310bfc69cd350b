package valrilio.shop.com.hyshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import shopstub.TestPayments;
import valrilio.shop.com.hyshop.activity.AddressMangerActivity;
import valrilio.shop.com.hyshop.activity.ChoicePayActivity;
import valrilio.shop.com.hyshop.activity.GoodsDetailActivity;
import valrilio.shop.com.hyshop.activity.GoodsListActivity;
import valrilio.shop.com.hyshop.activity.MainActivity;
import valrilio.shop.com.hyshop.activity.MakeSureOrderActivity;
import valrilio.shop.com.hyshop.activity.OrderDetailActivity;
import valrilio.shop.com.hyshop.activity.OrderListActivity;
import valrilio.shop.com.hyshop.activity.PlaySuccessActivity;
import valrilio.shop.com.hyshop.activity.ShiWuPaySuccessActivity;
import valrilio.shop.com.hyshop.activity.ShoppingCarActivity;
import valrilio.shop.com.hyshop.activity.UseCouponActivity;
import valrilio.shop.com.hyshop.bean.OrderDetailBean;
import valrilio.shop.com.hyshop.bean.event.OrderFreshEvent;
import valrilio.shop.com.hyshop.tool.SharedPrefsUtil;
import valrilio.shop.com.hyshop.wxapi.WXPayEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valrilio.shop.com.hyshop.AddressTest.call;
import static valrilio.shop.com.hyshop.AddressTest.row;

public class OrderTest extends AppTestBase {

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static void cart(String... skuNum) throws Exception {
        for (int i = 0; i < skuNum.length; i += 2) call("100020", "goodsId", skuNum[i], "num", skuNum[i + 1]);
    }

    private static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    private static ShoppingCarActivity cartScreen(final int merchants) throws Exception {
        final ShoppingCarActivity a = Robolectric.buildActivity(ShoppingCarActivity.class).setup().get();
        waitFor(() -> {
            RecyclerView l = (RecyclerView) a.findViewById(R.id.shopping_car_list);
            return l.getAdapter() != null && l.getAdapter().getItemCount() == merchants && l.getChildCount() == merchants;
        });
        return a;
    }

    /** A user with two addresses (the default first) and two goods of two merchants in the cart: 59.90 + 35.90 + 8.00 postage. */
    private static void shopper() throws Exception {
        AddressTest.login();
        AddressTest.addAddress("李四", "13900001111", false);
        AddressTest.addAddress("张三", "13800002222", true);
        cart("10101", "1", "10401", "1");
    }

    /** An unpaid order made of the cart with the best coupon and all points: 103.80 - 15.57 - 10.00 = 78.23. */
    private static String order() throws Exception {
        shopper();
        return placeOrder();
    }

    private static String placeOrder() throws Exception {
        String addressId = new org.json.JSONArray(new JSONObject(call("100009")).getString("addressList")).getJSONObject(0).getString("id");
        String ticket = new JSONObject(call("100059", "payType", "1", "goodsList", "[]")).getJSONArray("ticketList").getJSONObject(0).getString("id");
        return new JSONObject(call("100060", "goodsList", "[]", "usePointFlag", "1", "pointNum", "1000", "addressId", addressId, "ticketId", ticket)).getString("orderId");
    }

    private static JSONObject detail(String orderId) throws Exception {
        return new JSONObject(call("100068", "orderId", orderId, "orderType", "2"));
    }

    @Test
    public void cartGroupsByMerchantAndRetotalsOnSelectionAndQuantity() throws Exception {
        AddressTest.login();
        final ShoppingCarActivity empty = Robolectric.buildActivity(ShoppingCarActivity.class).setup().get();
        waitFor(() -> empty.findViewById(R.id.notice_layout).getVisibility() == View.VISIBLE);
        assertEquals("购物车还是空的", text(root(empty), R.id.notice_tv));
        assertEquals(View.GONE, empty.findViewById(R.id.title_text_right).getVisibility());
        empty.findViewById(R.id.goto_index).performClick();
        assertTrue(next(empty, MainActivity.class).getBooleanExtra("isShopCar", false));

        cart("10101", "1", "10401", "2");
        ShoppingCarActivity a = cartScreen(2);
        RecyclerView list = (RecyclerView) a.findViewById(R.id.shopping_car_list);
        assertEquals("龙江石化", text(list.getChildAt(0), R.id.shop_name));
        assertEquals("北方能源", text(list.getChildAt(1), R.id.shop_name));
        assertTrue(text(root(a), R.id.total_paly_tv).endsWith("¥131.7"));
        assertEquals("结算(3)", text(root(a), R.id.sure_pay));
        list.getChildAt(1).findViewById(R.id.shop_check).performClick();
        assertEquals("结算(1)", text(root(a), R.id.sure_pay));
        assertTrue(text(root(a), R.id.total_paly_tv).endsWith("¥59.9"));
        a.findViewById(R.id.select_all_iv).performClick();
        // Select-all retotals when the rows are bound again, on the next frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("结算(3)", text(root(a), R.id.sure_pay));
        View line = ((ViewGroup) list.getChildAt(0).findViewById(R.id.goods_item_content)).getChildAt(0);
        line.findViewById(R.id.add).performClick();
        assertEquals("结算(4)", text(root(a), R.id.sure_pay));
        line.performClick();
        assertEquals("结算(2)", text(root(a), R.id.sure_pay));
    }

    @Test
    public void deletingCartLinesAsksFirstThenReloads() throws Exception {
        shopper();
        final ShoppingCarActivity a = cartScreen(2);
        a.findViewById(R.id.title_text_right).performClick();
        assertEquals("完成", text(root(a), R.id.title_text_right));
        assertEquals(View.VISIBLE, a.findViewById(R.id.editor_ll).getVisibility());
        RecyclerView list = (RecyclerView) a.findViewById(R.id.shopping_car_list);
        ((ViewGroup) list.getChildAt(1).findViewById(R.id.goods_item_content)).getChildAt(0).performClick();
        a.findViewById(R.id.delete_tv).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("确认想删除这一种宝贝吗？", text(d.getWindow().getDecorView(), R.id.dialog_message));
        assertEquals("残忍的丢弃", text(d.getWindow().getDecorView(), R.id.yes));
        d.findViewById(R.id.yes).performClick();
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.shopping_car_list)).getAdapter().getItemCount() == 1);
        assertEquals("1", new JSONObject(call("100022")).getString("cartNum"));
    }

    @Test
    public void checkoutConfirmsWithTheChosenAddressCouponAndPointsThenOpensPay() throws Exception {
        shopper();
        ShoppingCarActivity cart = cartScreen(2);
        cart.findViewById(R.id.sure_pay).performClick();
        waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        Intent confirm = next(cart, MakeSureOrderActivity.class);
        final MakeSureOrderActivity m = Robolectric.buildActivity(MakeSureOrderActivity.class, confirm).setup().get();
        assertEquals("张三", text(root(m), R.id.address_name));
        assertEquals("吉林省长春市宽城区人民大街1号", text(root(m), R.id.address_detail));
        assertEquals("共2件", text(root(m), R.id.goods_total_number));
        m.findViewById(R.id.more_ll).performClick();
        next(m, GoodsListActivity.class);
        // The best of the three usable coupons is preselected: 8.5折 takes 15.57 off 103.80.
        assertEquals("-15.57(全场8.5折券)", text(root(m), R.id.tv_shiwu_use_coupon));
        assertEquals("88.23", text(root(m), R.id.tv_need_pay));

        // Another address, picked in the manager's select mode (job 38).
        m.findViewById(R.id.my_address_ll).performClick();
        Intent pick = next(m, AddressMangerActivity.class);
        assertTrue(pick.getBooleanExtra(AddressMangerActivity.SELECTTAG, false));
        AddressMangerActivity manager = Robolectric.buildActivity(AddressMangerActivity.class, pick).setup().get();
        row(manager, R.id.address_list, 1).performClick();
        assertTrue(manager.isFinishing());
        assertEquals("李四", text(root(m), R.id.address_name));

        // Another coupon through UseCouponActivity, then the points.
        m.findViewById(R.id.rl_shiwu_coupon).performClick();
        Intent choose = next(m, UseCouponActivity.class);
        UseCouponActivity coupons = Robolectric.buildActivity(UseCouponActivity.class, choose).setup().get();
        row(coupons, R.id.list, 1).performClick();
        shadowOf(m).receiveResult(choose, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertEquals("88.80", text(root(m), R.id.tv_need_pay));
        m.findViewById(R.id.rl_shiwu_point).performClick();
        assertEquals("78.80", text(root(m), R.id.tv_need_pay));

        m.findViewById(R.id.pay_button).performClick();
        waitFor(m::isFinishing);
        String orderId = next(m, ChoicePayActivity.class).getStringExtra("order_data");
        assertFalse(SharedPrefsUtil.getValue(m, "isQuick", true));
        JSONObject o = detail(orderId);
        assertEquals("李四", o.getString("contract"));
        assertEquals("7880", o.getString("payPrice"));
        assertEquals("1500", o.getString("amount"));
        assertEquals("1000", o.getString("pointsAmount"));
    }

    private static MakeSureOrderActivity confirm(String total, int points, String tickets, String addresses) {
        String json = "{\"totalPrice\":\"" + total + "\",\"postPrice\":\"0\",\"sendTime\":\"48h\",\"points\":" + points
                + ",\"addressList\":" + addresses + ",\"ticketList\":" + tickets + ",\"summaryList\":[],"
                + "\"merchantList\":[{\"name\":\"m\",\"goodsList\":[{\"id\":\"1\",\"name\":\"g\",\"price\":\"" + total + "\",\"num\":\"1\",\"picUrl\":\"" + server.url() + "/img/g.png\"}]}]}";
        Intent in = new Intent(RuntimeEnvironment.getApplication(), MakeSureOrderActivity.class)
                .putExtra(MakeSureOrderActivity.GET_DATA, new Gson().fromJson(json, OrderDetailBean.class));
        return Robolectric.buildActivity(MakeSureOrderActivity.class, in).setup().get();
    }

    @Test
    public void confirmArithmeticOfCouponsAndPointsAndTheMissingAddress() throws Exception {
        String cash = "{\"id\":7,\"sortCode\":\"CASH_TICKET\",\"price\":\"500\",\"name\":\"5元\"}";
        String discount = "{\"id\":8,\"sortCode\":\"DISCOUNT_TICKET\",\"price\":\"2000\",\"discount\":\"850\",\"disPrice\":5000,\"name\":\"8.5折\"}";
        String home = "[{\"id\":\"1\",\"name\":\"n\",\"mobile\":\"13800001111\",\"address\":\"a\"}]";
        // A cash coupon needs more than its face value; a discount is capped at its price.
        assertEquals("5.00", text(root(confirm("500", 0, "[" + cash + "]", home)), R.id.tv_need_pay));
        assertEquals("5.01", text(root(confirm("1001", 0, "[" + cash + "]", home)), R.id.tv_need_pay));
        assertEquals("180.00", text(root(confirm("20000", 0, "[" + cash + "," + discount + "]", home)), R.id.tv_need_pay));
        assertEquals("42.50", text(root(confirm("5000", 0, "[" + cash + "," + discount + "]", home)), R.id.tv_need_pay));
        // Points pay 1 fen each, and never the last 0.01.
        MakeSureOrderActivity m = confirm("600", 1000, "[]", home);
        m.findViewById(R.id.rl_shiwu_point).performClick();
        assertEquals("0.01", text(root(m), R.id.tv_need_pay));
        assertEquals("-¥6.0", text(root(m), R.id.tv_jifen_dikou));
        m.findViewById(R.id.rl_shiwu_point).performClick();
        assertEquals("6.00", text(root(m), R.id.tv_need_pay));

        MakeSureOrderActivity none = confirm("600", 0, "[]", "[]");
        assertEquals(View.VISIBLE, none.findViewById(R.id.no_address_tv).getVisibility());
        none.findViewById(R.id.pay_button).performClick();
        assertEquals("请先填写收货地址", ShadowToast.getTextOfLatestToast());
        none.findViewById(R.id.no_address_tv).performClick();
        assertTrue(next(none, AddressMangerActivity.class).getBooleanExtra(AddressMangerActivity.SELECTTAG, false));
    }

    @Test
    public void wechatPayWithoutWeChatSaysSoAndTheOrderStaysUnpaid() throws Exception {
        String orderId = order();
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ChoicePayActivity.class).putExtra("order_data", orderId);
        final ChoicePayActivity pay = Robolectric.buildActivity(ChoicePayActivity.class, in).setup().get();
        pay.findViewById(R.id.pay_wx).performClick();
        waitFor(() -> !text(root(pay), R.id.pay_notice).isEmpty());
        assertEquals("未能调起微信支付，请确认已安装微信", text(root(pay), R.id.pay_notice));
        assertEquals("¥78.23", text(root(pay), R.id.pay_money));
        assertEquals("78.23", SharedPrefsUtil.getValue(pay, "wxPayMoney", ""));
        assertEquals(detail(orderId).getString("orderNo"), SharedPrefsUtil.getValue(pay, "wxPayOrderNo", ""));
        assertEquals("1", detail(orderId).getString("status"));
        EventBus.getDefault().post(new valrilio.shop.com.hyshop.bean.event.ClosePayEvent());
        assertTrue(pay.isFinishing());
    }

    private static Intent payResult(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        entry.onResp(resp);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(entry.isFinishing());
        return shadowOf(entry).getNextStartedActivity();
    }

    @Test
    public void paymentResultOpensTheSuccessPageByKindOrSaysItFailed() throws Exception {
        String orderId = order();
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ChoicePayActivity.class).putExtra("order_data", orderId);
        final ChoicePayActivity pay = Robolectric.buildActivity(ChoicePayActivity.class, in).setup().get();
        pay.findViewById(R.id.pay_wx).performClick();
        waitFor(() -> !text(root(pay), R.id.pay_notice).isEmpty());
        // The test plays WeChat's part: the provider reports the order paid and a successful PayResp arrives.
        TestPayments.payOrder(server, orderId);
        SharedPrefsUtil.putValue(pay, "isQuick", false);
        Intent success = payResult(0);
        assertEquals(ShiWuPaySuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("78.23", success.getStringExtra("pay_price"));
        assertTrue(pay.isFinishing());
        final ShiWuPaySuccessActivity s = Robolectric.buildActivity(ShiWuPaySuccessActivity.class, success).setup().get();
        waitFor(() -> "78.23".equals(text(root(s), R.id.tv_shiwu_pay_amount)));
        row(s, R.id.shiwu_pay_list, 0).performClick();
        assertEquals("101", next(s, GoodsDetailActivity.class).getStringExtra(GoodsDetailActivity.GOODS_KEY));
        s.findViewById(R.id.tv_shiwu_pay_query_order).performClick();
        next(s, OrderListActivity.class);
        assertEquals("2", detail(orderId).getString("status"));

        SharedPrefsUtil.putValue(pay, "isQuick", true);
        Intent quick = payResult(0);
        assertEquals(PlaySuccessActivity.class.getName(), quick.getComponent().getClassName());
        PlaySuccessActivity p = Robolectric.buildActivity(PlaySuccessActivity.class, quick).setup().get();
        assertEquals("78.23", text(root(p), R.id.pay_price));
        assertEquals("立即使用", text(root(p), R.id.complete));
        assertEquals(null, payResult(-2));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    private static View card(OrderListActivity a, final int index, final String state) throws Exception {
        final RecyclerView list = (RecyclerView) a.o1.getView().findViewById(R.id.order_list);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.getChildCount() > index && state.equals(text(list.getChildAt(index), R.id.order_state));
        });
        return list.getChildAt(index);
    }

    @Test
    public void myOrdersShowTheEmptyNoticeThenReloadOnOrderFresh() throws Exception {
        shopper();
        final OrderListActivity a = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        final View all = a.o1.getView();
        waitFor(() -> all.findViewById(R.id.notice_layout).getVisibility() == View.VISIBLE);
        assertEquals("快去购买你喜爱的商品吧～", text(all, R.id.notice_tv));
        assertEquals(4, ((RecyclerView) all.findViewById(R.id.guess_list)).getAdapter().getItemCount());
        all.findViewById(R.id.notice_button).performClick();
        assertTrue(next(a, MainActivity.class).getBooleanExtra("isGoHome", false));

        placeOrder();
        EventBus.getDefault().post(new OrderFreshEvent());
        View c = card(a, 0, "待支付");
        assertEquals("共2件", text(c, R.id.order_goods_number));
        assertEquals("78.23", text(c, R.id.order_price));
        assertEquals(2, ((ViewGroup) c.findViewById(R.id.order_goods_item_ll)).getChildCount());
        card(a, 0, "待支付");
        waitFor(() -> ((RecyclerView) a.o2.getView().findViewById(R.id.order_list)).getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, a.o3.getView().findViewById(R.id.notice_layout).getVisibility());
    }

    /** An unpaid order (the older) and a paid, shipped one (the newer). */
    private static String[] twoOrders() throws Exception {
        String unpaid = order();
        cart("10201", "1");
        String shipped = new JSONObject(call("100060", "goodsList", "[]", "usePointFlag", "2", "addressId",
                new org.json.JSONArray(new JSONObject(call("100009")).getString("addressList")).getJSONObject(0).getString("id"))).getString("orderId");
        TestPayments.payOrder(server, shipped);
        server.shipOrder(shipped);
        return new String[]{unpaid, shipped};
    }

    @Test
    public void pendingOrdersPayOrCancelAndShippedOnesConfirmReceipt() throws Exception {
        String[] ids = twoOrders();
        OrderListActivity a = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        View shipped = card(a, 0, "已发货");
        View pending = card(a, 1, "待支付");
        assertEquals(View.GONE, shipped.findViewById(R.id.order_buy).getVisibility());
        pending.findViewById(R.id.order_buy).performClick();
        assertEquals(ids[0], next(a, ChoicePayActivity.class).getStringExtra("order_data"));
        assertFalse(SharedPrefsUtil.getValue(a, "isQuick", true));

        pending.findViewById(R.id.order_cannel).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("是否取消订单", text(d.getWindow().getDecorView(), R.id.dialog_message));
        d.findViewById(R.id.yes).performClick();
        card(a, 1, "交易关闭");
        assertEquals("4", detail(ids[0]).getString("status"));

        shipped.findViewById(R.id.order_issue).performClick();
        d = ShadowDialog.getLatestDialog();
        assertEquals("是否确认收货", text(d.getWindow().getDecorView(), R.id.dialog_message));
        d.findViewById(R.id.yes).performClick();
        card(a, 0, "交易成功");
    }

    @Test
    public void orderDetailShowsItsRowsAndTheLogisticsLink() throws Exception {
        String[] ids = twoOrders();
        OrderListActivity a = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        card(a, 1, "待支付").performClick();
        Intent open = next(a, OrderDetailActivity.class);
        assertEquals(ids[0], open.getStringExtra("order_data"));
        final OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, open).setup().get();
        waitFor(() -> "待支付".equals(text(root(d), R.id.order_detail_state)));
        assertEquals("张三", text(root(d), R.id.order_detail_name));
        assertEquals("¥78.23", text(root(d), R.id.order_detail_pay));
        assertEquals("15.57", text(root(d), R.id.order_coupon_price));
        assertEquals("10.0", text(root(d), R.id.order_jifen_price));
        ViewGroup rows = (ViewGroup) d.findViewById(R.id.good_content_ll);
        assertEquals(2, rows.getChildCount());
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.view_logistics).getVisibility());

        card(a, 0, "已发货").performClick();
        final OrderDetailActivity s = Robolectric.buildActivity(OrderDetailActivity.class, next(a, OrderDetailActivity.class)).setup().get();
        waitFor(() -> "待收货".equals(text(root(s), R.id.order_detail_state)));
        View link = ((ViewGroup) s.findViewById(R.id.good_content_ll)).getChildAt(0).findViewById(R.id.view_logistics);
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        Intent web = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getDataString().startsWith("https://www.kuaidi100.com/chaxun?com=shunfeng&nu=SF"));
    }

    @Test
    public void afterSaleCallsCustomerServiceOnlyWithThePermission() {
        // Me's after-sale entry opens this dialog; the Me screen itself is not part of this area, so the dialog is shown directly.
        OrderListActivity main = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        Dialog d = new valrilio.shop.com.hyshop.dialog.CallKeFuDialog(main);
        d.show();
        assertEquals("拨打客服电话:400-000-0000（8:30-18:00周末无休)", text(d.getWindow().getDecorView(), R.id.dialog_message));
        shadowOf(main).clearNextStartedActivities();
        d.findViewById(R.id.yes).performClick();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        d.findViewById(R.id.yes).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }

    @Test
    public void orderSearchOnlyShowsItsToasts() {
        valrilio.shop.com.hyshop.activity.OrderSearchActivity o = Robolectric.buildActivity(valrilio.shop.com.hyshop.activity.OrderSearchActivity.class).setup().get();
        assertEquals(5, ((ViewGroup) o.findViewById(R.id.tag_flow_layout)).getChildCount());
        o.findViewById(R.id.search_iv).performClick();
        assertEquals("搜索", ShadowToast.getTextOfLatestToast());
        o.findViewById(R.id.clear_tv).performClick();
        assertEquals("清除历史记录", ShadowToast.getTextOfLatestToast());
        o.findViewById(R.id.cannel_tv).performClick();
        assertTrue(o.isFinishing());
    }
}
