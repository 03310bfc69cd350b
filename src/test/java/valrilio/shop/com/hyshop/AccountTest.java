/*
 * Exercises the account screens end to end under Robolectric against the shop stub server, using
 * the server, call, waitFor and text members inherited from AppTestBase. Activities are started
 * through start, which records each controller so the After hook can tear them all down; a screen
 * reached by a click is followed with startNext, which checks the intent's target class before
 * building it. Small helpers find views inside activities, dialogs, fragments or plain views, type
 * into fields, click, and read the latest toast. Tests that only need an account create it
 * directly with server calls (register, loggedIn); tests that cover a flow drive it through the
 * UI.
 */
package valrilio.shop.com.hyshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.Duration;
import java.util.*;

import shopstub.ShopServer;
import valrilio.shop.com.hyshop.activity.*;
import valrilio.shop.com.hyshop.bean.UserInfoBean;
import valrilio.shop.com.hyshop.bean.event.LoginEventBean;
import valrilio.shop.com.hyshop.dialog.*;
import valrilio.shop.com.hyshop.fragment.*;
import valrilio.shop.com.hyshop.tool.SharedPrefsUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs: log in, register, reset the password, bind phone, the Me page, invite code, Settings, log out. */
public class AccountTest extends AppTestBase {
    /**
     * Static because the static helpers add to it; destroyActivities empties it after each test so
     * no activity outlives its test.
     */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void destroyActivities() {
        // Walks each activity down in lifecycle order: pause, then stop, then destroy.
        for (ActivityController<?> c : started) c.pause().stop().destroy();
        started.clear();
    }

    /**
     * setup() takes the activity through create, start and resume, then records the controller for
     * teardown.
     */
    static <T extends Activity> T start(Class<T> c, Intent intent) {
        ActivityController<T> ctl = Robolectric.buildActivity(c, intent).setup();
        started.add(ctl);
        return ctl.get();
    }

