/*
 * A cashier desk screen. On open it logs in to a cashier service with the user's mobile number,
 * and the reply sets a token and three capability flags. The two action icons and the right title
 * text each check those fields. When the requirements are met, they open ScanActivity or
 * MyItemizeActivity and pass the token as "cashToken". Otherwise they send the user to
 * ApplyJpCashierActivity. Until the login reply arrives, the token is null and the flags are
 * false, so every action leads to the apply screen.
 */
package valrilio.shop.com.hyshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.net.IMNetCallBack;
import valrilio.shop.com.hyshop.net.NetTool;
import valrilio.shop.com.hyshop.tool.MessageUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCashierDeskActivity extends BaseActivity {

    /**
     * Stays null until a login reply with retcode 1 arrives. All three actions in onClick need it
     * to be non-null.
     */
    private String token;
    private String mobile;
    /**
     * These flags start false, and the login callback can only set them to true, never back to
     * false.
     */
    private Boolean isCash = false;
    private Boolean isPay = false;
    //是否支持扫码
    private Boolean isCheck = false;
    private View cashierPlayIV;
    private View cashierCouponIV;


    @Override
    protected int setShowViewID() {
        return R.layout.activity_my_cashier_desk_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle();
        cashierPlayIV = findViewById(R.id.cashier_play_iv);
        cashierCouponIV = findViewById(R.id.cashier_coupon_iv);
        cashierPlayIV.setOnClickListener(this);
        cashierCouponIV.setOnClickListener(this);
        mobile = getUserInfo().getMobile();
        // Fires the request right away. Taps made before the reply arrives see the default state
        // and open ApplyJpCashierActivity.
        loginCashier();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_image_left:
                finish();
                break;
            case R.id.cashier_play_iv:
                Log.i("123", "isPay == " + isPay + " isCash == " + isCash + " hasToken == " + (token != null));
                // For example, if the reply gives isCash true and type "PAY", the token is set and
                // the icon opens the scanner in JUHE_TYPE. If isCash is false, or "PAY" is
                // missing, the icon opens the apply screen.
                if (isPay && isCash && token != null) {
                    Intent intent = new Intent(this, ScanActivity.class);
                    intent.putExtra(ScanActivity.SCAN_TYPE, ScanActivity.JUHE_TYPE);
                    intent.putExtra("cashToken", token);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, ApplyJpCashierActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.cashier_coupon_iv:
                // The coupon scan needs only the CHECK capability plus a token. isCash is not
                // consulted.
                if ((isCheck && token != null)) {
                    Intent intent = new Intent(this, ScanActivity.class);
                    intent.putExtra(ScanActivity.SCAN_TYPE, ScanActivity.COUPON_TYPE);
                    intent.putExtra("cashToken", token);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, ApplyJpCashierActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.title_text_right:
                // Opening the itemized records needs only a token, which is forwarded so
                // MyItemizeActivity can return it from getToken.
                if (token != null) {
                    Intent intent = new Intent(this, MyItemizeActivity.class);
                    intent.putExtra("cashToken", token);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, ApplyJpCashierActivity.class);
                    startActivity(intent);
                }
                break;
        }

    }


    private void initTitle() {
        ImageView leftIV = (ImageView) findViewById(R.id.title_image_left);
        TextView rightTV = (TextView) findViewById(R.id.title_text_right);
        TextView titleContent = (TextView) findViewById(R.id.title_image_content);
        rightTV.setText(R.string.my_itemize);
        rightTV.setTextColor(getResources().getColor(R.color.font_black));
        leftIV.setOnClickListener(this);
        rightTV.setOnClickListener(this);
        titleContent.setText(R.string.my_cashier_desk);

    }

    public void loginCashier() {
        // The dialog is dismissed in both callbacks, so it closes whether the request succeeds or
        // fails.
        loadingDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        NetTool.postT(this, "https://h5.shop.example/HLJCashierApp/appLogin", params, new IMNetCallBack() {
            @Override
            public void onSuccess(String netData) {
                loadingDialog.dismiss();
                Log.i("123", "String请求成功");
                try {
                    JSONObject object = new JSONObject(netData);
                    // Any retcode other than 1 leaves every field untouched, so the screen behaves
                    // as if it had never logged in.
                    if (1 == object.optInt("retcode")) {
                        JSONObject jsonObject = object.getJSONObject("object");
                        // optInt returns 0 when "token" is missing or not numeric. The token then
                        // becomes "0", which is non-null and passes the checks in onClick.
                        token = String.valueOf(jsonObject.optInt("token"));
                        // getBoolean throws if "isCash" is missing or not a boolean. The catch
                        // below then skips the type parsing, so the token is set while isPay and
                        // isCheck stay false.
                        isCash = jsonObject.getBoolean("isCash");
                        // Splits on a literal pipe. For example, "PAY|CHECK" sets both isPay and
                        // isCheck, and "CHECK" sets only isCheck.
                        String[] types = jsonObject.getString("type").split("\\|");
                        for (String str : types) {
                            Log.i("123", "str == " + str);
                            if ("PAY".equals(str)) {
                                isPay = true;
                            }
                            if ("CHECK".equals(str)) {
                                isCheck = true;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // On a network failure the dialog is closed and a toast is shown. No state
                // changes, so later taps still lead to the apply screen.
                loadingDialog.dismiss();
                MessageUtil.showToast(MyCashierDeskActivity.this, "请检查网络连接");
            }
        });
    }
}
