package valrilio.shop.com.hyshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import valrilio.shop.com.hyshop.activity.BindPhoneActivity;
import valrilio.shop.com.hyshop.activity.ForgetPasswordOneActivity;
import valrilio.shop.com.hyshop.activity.ForgetPasswordPhoneActivity;
import valrilio.shop.com.hyshop.activity.LoginAndRegisterActivity;
import valrilio.shop.com.hyshop.activity.MainActivity;
import valrilio.shop.com.hyshop.activity.MyApplication;
import valrilio.shop.com.hyshop.activity.ResetPasswordActivity;
import valrilio.shop.com.hyshop.bean.UserInfoBean;
import valrilio.shop.com.hyshop.fragment.LoginFragment;
import valrilio.shop.com.hyshop.fragment.MeFragment;
import valrilio.shop.com.hyshop.fragment.RegisterFragment;
import valrilio.shop.com.hyshop.fragment.RegisterOneFragment;
import valrilio.shop.com.hyshop.fragment.RegisterThreeFragment;
import valrilio.shop.com.hyshop.fragment.RegisterTwoFragment;
import valrilio.shop.com.hyshop.tool.SharedPrefsUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs: log in, register, reset the password, bind phone. */
public class AccountTest extends AppTestBase {
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void destroyActivities() {
        for (ActivityController<?> c : started) c.pause().stop().destroy();
    }

    <T extends Activity> T start(Class<T> c, Intent intent) {
        ActivityController<T> ctl = Robolectric.buildActivity(c, intent).setup();
        started.add(ctl);
        return ctl.get();
    }

