/*
 * Checks the rules the screens build on, without any UI: NetTool's success, server-error and
 * network-failure paths, coupon savings and ordering by QuickPayComparator, money formatting,
 * phone validation and masking, and SharedPrefsUtil defaults. Network tests pass a recorder
 * callback that writes into result, then hand waitFor a condition on that array. Because of this,
 * a test must clear the slot it waits on before making another call.
 */
package valrilio.shop.com.hyshop;

import android.content.Context;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import valrilio.shop.com.hyshop.bean.CouponBean;
import valrilio.shop.com.hyshop.net.IMNetCallBack;
import valrilio.shop.com.hyshop.net.NetTool;
import valrilio.shop.com.hyshop.tool.QuickPayComparator;
import valrilio.shop.com.hyshop.tool.SharedPrefsUtil;
import valrilio.shop.com.hyshop.tool.Tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the screens rest on: NetTool's three outcomes, money, phones, coupons, prefs defaults. */
public class CoreRulesTest extends AppTestBase {
    /**
     * Slot 0 holds the last success body and slot 1 the last error message. JUnit makes a new
     * instance for each test, so both slots start null every time.
     */
    private final String[] result = new String[2];

    private IMNetCallBack recorder() {
        return new IMNetCallBack() {
            @Override
            public void onSuccess(String netData) {
                result[0] = netData;
            }

            @Override
            public void onError(VolleyError error) {
                // String.valueOf turns a null error message into the text null, so any failure
                // fills slot 1 and ends the wait.
                result[1] = String.valueOf(error.getMessage());
            }
        };
    }

    /**
     * Builds a map from alternating key and value arguments. An odd count throws at kv[i + 1], and
     * a repeated key keeps its last value.
     */
    private static Map<String, String> params(String... kv) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put(kv[i], kv[i + 1]);
        return map;
    }

    @Test
    public void postNetHandsOverTheBareObjectOrFailsWithTheServersMessage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NetTool.postNet(context, "100040", params("version", "0.1", "appType", "ANDROID"), recorder(), null);
        waitFor(() -> result[0] != null || result[1] != null);
        // On success, onSuccess receives the bare object, which must carry forceUpdate. Slot 0 is
        // cleared before the wrong-password call so the old success cannot end the wait. The
        // server's message must then reach onError and also appear as the latest toast.
        assertTrue(new JSONObject(result[0]).has("forceUpdate"));

        result[0] = null;
        NetTool.postNet(context, "100004", params("mobile", "13900000000", "password", "wrong-one"), recorder(), null);
        waitFor(() -> result[0] != null || result[1] != null);
        assertNull(result[0]);
        assertEquals(result[1], ShadowToast.getTextOfLatestToast());
        assertFalse(result[1].isEmpty());
    }

    @Test
    public void postTHandsOverTheRawBodyAndANetworkFailureReachesOnError() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // postT passes the whole response body through, so retcode is still present.
        NetTool.postT(context, "https://h5.cashier.example/HLJCashierApp/getPayWay", params("token", "1"), recorder());
        waitFor(() -> result[0] != null);
        assertTrue(new JSONObject(result[0]).has("retcode"));

        // Pointing the server property at port 1 on the loopback address makes the connection
        // fail, so onError must fire. The finally block restores the base URL for later tests.
        System.setProperty("hyshop.server", "http://127.0.0.1:1");
        try {
            NetTool.postNet(context, "100040", params("version", "1.0"), recorder(), null);
            waitFor(() -> result[1] != null);
        } finally {
            System.setProperty("hyshop.server", server.url());
        }
    }

    private static CouponBean coupon(String sortCode, String price, String discount, int disPrice) {
        return new Gson().fromJson("{\"sortCode\":\"" + sortCode + "\",\"price\":\"" + price + "\",\"discount\":\"" + discount
                + "\",\"disPrice\":" + disPrice + "}", CouponBean.class);
    }

    @Test
    public void couponRulesAndTheBestCouponFirst() {
        CouponBean discount = coupon("DISCOUNT_TICKET", "500", "900", 1000);  // 10% off, at most 5 yuan
        CouponBean deu = coupon("DEU_TICKET", "800", "", 5000);                 // 8 off from 50
        CouponBean cash = coupon("CASH_TICKET", "200", "", 0);
        // Amounts are in fen. Discount 900 keeps 90%: 4000 pays 3600, a saving of 400 within the
        // 500 cap. At 100000 the 10% saving of 10000 is cut to 500, leaving 99500. A 200 cash
        // ticket on an amount of 100 gives 0, not a negative price.
        assertEquals(3600f, Tools.compareCoupon(discount, 4000f), 0f);
        assertEquals(99500f, Tools.compareCoupon(discount, 100000f), 0f);  // capped at 500
        assertEquals(0f, Tools.compareCoupon(cash, 100f), 0f);
        List<CouponBean> coupons = new ArrayList<>(Arrays.asList(cash, deu, discount));
        // At 3000 the discount saves 300 and the cash ticket 200, while the deduction needs 5000,
        // so it goes last. At 6000 the deduction saves 800, which beats the capped 500 and the
        // 200.
        Collections.sort(coupons, new QuickPayComparator(3000f));   // deu not reached at 30 yuan
        assertEquals(Arrays.asList(discount, cash, deu), coupons);
        Collections.sort(coupons, new QuickPayComparator(6000f));
        assertEquals(deu, coupons.get(0));
    }

    @Test
    public void moneyPhonesAndPrefsDefaults() {
        // getMoneyType pads to two decimals. A number starting with 12 is not a mobile, ten digits
        // are not a phone number, and masking hides the middle four digits. On a fresh store, the
        // prefs lookups fall back to the defaults they are given.
        assertEquals("12.50", Tools.getMoneyType("12.5"));
        assertTrue(Tools.isMobileNO("13812345678"));
        assertFalse(Tools.isMobileNO("12812345678"));
        assertFalse(Tools.isPhoneNumber("1381234567"));
        assertEquals("138****5678", Tools.phoneHiddenMiddle("13812345678"));
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("", SharedPrefsUtil.getValue(context, "token", ""));
        assertFalse(SharedPrefsUtil.getValue(context, "isQuick", false));
    }
}
