/*
 * Robolectric tests of the cashier screens: the desk, applying for a desk, scanned payments with
 * the polling dialog, coupon checks, and the details list with its pulls and date filter. Each
 * test first sets up users and orders by posting forms straight to the ShopServer over HTTP
 * through post, which bypasses the app's network code. It then drives the activities and waits on
 * the main looper through the base class's waitFor. The scanner is simulated by scanned, and next
 * waits for the screen a click starts. Network failures are produced by pointing the
 * "hyshop.server" property at an unreachable port; a finally block points it back so later calls
 * and tests reach the server again.
 */
package valrilio.shop.com.hyshop;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;

import shopstub.TestCashier;
import valrilio.shop.com.hyshop.activity.ApplyJpCashierActivity;
import valrilio.shop.com.hyshop.activity.ApplyJpCashierSuccessActivity;
import valrilio.shop.com.hyshop.activity.MyApplication;
import valrilio.shop.com.hyshop.activity.MyCashierDeskActivity;
import valrilio.shop.com.hyshop.activity.MyItemizeActivity;
import valrilio.shop.com.hyshop.activity.PlaySuccessActivity;
import valrilio.shop.com.hyshop.activity.ScanActivity;
import valrilio.shop.com.hyshop.bean.UserInfoBean;
import valrilio.shop.com.hyshop.dialog.PollingDialog;
import valrilio.shop.com.hyshop.fragment.MyItemizeFragment;
import valrilio.shop.com.hyshop.fragment.MyItemizeFragmentCheck;
import valrilio.shop.com.hyshop.tool.SharedPrefsUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CashierTest extends AppTestBase {
    /**
     * Counter for unique mobiles in this class. It is separate from the base class's counter, and
     * the base class uses the "136" prefix, so the two series never collide.
     */
    private static int users;

    @Before
    public void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Sends kv as a form POST and returns the parsed JSON answer. kv must alternate keys and
     * values; an odd length throws ArrayIndexOutOfBoundsException. Only values are URL-encoded, so
     * ("a","1","b","x y") becomes "a=1&b=x+y".
     */
    private static JSONObject post(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) body.append(i > 0 ? "&" : "").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        // Turning on output makes HttpURLConnection send a POST instead of a GET.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        // getInputStream throws IOException on an HTTP error status, so a failing server call
        // fails the test here rather than returning an error object.
        try (InputStream in = c.getInputStream()) {
            for (int b; (b = in.read()) >= 0; ) bo.write(b);
        }
        return new JSONObject(bo.toString("UTF-8"));
    }

    /** Registers a new user through the stand-in; returns {mobile, shop token}. */
    private static String[] register() throws Exception {
        // Pads the counter to four digits, so the second call gives "13900000002"; past 9999 the
        // number gets longer.
        String mobile = "1390000" + String.format("%04d", ++users);
        post("/api/100001", "mobile", mobile, "smsType", "3");
        // The SMS code exists only after the 100001 request above, so the two posts must stay in
        // this order.
        String token = post("/api/100003", "mobile", mobile, "password", "123456", "code", server.smsCode(mobile))
                .getJSONObject("object").getString("token");
        return new String[]{mobile, token};
    }

    /** A new user logged in in the app; with a name, also an approved cashier. Returns {mobile, shop token, cash token}. */
    private static String[] user(String company) throws Exception {
        String[] u = register();
        Application app = RuntimeEnvironment.getApplication();
        // The saved token is what the app's own requests send, including the base class's call
        // helper.
        SharedPrefsUtil.putValue(app, "token", u[1]);
        ((MyApplication) app).setUserInfo(new Gson().fromJson("{\"mobile\":\"" + u[0] + "\"}", UserInfoBean.class), app);
        // Without a company the array has only two entries, so callers that read index 2 must pass
        // a name.
        if (company == null) return u;
        // Files the cashier application with fixed address and ID card values, then fetches the
        // cash token from appLogin for the same mobile.
        post("/api/100081", "token", u[1], "name", company, "mobile", u[0], "address", "哈尔滨市南岗区", "idCard", "230102199001011234");
        return new String[]{u[0], u[1], post("/HLJCashierApp/appLogin", "mobile", u[0]).getJSONObject("object").getString("token")};
    }

    /** A valid coupon code of a new customer. */
    private static String couponCode() throws Exception {
        // Registers a separate customer so the coupon belongs to someone other than the cashier.
        // It takes the first ticket listed with ticketSts 1 and throws JSONException if that list
        // is empty.
        return post("/api/100076", "token", register()[1], "ticketSts", "1").getJSONObject("object")
                .getJSONArray("ticketList").getJSONObject(0).getString("code");
    }

    /**
     * scan_type 2 opens the payment screen and 1 the coupon check, matching what the desk's
     * buttons send in the first test; setup() runs the activity through to resumed.
     */
    private static ScanActivity scan(int type, String cashToken) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class).putExtra("scan_type", type).putExtra("cashToken", cashToken);
        return Robolectric.buildActivity(ScanActivity.class, i).setup().get();
    }

    /** Runs the scanner stand-in the screen started and hands its result back. */
    private static void scanned(Activity a, String code) {
        // The property is set before CaptureActivity is built, so the capture screen built below
        // returns this code.
        System.setProperty("hyshop.scan.code", code);
        // Consumes the screen's next started intent, so the scanner must be the first activity
        // started since the last check.
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), started.getComponent().getClassName());
        Activity capture = Robolectric.buildActivity(CaptureActivity.class, started).setup().get();
        // Hands the capture screen's result code and intent back through receiveResult, which
        // answers the request that started it.
        shadowOf(a).receiveResult(started, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    private static Intent next(Activity a, Class<?> expected) throws Exception {
        final Intent[] next = new Intent[1];
        // The assignment inside the lambda keeps the intent as soon as one appears.
        // getNextStartedActivity removes it from the queue, so the check applies only to the first
        // activity started.
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static View result(Intent i) {
        // Builds the result screen from the intent so its texts can be read.
        return Robolectric.buildActivity(PlaySuccessActivity.class, i).setup().get().getWindow().getDecorView();
    }

    private static void waitToast(String text) throws Exception {
        // Only the latest toast counts; a matching toast that a later one replaced is missed.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The click must come before scanned, because scanned expects the scanner intent that the
     * click starts.
     */
    private static void pay(ScanActivity s, String money, String code) {
        ((EditText) s.findViewById(R.id.scan_money_et)).setText(money);
        s.findViewById(R.id.sure_scan_button).performClick();
        scanned(s, code);
    }

    private static PollingDialog polling() throws Exception {
        // Waits until the latest dialog is a PollingDialog that is also showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PollingDialog && ShadowDialog.getLatestDialog().isShowing());
        return (PollingDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void cashierDeskLeadsToPaymentCouponCheckAndDetails() throws Exception {
        String[] c = user("老王加油站");
        MyCashierDeskActivity desk = Robolectric.buildActivity(MyCashierDeskActivity.class).setup().get();
        // The clicks only route correctly once the desk has loaded its cashier state, which is
        // signalled by the loading dialog closing.
        waitFor(() -> !desk.loadingDialog.isShowing());
        desk.findViewById(R.id.cashier_play_iv).performClick();
        Intent pay = next(desk, ScanActivity.class);
        // 2 is the payment scan type; the coupon button below sends 1.
        assertEquals(2, pay.getIntExtra("scan_type", 0));
        assertEquals(c[2], pay.getStringExtra("cashToken"));
        desk.findViewById(R.id.cashier_coupon_iv).performClick();
        assertEquals(1, next(desk, ScanActivity.class).getIntExtra("scan_type", 0));
        desk.findViewById(R.id.title_text_right).performClick();
        assertEquals(c[2], next(desk, MyItemizeActivity.class).getStringExtra("cashToken"));
        // A user without a cashier desk is sent to apply from every button.
        user(null);
        // user(null) replaced the saved token, so this desk belongs to a user who never applied.
        MyCashierDeskActivity none = Robolectric.buildActivity(MyCashierDeskActivity.class).setup().get();
        waitFor(() -> !none.loadingDialog.isShowing());
        for (int id : new int[]{R.id.cashier_play_iv, R.id.cashier_coupon_iv, R.id.title_text_right}) {
            none.findViewById(id).performClick();
            next(none, ApplyJpCashierActivity.class);
        }
    }

    @Test
    public void applyingNeedsEveryFieldAndOpensTheDesk() throws Exception {
        user(null);
        ApplyJpCashierActivity apply = Robolectric.buildActivity(ApplyJpCashierActivity.class).setup().get();
        int[] fields = {R.id.et_apply_cashier_name, R.id.et_apply_cashier_mobile, R.id.et_apply_cashier_address, R.id.et_apply_cashier_idcard};
        String[] values = {"老李便利店", "13912345678", "哈尔滨市道里区", "230102199001011234"};
        // Each click happens before field i is filled, so at least one field is still empty. With
        // i = 3, three fields are set and the ID card is blank, and the toast appears. After the
        // loop all four fields are filled.
        for (int i = 0; i < fields.length; i++) {
            apply.findViewById(R.id.bt_apply_cashier).performClick();
            assertEquals("申请信息不能为空", ShadowToast.getTextOfLatestToast());
            ((EditText) apply.findViewById(fields[i])).setText(values[i]);
        }
        apply.findViewById(R.id.bt_apply_cashier).performClick();
        Intent done = next(apply, ApplyJpCashierSuccessActivity.class);
        // On success the apply screen finishes itself, so back does not return to the form.
        assertTrue(apply.isFinishing());
        Activity success = Robolectric.buildActivity(ApplyJpCashierSuccessActivity.class, done).setup().get();
        assertEquals("申请审核中", text(success.getWindow().getDecorView(), R.id.title_image_content));
        // The payment button now opens the scanner rather than the application form.
        MyCashierDeskActivity desk = Robolectric.buildActivity(MyCashierDeskActivity.class).setup().get();
        waitFor(() -> !desk.loadingDialog.isShowing());
        desk.findViewById(R.id.cashier_play_iv).performClick();
        next(desk, ScanActivity.class);
    }

    @Test
    public void aScannedPaymentPendsUntilTheCustomerPays() throws Exception {
        ScanActivity s = scan(2, user("老王加油站")[2]);
        final GridView ways = (GridView) s.findViewById(R.id.gv_cashier);
        waitFor(() -> ways.getAdapter() != null);
        // The grid shows three payment ways.
        assertEquals(3, ways.getAdapter().getCount());
        pay(s, "12.5", "286123456789012345");
        polling();
        // TestCashier changes the server's order state before the dialog asks again below.
        TestCashier.customerPaysLast(server);
        // The dialog asks for the state by itself after a while.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        View done = result(next(s, PlaySuccessActivity.class));
        assertEquals("交易成功", text(done, R.id.tv_pay_success));
        // The entered "12.5" is shown with two decimals.
        assertEquals("12.50", text(done, R.id.pay_price));
        assertTrue(text(done, R.id.pay_number).startsWith("交易订单号：PY"));
    }

    @Test
    public void paymentChecksTheAmountThePermissionAndEachAnswer() throws Exception {
        ScanActivity s = scan(2, user("老王加油站")[2]);
        s.findViewById(R.id.sure_scan_button).performClick();
        // An empty amount is refused before any scanner is started.
        assertEquals("金额输入错误", ShadowToast.getTextOfLatestToast());
        ((EditText) s.findViewById(R.id.scan_money_et)).setText("0.00");
        s.findViewById(R.id.sure_scan_button).performClick();
        assertEquals("输入金额不能为0", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(s).getNextStartedActivity());
        // Without the camera the scanner opens only once it is granted.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        ((EditText) s.findViewById(R.id.scan_money_et)).setText("8");
        s.findViewById(R.id.sure_scan_button).performClick();
        // With the camera denied, the click asks for the permission instead of opening the
        // scanner.
        assertEquals(Manifest.permission.CAMERA, shadowOf(s).getLastRequestedPermission().requestedPermissions[0]);
        // Clears the started-activity queue so the check after the denied answer sees only what
        // that answer started.
        shadowOf(s).getNextStartedActivity();
        // A denied answer to request 10000 shows the toast and starts nothing.
        s.onRequestPermissionsResult(10000, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请在应用里开启权限", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(s).getNextStartedActivity());
        s.onRequestPermissionsResult(10000, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The granted answer above started the scanner that scanned consumes next. Granting the
        // permission in the shadow keeps later clicks from asking again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Another answer than 1 or 2 shows the server's message.
        scanned(s, "not-a-code");
        waitToast("付款码无效");
        // Answer 2 waits; asking while the customer has not paid shows so, and the dialog closes.
        pay(s, "8", "286123456789012345");
        PollingDialog dialog = polling();
        dialog.findViewById(R.id.polling_query).performClick();
        waitToast("用户尚未支付");
        // The query answer closes the dialog, and no result screen follows while payment is
        // pending.
        assertTrue(!dialog.isShowing());
        assertEquals(null, shadowOf(s).getNextStartedActivity());
    }

    @Test
    public void aLonePointIsRefusedTheAmountOutlivesARecreatedScreenAndFailuresAreShown() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class).putExtra("scan_type", 2).putExtra("cashToken", user("老王加油站")[2]);
        ActivityController<ScanActivity> c = Robolectric.buildActivity(ScanActivity.class, i).setup();
        ((EditText) c.get().findViewById(R.id.scan_money_et)).setText(".");
        c.get().findViewById(R.id.sure_scan_button).performClick();
        assertEquals("金额输入错误", ShadowToast.getTextOfLatestToast());
        // Port 1 on localhost refuses connections, so the app's request fails with a network
        // error.
        System.setProperty("hyshop.server", "http://127.0.0.1:1");
        try {
            pay(c.get(), "8", "286123456789012345");
            waitToast("请检查网络连接");
        } finally {
            // Restoring the server in finally keeps a failed assertion from breaking the requests
            // of later tests.
            System.setProperty("hyshop.server", server.url());
        }
        // The scanner's answer reaches a screen recreated meanwhile.
        ShadowToast.reset();
        // Starts the scanner, then recreates the screen before its result arrives.
        c.get().findViewById(R.id.sure_scan_button).performClick();
        c.recreate();
        // The result is delivered to the new instance with request code 0 and the scanned code in
        // "codedContent".
        shadowOf(c.get()).callOnActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("codedContent", "286123456789012345"));
        // The polling dialog appears only if the recreated screen still has the amount typed
        // before.
        PollingDialog dialog = polling();
        System.setProperty("hyshop.server", "http://127.0.0.1:1");
        try {
            dialog.findViewById(R.id.polling_query).performClick();
            waitToast("请检查网络连接");
        } finally {
            System.setProperty("hyshop.server", server.url());
        }
    }

    @Test
    public void aCouponCodeIsCheckedOnceTypedOrScanned() throws Exception {
        ScanActivity s = scan(1, user("老王加油站")[2]);
        // Type 1 gives the screen the coupon check title.
        assertEquals("扫码核销", text(s.getWindow().getDecorView(), R.id.title_image_content));
        s.findViewById(R.id.sure_scan_button).performClick();
        assertEquals("券码不能为空", ShadowToast.getTextOfLatestToast());
        String code = couponCode();
        ((EditText) s.findViewById(R.id.scan_money_et)).setText(code);
        s.findViewById(R.id.sure_scan_button).performClick();
        View ok = result(next(s, PlaySuccessActivity.class));
        assertEquals("交易成功", text(ok, R.id.tv_pay_success));
        // Coupon checks get "CK" order numbers, while payments get "PY".
        assertTrue(text(ok, R.id.pay_number).startsWith("交易订单号：CK"));
        // The same code scanned again is refused with the server's reason.
        s.findViewById(R.id.iv_check_scan).performClick();
        scanned(s, code);
        // A second check of the same code reaches the failure screen, which shows the server's
        // reason in the price field.
        View used = result(next(s, PlaySuccessActivity.class));
        assertEquals("交易失败", text(used, R.id.tv_pay_success));
        assertEquals("该券已使用", text(used, R.id.pay_price));
        assertEquals("重新交易", text(used, R.id.complete));
    }

    /**
     * Returns the view of the first attached fragment of the given type, or null when none is
     * attached, in which case callers fail with NullPointerException.
     */
    private static View page(MyItemizeActivity a, Class<?> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        return null;
    }

    /**
     * RecyclerView children are only the rows laid out, so index counts rows on screen, not
     * adapter items.
     */
    private static View row(View page, int index) throws Exception {
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.list);
        waitFor(() -> list.getChildCount() > index);
        return list.getChildAt(index);
    }

    /**
     * Opens the date picker and confirms with its "确定" button; the latest dialog is assumed to be
     * that picker.
     */
    private static void pick(MyItemizeActivity a, int id) {
        a.findViewById(id).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        find(d.getWindow().getDecorView(), "确定").performClick();
    }

    private static View find(View v, String label) {
        // contentEquals compares any CharSequence, so styled text matches too.
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v;
        // Depth-first search that returns the first matching TextView, or null.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), label);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    @Test
    public void detailsListPaymentsAndChecksWithTotalsByDate() throws Exception {
        String cash = user("老王加油站")[2];
        // Money is sent in cents: "1250" shows as 12.5 and "300" as 3.00.
        post("/HLJCashierApp/requestOrderByALLChannel", "token", cash, "money", "1250", "requestId", "1", "payType", "1", "coupon", "286100000000000001");
        // Only this first order is settled; the second, posted after it, stays waiting.
        TestCashier.customerPaysLast(server);
        post("/HLJCashierApp/requestOrderByALLChannel", "token", cash, "money", "300", "requestId", "2", "payType", "1", "coupon", "286100000000000002");
        post("/HLJCashierApp/CheckOrder", "token", cash, "requestId", "3", "coupon", couponCode());
        MyItemizeActivity a = Robolectric.buildActivity(MyItemizeActivity.class, new Intent().putExtra("cashToken", cash)).setup().get();
        View pays = page(a, MyItemizeFragment.class);
        assertEquals("等待交易", text(row(pays, 0), R.id.tv_scan_order_state));
        // Row 0 is the newest order, the unpaid 3.00, and row 1 is the settled one.
        assertEquals("3.00", text(row(pays, 0), R.id.tv_scan_order_amount));
        assertEquals("交易成功", text(row(pays, 1), R.id.tv_scan_order_state));
        assertEquals("老王加油站", text(pays, R.id.tv_company_name));
        // The count includes both orders, but the amount 12.5 counts only the settled one, without
        // the waiting 3.00.
        assertEquals("2", text(pays, R.id.tv_total_order_num));
        assertEquals("12.5", text(pays, R.id.tv_total_order_amount));
        View checks = page(a, MyItemizeFragmentCheck.class);
        assertEquals("交易成功", text(row(checks, 0), R.id.tv_scan_order_state));
        assertEquals("验证总数(单)", text(checks, R.id.tv_total_order_num_right));
        assertEquals("1", text(checks, R.id.tv_total_order_num));
        // An end date alone is refused; a range reloads the payments.
        pick(a, R.id.end_time);
        // Picking only an end date is refused with a toast.
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
        // This order is posted after the list loaded, so it appears only after the range reload
        // below.
        post("/HLJCashierApp/requestOrderByALLChannel", "token", cash, "money", "500", "requestId", "4", "payType", "1", "coupon", "286100000000000003");
        pick(a, R.id.start_time);
        pick(a, R.id.end_time);
        // The reload now finds three orders, with the new 5.00 order as the newest row.
        waitFor(() -> "3".equals(text(pays, R.id.tv_total_order_num)));
        assertEquals("5.00", text(row(pays, 0), R.id.tv_scan_order_amount));
    }

    @Test
    public void aFailedLoadMoreOfTheDetailsKeepsTheRowsAndFailedPullsEndTheirSpinners() throws Exception {
        String cash = user("老李加油站")[2];
        post("/HLJCashierApp/requestOrderByALLChannel", "token", cash, "money", "800", "requestId", "1", "payType", "1", "coupon", "286100000000000004");
        post("/HLJCashierApp/CheckOrder", "token", cash, "requestId", "2", "coupon", couponCode());
        MyItemizeActivity a = Robolectric.buildActivity(MyItemizeActivity.class, new Intent().putExtra("cashToken", cash)).setup().get();
        // The same failure checks run on the payments page and then on the checks page.
        for (Class<?> type : new Class<?>[] {MyItemizeFragment.class, MyItemizeFragmentCheck.class}) {
            View page = page(a, type);
            // Waits until the page has loaded its one row before the network is cut.
            row(page, 0);
            System.setProperty("hyshop.server", "http://127.0.0.1:1");
            try {
                // A failed load more returns the bar to its idle text and keeps the one row.
                assertEquals("上拉加载更多", pullUntilIdle((ViewGroup) page.findViewById(R.id.fl_cashier), -400));
                assertEquals(1, ((RecyclerView) page.findViewById(R.id.list)).getAdapter().getItemCount());
                // A failed refresh also ends its spinner.
                assertEquals("下拉刷新", pullUntilIdle((ViewGroup) page.findViewById(R.id.fl_cashier), 400));
            } finally {
                System.setProperty("hyshop.server", server.url());
            }
            assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
            // After the failed refresh the page's list is empty.
            assertEquals(0, ((RecyclerView) page.findViewById(R.id.list)).getAdapter().getItemCount());
        }
    }

    @Test
    public void detailsWithoutOrdersSayNoOrders() throws Exception {
        MyItemizeActivity a = Robolectric.buildActivity(MyItemizeActivity.class, new Intent().putExtra("cashToken", user("老张加油站")[2])).setup().get();
        View pays = page(a, MyItemizeFragment.class);
        // With no orders, the notice layout replaces the list.
        waitFor(() -> pays.findViewById(R.id.notice_layout).getVisibility() == View.VISIBLE);
        assertEquals("没有订单", text(pays, R.id.notice_tv));
        assertEquals(View.GONE, pays.findViewById(R.id.list).getVisibility());
    }
}