    /**
     * Consumes the next intent started by from; a missing intent fails with a NullPointerException
     * and a different target class fails the assertion.
     */
    static <T extends Activity> T startNext(Activity from, Class<T> c) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), next.getComponent().getClassName());
        return start(c, next);
    }

    /** Registers through the stand-in; returns the token. */
    static String register(String mobile, String password) throws Exception {
        // Requests an SMS code with smsType "3", then registers with the code read back from the
        // server and an empty invite code.
        call("100001", "mobile", mobile, "smsType", "3");
        return new JSONObject(call("100003", "mobile", mobile, "password", password, "code", server.smsCode(mobile), "inviteCode", "")).getString("token");
    }

    /**
     * The token lives in shared preferences under "token"; the default "" is what tests expect
     * after logout or a failed login.
     */
    static String token() {
        return SharedPrefsUtil.getValue(RuntimeEnvironment.getApplication(), "token", "");
    }

    /**
     * The application's current user; tests wait for it to become non-null after login and null
     * after logout.
     */
    static UserInfoBean user() {
        return ((MyApplication) RuntimeEnvironment.getApplication()).getUserInfo();
    }

    /**
     * Returns the first fragment of that class in fm, or null if there is none yet, so page can
     * keep polling.
     */
    static <T extends Fragment> T fragment(FragmentManager fm, Class<T> c) {
        for (Fragment f : fm.getFragments()) if (c.isInstance(f)) return c.cast(f);
        return null;
    }

    /** The view of a fragment of that class, once it has one. */
    static View page(FragmentManager fm, Class<? extends Fragment> c) throws Exception {
        // Fragments attach and build their views asynchronously, so this waits for both before
        // reading the view.
        waitFor(() -> fragment(fm, c) != null && fragment(fm, c).getView() != null);
        return fragment(fm, c).getView();
    }

    /** The views of an activity, a dialog or a view itself. */
    static View root(Object o) {
        // A View is returned as is, a Dialog gives its decor view and an Activity its content
        // view; any other type fails the Activity cast.
        return o instanceof View ? (View) o : o instanceof Dialog ? ((Dialog) o).getWindow().getDecorView() : ((Activity) o).findViewById(android.R.id.content);
    }

    /**
     * Depth-first search for a TextView whose text equals t exactly; it returns the first match in
     * child order, or null.
     */
    static View withText(View v, String t) {
        if (v instanceof TextView && t.equals(((TextView) v).getText().toString())) return v;
        // The instanceof check runs on every pass, so a leaf view never enters the loop.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), t);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * The id must name an EditText; any other view fails the cast.
     */
    static void type(Object in, int id, String text) {
        ((EditText) root(in).findViewById(id)).setText(text);
    }

    static void click(Object in, int id) {
        root(in).findViewById(id).performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Yields a six-digit code that always differs from code: "000000" gives "111111", and anything
     * else, null included, gives "000000".
     */
    static String otherThan(String code) {
        return "000000".equals(code) ? "111111" : "000000";
    }

    /**
     * Opens a fresh login screen, fills both fields and taps login without waiting; callers wait
     * for the finish or the toast themselves.
     */
    static LoginAndRegisterActivity logIn(String mobile, String password) throws Exception {
        LoginAndRegisterActivity act = start(LoginAndRegisterActivity.class, null);
        View v = page(act.getSupportFragmentManager(), LoginFragment.class);
        type(v, R.id.login_user_name, mobile);
        type(v, R.id.login_user_password, password);
        click(v, R.id.login_tv);
        return act;
    }

    @Test
    public void logsInAndTheMeHeaderShowsTheUser() throws Exception {
        // The account is created through the server first, and MainActivity is already running
        // when the login finishes.
        register("13900000001", "secret1");
        MainActivity main = start(MainActivity.class, null);
        LoginAndRegisterActivity act = logIn("13900000001", "secret1");
        // A successful login finishes the login screen and sets the application's user.
        waitFor(() -> act.isFinishing() && user() != null);
        assertFalse(token().isEmpty());
        click(main, R.id.me_rb);
        View me = page(main.getSupportFragmentManager(), MeFragment.class);
        assertEquals("13900000001", text(me, R.id.me_user_name));
        // A freshly registered user starts with 1000 points on the Me header.
        assertEquals("积分1000", text(me, R.id.me_score));
        assertEquals(View.VISIBLE, me.findViewById(R.id.login_ll).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.unlogin_tv).getVisibility());
    }

    @Test
    public void loginChecksThePhoneAndPasswordAndShowsTheServersMessage() throws Exception {
        register("13900000002", "secret2");
        // A seven-digit phone is rejected on the device, before any request.
        logIn("1390000", "secret2");
        assertEquals("手机号格式错误", toast());
        // A password padded with spaces is rejected locally as well.
        logIn("13900000002", " abc  ");
        assertEquals("密码格式错误", toast());
        // A well-formed but wrong password reaches the server; its message is shown, the screen
        // stays open and no token is saved.
        LoginAndRegisterActivity act = logIn("13900000002", "wrong99");
        waitFor(() -> "手机号或密码错误".equals(toast()));
        assertFalse(act.isFinishing());
        assertEquals("", token());
    }

    @Test
    public void registersInThreeStepsAndIsLoggedIn() throws Exception {
        final String mobile = "13900000003";
        start(MainActivity.class, null);
        LoginAndRegisterActivity act = start(LoginAndRegisterActivity.class, null);
        TextView title = act.findViewById(R.id.title_tv);
        // Switches to the register tab by finding its label inside the indicator.
        withText(act.findViewById(R.id.magic_indicator), "注册").performClick();
        page(act.getSupportFragmentManager(), RegisterFragment.class);
        assertEquals("欢迎加入我们", title.getText().toString());
        FragmentManager steps = fragment(act.getSupportFragmentManager(), RegisterFragment.class).getChildFragmentManager();
        View one = page(steps, RegisterOneFragment.class);
        // A seven-digit phone keeps the next button disabled.
        type(one, R.id.phone_et, "1390000");
        assertFalse(one.findViewById(R.id.sure_tv).isEnabled());
        type(one, R.id.phone_et, mobile);
        ((CheckBox) one.findViewById(R.id.agree_check)).setChecked(false);
        click(one, R.id.sure_tv);
        assertEquals("请同意相关条款", toast());
        ((CheckBox) one.findViewById(R.id.agree_check)).setChecked(true);
        click(one, R.id.sure_tv);
        // Step 2 sends the SMS at once and starts the countdown.
        View two = page(steps, RegisterTwoFragment.class);
        // Waits until the server holds a code for this phone and the countdown label starts at 60.
        waitFor(() -> server.smsCode(mobile) != null && text(two, R.id.get_sms_tv).startsWith("60秒"));
        assertEquals("请输入" + mobile + "收到的验证码", text(two, R.id.phone_notice_tv));
        assertEquals("请输入验证码", title.getText().toString());
        // The title back arrow steps back one page; going on again sends a new code.
        String first = server.smsCode(mobile);
        click(act, R.id.title_image_left);
        waitFor(() -> "欢迎加入我们".equals(title.getText().toString()));
        click(one, R.id.sure_tv);
        waitFor(() -> !first.equals(server.smsCode(mobile)));
        // otherThan guarantees a wrong code, so the server must reject it.
        type(two, R.id.code_et, otherThan(server.smsCode(mobile)));
        click(two, R.id.sure_tv);
        waitFor(() -> "验证码错误".equals(toast()));
        type(two, R.id.code_et, server.smsCode(mobile));
        type(two, R.id.et_recommend, "INV777");   // step two's invite code reaches 100003
        click(two, R.id.sure_tv);
        waitFor(() -> "设置登录密码".equals(title.getText().toString()));
        View three = page(steps, RegisterThreeFragment.class);
        // Empty, five characters, then six: the first two are refused locally with their own
        // toasts.
        click(three, R.id.sure_tv);
        assertEquals("登录密码不能为空", toast());
        type(three, R.id.login_user_password, "abc12");
        click(three, R.id.sure_tv);
        assertEquals("密码长度在6到20位之间", toast());
        type(three, R.id.login_user_password, "abc123");
        click(three, R.id.sure_tv);
        // The last step logs the new user in, and the invite code typed in step two ends up on the
        // user.
        waitFor(() -> act.isFinishing() && user() != null);
        assertFalse(token().isEmpty());
        assertEquals(mobile, user().getMobile());
        assertEquals("INV777", user().getInviteCode());
    }

    /** Forget password from the login screen: phone, SMS code (type 2), new password; then log in with it. */
    @Test
    public void resetsAForgottenPasswordAndLogsInWithTheNewOne() throws Exception {
        final String mobile = "13900000005";
        // The account and its old password are created through the server; only the reset goes
        // through the UI.
        register(mobile, "oldpass1");
        LoginAndRegisterActivity login = start(LoginAndRegisterActivity.class, null);
        click(page(login.getSupportFragmentManager(), LoginFragment.class), R.id.forget_password);
        ForgetPasswordPhoneActivity phone = startNext(login, ForgetPasswordPhoneActivity.class);
        type(phone, R.id.phone_et, mobile);
        click(phone, R.id.sure_tv);
        // The code is read before the code screen is built, because building that screen sends a
        // new one; a change proves it was sent.
        String before = server.smsCode(mobile);
        ForgetPasswordOneActivity one = startNext(phone, ForgetPasswordOneActivity.class);
        assertEquals(mobile, text(root(one), R.id.phone_number));
        waitFor(() -> !server.smsCode(mobile).equals(before));
        type(one, R.id.code_et, server.smsCode(mobile));
        click(one, R.id.next_step);
        // The next screen opens only after the server accepts the code, so the test polls for the
        // started intent.
        waitFor(() -> shadowOf(one).peekNextStartedActivity() != null);
        ResetPasswordActivity reset = startNext(one, ResetPasswordActivity.class);
        type(reset, R.id.new_password, "newpass1");
        // Mismatched repeat fields are refused locally.
        type(reset, R.id.repeat_new_password, "newpass2");
        click(reset, R.id.sure_tv);
        assertEquals("两次密码不一致", toast());
        type(reset, R.id.repeat_new_password, "newpass1");
        click(reset, R.id.sure_tv);
        // A successful reset finishes all three reset screens.
        waitFor(() -> reset.isFinishing() && one.isFinishing() && phone.isFinishing());
        // The old password is now refused and the new one logs in.
        logIn(mobile, "oldpass1");
        waitFor(() -> "手机号或密码错误".equals(toast()));
        LoginAndRegisterActivity again = logIn(mobile, "newpass1");
        waitFor(again::isFinishing);
        assertFalse(token().isEmpty());
    }

    @Test
    public void resetChecksThePhoneTheCodeAndTheNewPasswords() throws Exception {
        final String mobile = "13900000006";
        register(mobile, "oldpass1");
        ForgetPasswordPhoneActivity phone = start(ForgetPasswordPhoneActivity.class, null);
        // A number starting with 12 fails the local format check.
        type(phone, R.id.phone_et, "12000000000");
        click(phone, R.id.sure_tv);
        assertEquals("手机号格式不正确", toast());
        // A phone that is not registered, passed as an extra, is rejected by the server when the
        // code screen opens.
        start(ForgetPasswordOneActivity.class, new Intent().putExtra("phone", "13900000099"));
        waitFor(() -> "该手机号未注册".equals(toast()));
        ForgetPasswordOneActivity one = start(ForgetPasswordOneActivity.class, new Intent().putExtra("phone", mobile));
        waitFor(() -> text(root(one), R.id.get_sms_tv).startsWith("60秒"));
        // A wrong code must leave the user on this screen, with no next activity started.
        String bad = otherThan(server.smsCode(mobile));
        type(one, R.id.code_et, bad);
        click(one, R.id.next_step);
        waitFor(() -> "验证码错误".equals(toast()));
        assertNull(shadowOf(one).getNextStartedActivity());
        // Built directly with phone and code extras; sure stays disabled with a five-character new
        // password and enables once both fields hold the same six characters.
        ResetPasswordActivity reset = start(ResetPasswordActivity.class, new Intent().putExtra("phone", mobile).putExtra("code", "123456"));
        type(reset, R.id.new_password, "abcde");
        type(reset, R.id.repeat_new_password, "abcdef");
        assertFalse(reset.findViewById(R.id.sure_tv).isEnabled());
        type(reset, R.id.new_password, "abcdef");
        assertTrue(reset.findViewById(R.id.sure_tv).isEnabled());
    }

    @Test
    public void socialLoginOpensTheBindPhoneFormWithItsChecks() throws Exception {
        LoginAndRegisterActivity login = start(LoginAndRegisterActivity.class, null);
        // The WeChat button opens the bind-phone form.
        click(page(login.getSupportFragmentManager(), LoginFragment.class), R.id.wchat_login);
        BindPhoneActivity bind = startNext(login, BindPhoneActivity.class);
        View v = root(bind);
        // The checks run in order: empty phone, then empty code, then the SMS button with an
        // invalid phone.
        click(bind, R.id.sure_tv);
        assertEquals("手机号不能为空", toast());
        type(v, R.id.phone_et, "1390");
        click(bind, R.id.sure_tv);
        assertEquals("验证码不能为空", toast());
        click(bind, R.id.get_sms_tv);
        assertEquals("请输入正确的手机号", toast());
        type(v, R.id.phone_et, "13900000007");
        click(bind, R.id.get_sms_tv);
        waitFor(() -> text(v, R.id.get_sms_tv).startsWith("60秒"));
        // The countdown runs, but the server records no SMS code for this phone, and confirming
        // does not finish the form.
        assertNull(server.smsCode("13900000007"));
        type(v, R.id.code_et, "123456");
        click(bind, R.id.sure_tv);
        assertFalse(bind.isFinishing());
    }

    /**
     * Skips the login UI: it stores a fresh token from server registration, starts MainActivity
     * and waits for the user info to load.
     */
    static MainActivity loggedIn(String mobile) throws Exception {
        SharedPrefsUtil.putValue(RuntimeEnvironment.getApplication(), "token", register(mobile, "secret1"));
        MainActivity main = start(MainActivity.class, null);
        waitFor(() -> user() != null);
        return main;
    }

    static View mePage(MainActivity main) throws Exception {
        click(main, R.id.me_rb);
        return page(main.getSupportFragmentManager(), MeFragment.class);
    }

    /**
     * Taps a row and checks that the next started intent targets that screen class in the activity
     * package; the intent is returned so extras can be checked.
     */
    static Intent tap(MainActivity main, View me, int id, String screen) {
        click(me, id);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("valrilio.shop.com.hyshop.activity." + screen, next.getComponent().getClassName());
        return next;
    }

    @Test
    public void meRowsLeadToTheirScreens() throws Exception {
        MainActivity main = loggedIn("13700000001");
        View me = mePage(main);
        assertEquals(View.VISIBLE, me.findViewById(R.id.my_cashier_desk_ll).getVisibility());
        // The plain orders row sends no SELECT; the four status rows send SELECT 1 to 4 in that
        // order.
        assertFalse(tap(main, me, R.id.my_order_ll, "OrderListActivity").hasExtra("SELECT"));
        int[] states = {R.id.order_wait_play, R.id.order_wait_send, R.id.order_wait_take, R.id.order_wait_comment};
        for (int i = 0; i < states.length; i++) {
            assertEquals(i + 1, tap(main, me, states[i], "OrderListActivity").getIntExtra("SELECT", 0));
        }
        // The coupon page URL carries the user's mobile.
        assertTrue(tap(main, me, R.id.my_coupon_ll, "CouponActivity").getStringExtra("coupon_url").contains("mobile=13700000001"));
        // Parallel arrays: rows[i] must open screens[i], so both need the same length and order.
        int[] rows = {R.id.my_dis_coupon_ll, R.id.my_address_ll, R.id.my_recommend_ll, R.id.my_cashier_desk_ll, R.id.grass_ll,
                R.id.attention_ll, R.id.collect_ll, R.id.login_ll, R.id.me_setting};
        String[] screens = {"CouponActivity", "AddressMangerActivity", "MyRecommendActivity", "MyCashierDeskActivity", "GrassActvity",
                "AttentionActivity", "CollectActivity", "PersonDetailActivity", "SettingActivity"};
        for (int i = 0; i < rows.length; i++) tap(main, me, rows[i], screens[i]);
        // The after-sale row opens a dialog rather than a screen.
        click(me, R.id.order_wait_after_sale);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CallKeFuDialog);
    }

    @Test
    public void pointsAndDistributionPagesOpenInTheWebScreen() throws Exception {
        MainActivity main = loggedIn("13700000002");
        View me = mePage(main);
        // The tapped intent is fed to a real ActiveWebActivity to check its title and the URL the
        // WebView loaded.
        ActiveWebActivity points = start(ActiveWebActivity.class, tap(main, me, R.id.me_score, "ActiveWebActivity"));
        assertEquals("积分详情", text(root(points), R.id.title_image_content));
        assertTrue(shadowOf((WebView) points.findViewById(R.id.wb_active_web)).getLastLoadedUrl().endsWith("/textInfo/userInfo.html"));
        ActiveWebActivity fenxiao = start(ActiveWebActivity.class, tap(main, me, R.id.my_fenxiao_ll, "ActiveWebActivity"));
        assertEquals("分销平台", text(root(fenxiao), R.id.title_image_content));
        assertTrue(shadowOf((WebView) fenxiao.findViewById(R.id.wb_active_web)).getLastLoadedUrl().endsWith("login.do?memMobile=13700000002"));
    }

    @Test
    public void nicknameDialogNeedsANameToClose() throws Exception {
        PersonDetailActivity person = start(PersonDetailActivity.class, null);
        assertEquals("个人资料", text(root(person), R.id.title_image_content));
        click(person, R.id.nickname_rl);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SetNicknameDialog);
        // With the name empty, confirm shows a toast and leaves the dialog open.
        click(dialog, R.id.title_text_right);
        assertEquals("昵称不能为空", toast());
        assertTrue(dialog.isShowing());
        type(dialog, R.id.edit_nickname, "小明");
        click(dialog, R.id.title_text_right);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void entersAnInviteCodeAndThenSeesIt() throws Exception {
        loggedIn("13700000003");
        MyRecommendActivity rec = start(MyRecommendActivity.class, null);
        // Before a code is set, the input layout shows and the display layout is hidden.
        assertEquals(View.VISIBLE, rec.findViewById(R.id.ll_my_recommend).getVisibility());
        assertEquals(View.GONE, rec.findViewById(R.id.rl_my_recommend).getVisibility());
        click(rec, R.id.bt_my_recomend);
        assertEquals("推荐码不能为空", toast());
        type(rec, R.id.et_my_recommend, "ABC123");
        click(rec, R.id.bt_my_recomend);
        waitFor(() -> rec.isFinishing() && "提交成功".equals(toast()));
        // Posting the login event makes the app reload the user; the next line waits until the
        // reloaded user carries the code.
        EventBus.getDefault().post(new LoginEventBean());
        waitFor(() -> "ABC123".equals(user().getInviteCode()));
        // A new instance now shows the display layout with the code instead of the input.
        MyRecommendActivity again = start(MyRecommendActivity.class, null);
        assertEquals(View.GONE, again.findViewById(R.id.ll_my_recommend).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_my_recommend).getVisibility());
        assertEquals("ABC123", text(root(again), R.id.tv_recommend_one));
    }

    @Test
    public void settingsShowsTheVersionAndOpensItsPages() throws Exception {
        SettingActivity setting = start(SettingActivity.class, null);
        // Both version labels show 1.0.
        assertEquals("1.0", text(root(setting), R.id.version_tv));
        assertEquals("1.0", text(root(setting), R.id.tv_version));
        click(setting, R.id.account_and_safe_ll);
        AccountSafeActivity safe = startNext(setting, AccountSafeActivity.class);
        click(safe, R.id.change_password_ll);
        startNext(safe, ForgetPasswordPhoneActivity.class);
        click(setting, R.id.about_us_ll);
        AboutUsActivity about = startNext(setting, AboutUsActivity.class);
        assertEquals("当前版本：1.0", text(root(about), R.id.tv_about_us_version));
        click(setting, R.id.commonly_ll);
        CommonlyActivity commonly = startNext(setting, CommonlyActivity.class);
        click(commonly, R.id.cut_screen_share);
        assertEquals("截屏分享", toast());
        click(commonly, R.id.clear_safe);
        assertTrue(commonly.loadingDialog.isShowing());
        // Clearing shows a loading dialog; only after two seconds of main-looper time does the
        // success toast appear and the screen finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("清理成功", toast());
        assertTrue(commonly.isFinishing());
    }

    @Test
    public void secretPageRowsOnlyShowToasts() throws Exception {
        SecretActivity secret = start(SecretActivity.class, null);
        // Parallel arrays: tapping ids[i] must show toasts[i].
        String[] toasts = {"开启定位", "访问相机", "访问相册"};
        int[] ids = {R.id.open_gps_ll, R.id.allow_camera_ll, R.id.allow_pic_ll};
        for (int i = 0; i < ids.length; i++) {
            click(secret, ids[i]);
            assertEquals(toasts[i], toast());
        }
    }

    @Test
    public void versionCheckSaysNewestOrOffersTheUpdate() throws Exception {
        SettingActivity setting = start(SettingActivity.class, null);
        click(setting, R.id.secret_ll);
        // Tapping this row runs the version check; against the default data it reports that no
        // update is needed.
        waitFor(() -> "当前是最新版本,不用更新".equals(toast()));
        // Temporary copy of stubs/server/data.json with the first "version": "1.0" replaced by
        // 2.0, served by a second ShopServer.
        Path data = Files.createTempFile("data", ".json");
        Files.write(data, new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)
                .replaceFirst("\"version\": \"1.0\"", "\"version\": \"2.0\"").getBytes(StandardCharsets.UTF_8));
        ShopServer newer = ShopServer.start(0, data.toString());
        // Switched before the click so the check goes to the newer server; finally puts back the
        // main server, stops the extra one and deletes the copy, so later tests see the base data.
        System.setProperty("hyshop.server", newer.url());
        try {
            click(setting, R.id.secret_ll);
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AppVersionNoticeDialog);
            assertEquals("v2.0", text(root(ShadowDialog.getLatestDialog()), R.id.tv_update_version));
        } finally {
            System.setProperty("hyshop.server", server.url());
            newer.stop();
            Files.delete(data);
        }
    }

    @Test
    public void logsOutAndIsBackOnTheHomeTabAsAGuest() throws Exception {
        MainActivity main = loggedIn("13700000004");
        // The token is kept so the test can check that the server refuses it after logout.
        String token = SharedPrefsUtil.getValue(main, "token", "");
        click(mePage(main), R.id.me_setting);
        // The Me settings row starts Settings for a result; that intent is reused so the result
        // can be fed back to main.
        ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
        SettingActivity setting = start(SettingActivity.class, forResult.intent);
        click(setting, R.id.exit_login);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof ExitLoginNoticeDialog);
        assertEquals("确定退出登录？", text(root(ask), R.id.dialog_message));
        // Answering no closes the dialog and keeps the token.
        click(ask, R.id.no);
        assertFalse(ask.isShowing());
        assertEquals(token, token());
        click(setting, R.id.exit_login);
        click(ShadowDialog.getLatestDialog(), R.id.yes);
        waitFor(() -> setting.isFinishing() && user() == null);
        assertEquals("", token());
        // After logout the old token no longer gets an answer: call returns null.
        assertNull(call("100015", "token", token));
        assertEquals("请先登录", toast());
        // Settings finishes with EXIT_LOGIN; feeding that result back to main brings it back to
        // the home tab.
        assertEquals(SettingActivity.EXIT_LOGIN, shadowOf(setting).getResultCode());
        shadowOf(main).receiveResult(forResult.intent, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        // Waits until the home fragment is shown again.
        waitFor(() -> !fragment(main.getSupportFragmentManager(), NewHomeFragment.class).isHidden());
        // the home page's answers arrive within this test, not in the next one
        waitFor(() -> ((RecyclerView) page(main.getSupportFragmentManager(), NewHomeFragment.class).findViewById(R.id.main_list)).getAdapter() != null);
        assertTrue(((RadioButton) main.findViewById(R.id.home_rb)).isChecked());
        assertTrue(fragment(main.getSupportFragmentManager(), MeFragment.class).isHidden());
        // Me's logged-in row is gone, and tapping the Me tab now opens login.
        assertEquals(View.GONE, fragment(main.getSupportFragmentManager(), MeFragment.class).getView().findViewById(R.id.login_ll).getVisibility());
        click(main, R.id.me_rb);
        assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith("LoginAndRegisterActivity"));
    }
}