    <T extends Activity> T startNext(Activity from, Class<T> c) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), next.getComponent().getClassName());
        return start(c, next);
    }

    /** Posts a service code to the stand-in directly (test set-up only) and returns its envelope. */
    static JSONObject call(String code, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) body.append(i > 0 ? "&" : "").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/api/" + code).openConnection();
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) { os.write(body.toString().getBytes("UTF-8")); }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) { return new JSONObject(s.useDelimiter("\\A").next()); }
    }

    static void register(String mobile, String password) throws Exception {
        call("100001", "mobile", mobile, "smsType", "3");
        assertEquals(1, call("100003", "mobile", mobile, "password", password, "code", server.smsCode(mobile), "inviteCode", "").getInt("retcode"));
    }

    static String token() {
        return SharedPrefsUtil.getValue(RuntimeEnvironment.getApplication(), "token", "");
    }

    static UserInfoBean user() {
        return ((MyApplication) RuntimeEnvironment.getApplication()).getUserInfo();
    }

    static <T extends Fragment> T fragment(FragmentManager fm, Class<T> c) {
        for (Fragment f : fm.getFragments()) if (c.isInstance(f)) return c.cast(f);
        return null;
    }

    static View withText(View v, String t) {
        if (v instanceof TextView && t.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), t);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in through LoginFragment; returns the screen. */
    LoginAndRegisterActivity logIn(String mobile, String password) throws Exception {
        LoginAndRegisterActivity act = start(LoginAndRegisterActivity.class, null);
        waitFor(() -> fragment(act.getSupportFragmentManager(), LoginFragment.class).getView() != null);
        View v = fragment(act.getSupportFragmentManager(), LoginFragment.class).getView();
        type(v, R.id.login_user_name, mobile);
        type(v, R.id.login_user_password, password);
        v.findViewById(R.id.login_tv).performClick();
        return act;
    }

    @Test
    public void logsInAndTheMeHeaderShowsTheUser() throws Exception {
        register("13900000001", "secret1");
        MainActivity main = start(MainActivity.class, null);
        LoginAndRegisterActivity act = logIn("13900000001", "secret1");
        waitFor(() -> act.isFinishing() && user() != null);
        assertFalse(token().isEmpty());
        main.findViewById(R.id.me_rb).performClick();
        waitFor(() -> fragment(main.getSupportFragmentManager(), MeFragment.class) != null);
        View me = fragment(main.getSupportFragmentManager(), MeFragment.class).getView();
        assertEquals("13900000001", text(me, R.id.me_user_name));
        assertEquals("积分1000", text(me, R.id.me_score));
        assertEquals(View.VISIBLE, me.findViewById(R.id.login_ll).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.unlogin_tv).getVisibility());
    }

    @Test
    public void loginChecksThePhoneAndPasswordAndShowsTheServersMessage() throws Exception {
        register("13900000002", "secret2");
        logIn("1390000", "secret2");
        assertEquals("手机号格式错误", toast());
        logIn("13900000002", " abc  ");
        assertEquals("密码格式错误", toast());
        LoginAndRegisterActivity act = logIn("13900000002", "wrong99");
        waitFor(() -> "手机号或密码错误".equals(toast()));
        assertFalse(act.isFinishing());
        assertEquals("", token());
    }

    @Test
    public void registersInThreeStepsAndIsLoggedIn() throws Exception {
        final String mobile = "13900000003";
        MainActivity main = start(MainActivity.class, null);
        LoginAndRegisterActivity act = start(LoginAndRegisterActivity.class, null);
        withText(act.findViewById(R.id.magic_indicator), "注册").performClick();
        waitFor(() -> fragment(act.getSupportFragmentManager(), RegisterFragment.class).getView() != null);
        assertEquals("欢迎加入我们", text(act.getWindow().getDecorView(), R.id.title_tv));
        FragmentManager steps = fragment(act.getSupportFragmentManager(), RegisterFragment.class).getChildFragmentManager();
        waitFor(() -> fragment(steps, RegisterTwoFragment.class).getView() != null);
        View one = fragment(steps, RegisterOneFragment.class).getView();
        type(one, R.id.phone_et, "1390000");
        assertFalse(one.findViewById(R.id.sure_tv).isEnabled());
        type(one, R.id.phone_et, mobile);
        ((CheckBox) one.findViewById(R.id.agree_check)).setChecked(false);
        one.findViewById(R.id.sure_tv).performClick();
        assertEquals("请同意相关条款", toast());
        ((CheckBox) one.findViewById(R.id.agree_check)).setChecked(true);
        one.findViewById(R.id.sure_tv).performClick();
        // Step 2 sends the SMS at once and starts the countdown.
        waitFor(() -> server.smsCode(mobile) != null && text(fragment(steps, RegisterTwoFragment.class).getView(), R.id.get_sms_tv).startsWith("60秒"));
        View two = fragment(steps, RegisterTwoFragment.class).getView();
        assertEquals("请输入" + mobile + "收到的验证码", text(two, R.id.phone_notice_tv));
        assertEquals("请输入验证码", text(act.getWindow().getDecorView(), R.id.title_tv));
        String code = server.smsCode(mobile);
        type(two, R.id.code_et, code.equals("000000") ? "111111" : "000000");
        two.findViewById(R.id.sure_tv).performClick();
        waitFor(() -> "验证码错误".equals(toast()));
        type(two, R.id.code_et, code);
        two.findViewById(R.id.sure_tv).performClick();
        waitFor(() -> fragment(steps, RegisterThreeFragment.class).getView() != null && "设置登录密码".equals(text(act.getWindow().getDecorView(), R.id.title_tv)));
        View three = fragment(steps, RegisterThreeFragment.class).getView();
        three.findViewById(R.id.sure_tv).performClick();
        assertEquals("登录密码不能为空", toast());
        type(three, R.id.login_user_password, "abc12");
        three.findViewById(R.id.sure_tv).performClick();
        assertEquals("密码长度在6到20位之间", toast());
        type(three, R.id.login_user_password, "abc123");
        type(three, R.id.et_recommend, "INV777");
        three.findViewById(R.id.sure_tv).performClick();
        waitFor(() -> act.isFinishing() && user() != null);
        assertFalse(token().isEmpty());
        assertEquals(mobile, user().getMobile());
        assertEquals("INV777", user().getInviteCode());
        assertEquals(1, call("100004", "mobile", mobile, "password", "abc123").getInt("retcode"));
    }

    @Test
    public void registerBackArrowStepsBackOnePage() throws Exception {
        LoginAndRegisterActivity act = start(LoginAndRegisterActivity.class, null);
        withText(act.findViewById(R.id.magic_indicator), "注册").performClick();
        waitFor(() -> fragment(act.getSupportFragmentManager(), RegisterFragment.class).getView() != null);
        FragmentManager steps = fragment(act.getSupportFragmentManager(), RegisterFragment.class).getChildFragmentManager();
        waitFor(() -> fragment(steps, RegisterTwoFragment.class).getView() != null);
        View one = fragment(steps, RegisterOneFragment.class).getView();
        type(one, R.id.phone_et, "13900000004");
        one.findViewById(R.id.sure_tv).performClick();
        waitFor(() -> "请输入验证码".equals(text(act.getWindow().getDecorView(), R.id.title_tv)));
        act.findViewById(R.id.title_image_left).performClick();
        waitFor(() -> "欢迎加入我们".equals(text(act.getWindow().getDecorView(), R.id.title_tv)));
        assertFalse(act.isFinishing());
        act.findViewById(R.id.title_image_left).performClick();
        assertTrue(act.isFinishing());
    }

    /** Forget password from the login screen: phone, SMS code (type 2), new password; then log in with it. */
    @Test
    public void resetsAForgottenPasswordAndLogsInWithTheNewOne() throws Exception {
        final String mobile = "13900000005";
        register(mobile, "oldpass1");
        LoginAndRegisterActivity login = start(LoginAndRegisterActivity.class, null);
        waitFor(() -> fragment(login.getSupportFragmentManager(), LoginFragment.class).getView() != null);
        fragment(login.getSupportFragmentManager(), LoginFragment.class).getView().findViewById(R.id.forget_password).performClick();
        ForgetPasswordPhoneActivity phone = startNext(login, ForgetPasswordPhoneActivity.class);
        type(phone.findViewById(android.R.id.content), R.id.phone_et, mobile);
        phone.findViewById(R.id.sure_tv).performClick();
        String before = server.smsCode(mobile);
        ForgetPasswordOneActivity one = startNext(phone, ForgetPasswordOneActivity.class);
        assertEquals(mobile, text(one.findViewById(android.R.id.content), R.id.phone_number));
        waitFor(() -> server.smsCode(mobile) != null && !server.smsCode(mobile).equals(before));
        type(one.findViewById(android.R.id.content), R.id.code_et, server.smsCode(mobile));
        one.findViewById(R.id.next_step).performClick();
        waitFor(() -> shadowOf(one).peekNextStartedActivity() != null);
        ResetPasswordActivity reset = startNext(one, ResetPasswordActivity.class);
        type(reset.findViewById(android.R.id.content), R.id.new_password, "newpass1");
        type(reset.findViewById(android.R.id.content), R.id.repeat_new_password, "newpass2");
        reset.findViewById(R.id.sure_tv).performClick();
        assertEquals("两次密码不一致", toast());
        type(reset.findViewById(android.R.id.content), R.id.repeat_new_password, "newpass1");
        reset.findViewById(R.id.sure_tv).performClick();
        waitFor(() -> reset.isFinishing() && one.isFinishing() && phone.isFinishing());
        assertFalse(logIn(mobile, "oldpass1") == null);
        waitFor(() -> "手机号或密码错误".equals(toast()));
        LoginAndRegisterActivity again = logIn(mobile, "newpass1");
        waitFor(again::isFinishing);
        assertFalse(token().isEmpty());
    }

    @Test
    public void resetChecksTheCodeAndTheNewPasswords() throws Exception {
        final String mobile = "13900000006";
        register(mobile, "oldpass1");
        ForgetPasswordPhoneActivity phone = start(ForgetPasswordPhoneActivity.class, null);
        type(phone.findViewById(android.R.id.content), R.id.phone_et, "12000000000");
        assertTrue(phone.findViewById(R.id.sure_tv).isEnabled());
        phone.findViewById(R.id.sure_tv).performClick();
        assertEquals("手机号格式不正确", toast());
        // An unregistered phone gets the server's answer to the SMS request.
        start(ForgetPasswordOneActivity.class, new Intent().putExtra("phone", "13900000099"));
        waitFor(() -> "该手机号未注册".equals(toast()));
        ForgetPasswordOneActivity one = start(ForgetPasswordOneActivity.class, new Intent().putExtra("phone", mobile));
        waitFor(() -> server.smsCode(mobile) != null && text(one.findViewById(android.R.id.content), R.id.get_sms_tv).startsWith("60秒"));
        String bad = server.smsCode(mobile).equals("000000") ? "111111" : "000000";
        type(one.findViewById(android.R.id.content), R.id.code_et, bad);
        one.findViewById(R.id.next_step).performClick();
        waitFor(() -> "验证码错误".equals(toast()));
        assertEquals(null, shadowOf(one).getNextStartedActivity());
        ResetPasswordActivity reset = start(ResetPasswordActivity.class, new Intent().putExtra("phone", mobile).putExtra("code", bad));
        View r = reset.findViewById(android.R.id.content);
        type(r, R.id.new_password, "abcde");
        type(r, R.id.repeat_new_password, "abcdef");
        assertFalse(reset.findViewById(R.id.sure_tv).isEnabled());
        type(r, R.id.new_password, "abcdef");
        reset.findViewById(R.id.sure_tv).performClick();
        // A code that was not sent is refused by the server and the screen stays.
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(reset.isFinishing());
    }

    @Test
    public void socialLoginOpensTheBindPhoneFormWithItsChecks() throws Exception {
        LoginAndRegisterActivity login = start(LoginAndRegisterActivity.class, null);
        waitFor(() -> fragment(login.getSupportFragmentManager(), LoginFragment.class).getView() != null);
        fragment(login.getSupportFragmentManager(), LoginFragment.class).getView().findViewById(R.id.wchat_login).performClick();
        BindPhoneActivity bind = startNext(login, BindPhoneActivity.class);
        View v = bind.findViewById(android.R.id.content);
        assertEquals("绑定手机", text(v, R.id.title_image_content));
        bind.findViewById(R.id.sure_tv).performClick();
        assertEquals("手机号不能为空", toast());
        type(v, R.id.phone_et, "1390");
        bind.findViewById(R.id.sure_tv).performClick();
        assertEquals("验证码不能为空", toast());
        bind.findViewById(R.id.get_sms_tv).performClick();
        assertEquals("请输入正确的手机号", toast());
        type(v, R.id.phone_et, "13900000007");
        bind.findViewById(R.id.get_sms_tv).performClick();
        waitFor(() -> text(v, R.id.get_sms_tv).startsWith("60秒"));
        assertEquals(null, server.smsCode("13900000007"));
        type(v, R.id.code_et, "123456");
        bind.findViewById(R.id.sure_tv).performClick();
        assertFalse(bind.isFinishing());
    }
}
