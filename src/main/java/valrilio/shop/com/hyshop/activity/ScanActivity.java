/*
 * Runs a cashier screen in one of two modes chosen by the SCAN_TYPE extra. Coupon mode checks a
 * coupon code that is typed in or read by the QR scanner. Payment mode (JUHE_TYPE) takes an
 * amount, scans the customer's payment code and submits an order. initView sets up the views for
 * the mode and, in payment mode, loads the pay-way icons into the grid; the confirm button or a
 * scan icon leads to initScan, which opens the capture screen once the permissions are held, and
 * onActivityResult passes the scanned text to checkCoupon or scanPay by mode. Every request
 * carries the cashToken extra as token; coupon results and finished payments open
 * PlaySuccessActivity, while a pending payment opens a PollingDialog that queryOrderState later
 * closes before asking the server for the order's result.
 */
package valrilio.shop.com.hyshop.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.adapter.PicGridViewAdapter;
import valrilio.shop.com.hyshop.bean.CashierPayWayBean;
import valrilio.shop.com.hyshop.dialog.PollingDialog;
import valrilio.shop.com.hyshop.net.IMNetCallBack;
import valrilio.shop.com.hyshop.net.NetTool;
import valrilio.shop.com.hyshop.tool.MessageUtil;
import valrilio.shop.com.hyshop.tool.PermissionUtil;
import valrilio.shop.com.hyshop.tool.SharedPrefsUtil;
import valrilio.shop.com.hyshop.tool.Tools;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanActivity extends BaseActivity {
    private TextView sureScanButton;
    /**
     * Defaults to COUPON_TYPE, and initView overwrites it from the SCAN_TYPE extra with the same
     * default, so a caller that passes no extra gets coupon mode.
     */
    private int type = COUPON_TYPE;
    /**
     * Intent extra key read by initView. A value other than COUPON_TYPE or JUHE_TYPE matches no
     * branch in initView or initTitle, so the layout keeps its own texts and visibility.
     */
    public static final String SCAN_TYPE = "scan_type";
    public static final int COUPON_TYPE = 1;
    public static final int JUHE_TYPE = 2;
    private ImageView ivCheckScan;

    /**
     * Links the capture screen started by initScan and by the permission callback to the check in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_SCAN = 0x0000;
    private TextView noticeOne;
    private View moneyIcon;
    private TextView noticeTwo;
    private EditText scanMoneyET;
    /**
     * Set only when the confirm button is pressed in JUHE_TYPE mode. It must survive the scan
     * round trip, because scanPay parses it after the capture screen returns, so it is kept in the
     * saved state too.
     */
    private String amount;
    /**
     * Cashier session token from the cashToken extra, sent with every request made here.
     */
    private String token;
    /**
     * Filled by initData's success callback, in the same order as urls.
     */
    private List<CashierPayWayBean> cashierPayWayBeanList = new ArrayList<>();
    private List<String> urls = new ArrayList<>();
    private GridView gvCashier;
    private LinearLayout llScanContent;
    private LinearLayout llCheckContent;
    /**
     * Kept in a field because scanPay creates it and queryOrderState dismisses it.
     */
    private PollingDialog pollingDialog;
    /**
     * Passed to PermissionUtil when camera and storage access are checked, and matched in
     * onRequestPermissionsResult to resume the scan.
     */
    private static final int MY_PERMISSION_REQUEST_CODE = 10000;

    @Override
    protected int setShowViewID() {
        return R.layout.activity_scan_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Read before initTitle and the view setup, because both branch on type.
        type = getIntent().getIntExtra(SCAN_TYPE, COUPON_TYPE);
        token = getIntent().getStringExtra("cashToken");
        // On recreation, the amount stored by onSaveInstanceState is restored, so a scan result
        // that arrives after the activity was rebuilt still has a sum to charge.
        if (savedInstanceState != null) {
            amount = savedInstanceState.getString("amount");
        }
        initTitle();
        scanMoneyET = (EditText) findViewById(R.id.scan_money_et);
        sureScanButton = (TextView) findViewById(R.id.sure_scan_button);
        moneyIcon = findViewById(R.id.money_icon);
        noticeOne = (TextView) findViewById(R.id.notice_one);
        noticeTwo = (TextView) findViewById(R.id.notice_two);
        sureScanButton.setOnClickListener(this);
        gvCashier = (GridView) findViewById(R.id.gv_cashier);
        llScanContent = (LinearLayout) findViewById(R.id.ll_scan_content);
        llCheckContent = (LinearLayout) findViewById(R.id.ll_check_content);
        ivCheckScan = (ImageView) findViewById(R.id.iv_check_scan);
        ivCheckScan.setOnClickListener(this);
        // Payment mode shows the money icon, the amount prompts and the pay-way grid, hides the
        // coupon check area and starts loading pay ways. Coupon mode does the reverse and loads
        // nothing.
        if (type == JUHE_TYPE) {
            moneyIcon.setVisibility(View.VISIBLE);
            noticeOne.setText(R.string.input_pay_money);
            noticeTwo.setText(R.string.scan_notice);
            sureScanButton.setText(R.string.sure_scan);
            llCheckContent.setVisibility(View.GONE);
            gvCashier.setVisibility(View.VISIBLE);
            llScanContent.setVisibility(View.VISIBLE);
            initData();
        } else if (type == COUPON_TYPE) {
            moneyIcon.setVisibility(View.GONE);
            noticeOne.setText(R.string.input_coupon_code);
            noticeTwo.setText(R.string.coupon_code_notice);
            sureScanButton.setText(R.string.sure_check);
            gvCashier.setVisibility(View.GONE);
            llCheckContent.setVisibility(View.VISIBLE);
            llScanContent.setVisibility(View.GONE);
        }

    }

    /**
     * 获取收银台交易方式
     */
    public void initData() {
        Map<String, String> params = new TreeMap<>();
        params.put("token", token);
        // Posts the token and builds the grid from the response's object array. Each element gives
        // an id, a picture and a name, and only the pictures reach the adapter.
        NetTool.postT(ScanActivity.this, "https://h5.cashier.example/HLJCashierApp/getPayWay", params, new IMNetCallBack() {
            @Override
            public void onSuccess(String netData) {
                Log.i("123", "收银台交易方式：" + netData);
                try {
                    // A missing object array or an element without an integer id throws
                    // JSONException, which is only printed. The adapter is then not set, even
                    // though earlier elements are already in the lists.
                    JSONArray jsonArray = new JSONObject(netData).getJSONArray("object");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        CashierPayWayBean cashierPayWayBean = new CashierPayWayBean();
                        cashierPayWayBean.setId(jsonObject.getInt("id"));
                        cashierPayWayBean.setPic(jsonObject.optString("pic"));
                        cashierPayWayBean.setName(jsonObject.optString("name"));
                        cashierPayWayBeanList.add(cashierPayWayBean);
                        // urls stays index-aligned with cashierPayWayBeanList, so grid position i
                        // matches bean i.
                        urls.add(jsonObject.optString("pic"));
                    }

                    PicGridViewAdapter picGridViewAdapter = new PicGridViewAdapter(ScanActivity.this, urls);
                    gvCashier.setAdapter(picGridViewAdapter);
                    picGridViewAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network failures are ignored and leave the grid without items.
            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Both scan icons go straight to initScan without reading the text field. The confirm
        // button first validates that field according to the mode.
        switch (view.getId()) {
            case R.id.title_image_left:
                finish();
                break;
            case R.id.title_image_right:
                initScan();
                break;
            case R.id.iv_check_scan:
                initScan();
                break;
            case R.id.sure_scan_button:
                // Payment mode rejects an empty field, a lone ".", and the exact strings 0, 0.0
                // and 0.00 before it opens the scanner.
                if (type == JUHE_TYPE) {
                    // Stored in the field rather than a local because scanPay reads it only after
                    // the scanner returns.
                    amount = scanMoneyET.getText().toString();
                    if (TextUtils.isEmpty(amount) || amount.equals(".")) {
                        MessageUtil.showToast(ScanActivity.this, "金额输入错误");
                    } else {
                        if (amount.equals("0") || amount.equals("0.0") || amount.equals("0.00")) {
                            MessageUtil.showToast(ScanActivity.this, "输入金额不能为0");
                            return;
                        }
                        initScan();
                    }
                } else if (type == COUPON_TYPE) {
                    // In coupon mode the same text field holds the coupon code, which is checked
                    // at once without scanning.
                    String coupon = scanMoneyET.getText().toString();
                    if (TextUtils.isEmpty(coupon)) {
                        MessageUtil.showToast(ScanActivity.this, "券码不能为空");
                    } else {
                        checkCoupon(coupon);
                    }
                }

                break;
        }
    }

    private void initTitle() {
        ImageView leftIV = (ImageView) findViewById(R.id.title_image_left);
        ImageView rightIV = (ImageView) findViewById(R.id.title_image_right);
        TextView titleContent = (TextView) findViewById(R.id.title_image_content);
        leftIV.setOnClickListener(this);
        // The right icon is hidden in both modes. Its image and listener are still set, so making
        // it visible is enough to give a second scan button.
        rightIV.setVisibility(View.GONE);
        if (type == COUPON_TYPE) {
            rightIV.setImageResource(R.mipmap.scan_icon);
            rightIV.setOnClickListener(this);
            titleContent.setText(R.string.scan_pay);
        } else if (type == JUHE_TYPE) {
            rightIV.setImageResource(R.mipmap.scan_icon);
            rightIV.setOnClickListener(this);
            titleContent.setText(R.string.juhe_pay);
        }
    }

    /***
     * @category 二维码扫描
     */
    public void initScan() {
        // Both permissions must be held. When checkPermission returns false, nothing opens here,
        // and the scan continues in onRequestPermissionsResult under MY_PERMISSION_REQUEST_CODE.
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (new PermissionUtil().checkPermission(permissions, this, MY_PERMISSION_REQUEST_CODE)) {
            Intent intent = new Intent(ScanActivity.this, CaptureActivity.class);
            // Sets up the capture screen with a bottom bar, a beep and vibration on a hit, album
            // picking and a flashlight toggle. onRequestPermissionsResult builds the same config.
            ZxingConfig zxingConfig = new ZxingConfig();
            zxingConfig.setShowbottomLayout(true);
            zxingConfig.setPlayBeep(true);
            zxingConfig.setShake(true);
            zxingConfig.setShowAlbum(true);
            zxingConfig.setShowFlashLight(true);
            intent.putExtra("zxingConfig", zxingConfig);
            startActivityForResult(intent, REQUEST_CODE_SCAN);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_PERMISSION_REQUEST_CODE) {
            // One denial is enough to block the scanner. An empty grantResults (an interrupted
            // request) counts as not granted.
            boolean isAllGranted = grantResults.length > 0;
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            // Opens the scanner with the same configuration as initScan, so a user who has just
            // granted access does not need to tap again.
            if (isAllGranted) {
                Intent intent = new Intent(ScanActivity.this, CaptureActivity.class);
                ZxingConfig zxingConfig = new ZxingConfig();
                zxingConfig.setShowbottomLayout(true);
                zxingConfig.setPlayBeep(true);
                zxingConfig.setShake(true);
                zxingConfig.setShowAlbum(true);
                zxingConfig.setShowFlashLight(true);
                intent.putExtra("zxingConfig", zxingConfig);
                startActivityForResult(intent, REQUEST_CODE_SCAN);
            } else {
                MessageUtil.showToast(this, "请在应用里开启权限");
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the capture screen is handled. A cancelled scan or null
        // data changes nothing.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (data != null) {
                // codedContent carries the decoded text, which goes to scanPay in payment mode and
                // to checkCoupon in coupon mode.
                String content = data.getStringExtra("codedContent");

                if (type == JUHE_TYPE) {
                    scanPay(content);
                } else if (type == COUPON_TYPE) {
                    checkCoupon(content);
                }
            }

        }
    }

    /**
     * 验证优惠券
     *
     * @param coupon
     */
    public void checkCoupon(String coupon) {
        // Both callbacks dismiss the loading dialog. A reply that fails to parse is only printed
        // and opens no result screen.
        loadingDialog.show();
        // A fresh random id is sent with each check. A failure passes this id to the result
        // screen, while a success passes the server's object value instead.
        final String requestId = Tools.getRandom();
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("requestId", requestId);
        params.put("coupon", coupon);
        NetTool.postT(ScanActivity.this, "https://h5.cashier.example/HLJCashierApp/CheckOrder", params, new IMNetCallBack() {
            @Override
            public void onSuccess(String netData) {
                loadingDialog.dismiss();
                Log.i("123", "验券 -- " + netData);
                try {
                    JSONObject jsonObject = new JSONObject(netData);
                    // Clears isQuick as soon as the reply parses, before retcode is examined, so
                    // it happens for accepted and rejected coupons alike.
                    SharedPrefsUtil.putValue(ScanActivity.this, "isQuick", false);
                    // retcode 1 means the coupon was accepted: the result screen gets pay_state
                    // true, the returned id and the current time. Any other code opens it with
                    // pay_state false and the server's retmessage as failReason, and no time.
                    if (jsonObject.getInt("retcode") == 1){
                        String requestId = jsonObject.getString("object");
                        Intent intent = new Intent(ScanActivity.this, PlaySuccessActivity.class);
                        intent.putExtra("pay_state", true);
                        intent.putExtra("orderType", "coupon");
                        intent.putExtra("requestId", requestId);
                        intent.putExtra("time", Tools.dateToStrLong(new Date()));
                        startActivity(intent);
                    }else {
                        String failReason = jsonObject.getString("retmessage");
                        Intent intent = new Intent(ScanActivity.this, PlaySuccessActivity.class);
                        intent.putExtra("pay_state", false);
                        intent.putExtra("orderType", "coupon");
                        intent.putExtra("requestId", requestId);
                        intent.putExtra("failReason",failReason);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                loadingDialog.dismiss();

            }
        });
    }

    /**
     * 扫码支付
     */
    public void scanPay(String coupon) {
        loadingDialog.show();
        // amount, set by the confirm button or restored from saved state, becomes a whole number
        // of cents. For example, 12.5 * 100 = 1250.0, which rounds to 1250 and is sent as money.
        Double aDouble = Double.parseDouble(amount);
        // round to whole cents so that e.g. 0.29 does not become 28
        int money = (int) Math.round(aDouble * 100);
        Log.i("123", "money == " + money);
        final String requestId = Tools.getRandom();
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("money", String.valueOf(money));
        params.put("requestId", requestId);
        // payType is fixed at 1, and the coupon parameter carries the scanned payment code.
        params.put("payType", "1");
        params.put("coupon", coupon);
        NetTool.postT(ScanActivity.this, "https://h5.cashier.example/HLJCashierApp/requestOrderByALLChannel", params, new IMNetCallBack() {
            @Override
            public void onSuccess(String netData) {
                loadingDialog.dismiss();
                Log.i("123", "扫码 -- " + netData);
                try {
                    JSONObject jsonObject = new JSONObject(netData);
                    // retcode 1 means paid and opens the result screen with the formatted amount
                    // and the current time. retcode 2 means pending and opens a PollingDialog for
                    // the returned id. Any other code shows the server's message.
                    if (jsonObject.getInt("retcode") == 1) {
                        String requestId = jsonObject.getString("object");
                        Intent intent = new Intent(ScanActivity.this, PlaySuccessActivity.class);
                        intent.putExtra("pay_state", true);
                        intent.putExtra("orderType", "scan");
                        intent.putExtra("requestId", requestId);
                        intent.putExtra("amount", Tools.getMoneyType(amount));
                        intent.putExtra("time", Tools.dateToStrLong(new Date()));
                        SharedPrefsUtil.putValue(ScanActivity.this, "isQuick", false);
                        startActivity(intent);

                    } else if (jsonObject.getInt("retcode") == 2){
                        String requestId = jsonObject.getString("object");
                        // pollingDialog is assigned only here, so queryOrderState relies on a
                        // pending payment having come first.
                        pollingDialog = new PollingDialog(ScanActivity.this, requestId);
                        pollingDialog.show();
                    } else {
                        String retmessage = jsonObject.getString("retmessage");
                        MessageUtil.showToast(ScanActivity.this, retmessage);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed is shown with the same message as a network
                    // failure.
                    MessageUtil.showToast(ScanActivity.this, "请检查网络连接");
                }
            }

            @Override
            public void onError(VolleyError error) {
                loadingDialog.dismiss();
                MessageUtil.showToast(ScanActivity.this, "请检查网络连接");
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only amount is saved; initView reads type and token again from the intent.
        outState.putString("amount", amount);
    }

    /**
     * 查询订单状态
     */
    public void queryOrderState(String requestId) {
        // The polling dialog is closed before the query is sent, so the outcome is reported by a
        // result screen or a toast.
        pollingDialog.dismiss();
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("requestId", requestId);
        NetTool.postT(ScanActivity.this, "https://h5.cashier.example/HLJCashierApp/queryPollingOrder", params, new IMNetCallBack() {
            @Override
            public void onSuccess(String netData) {
                try {
                    JSONObject jsonObject = new JSONObject(netData);
                    // retcode 1 opens the same success screen as scanPay, showing amount as the
                    // sum. Any other code, including one that is still pending, shows the server's
                    // message and does not query again.
                    if (jsonObject.getInt("retcode") == 1) {
                        String requestId = jsonObject.getString("object");
                        Intent intent = new Intent(ScanActivity.this, PlaySuccessActivity.class);
                        intent.putExtra("pay_state", true);
                        intent.putExtra("orderType", "scan");
                        intent.putExtra("requestId", requestId);
                        intent.putExtra("amount", Tools.getMoneyType(amount));
                        intent.putExtra("time", Tools.dateToStrLong(new Date()));
                        SharedPrefsUtil.putValue(ScanActivity.this, "isQuick", false);
                        startActivity(intent);
                    } else {
                        String retmessage = jsonObject.getString("retmessage");
                        MessageUtil.showToast(ScanActivity.this, retmessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    MessageUtil.showToast(ScanActivity.this, "请检查网络连接");
                }
            }

            // The polling dialog has already been closed above, so a failure is shown as a toast.
            @Override
            public void onError(VolleyError error) {
                MessageUtil.showToast(ScanActivity.this, "请检查网络连接");
            }
        });
    }
}
