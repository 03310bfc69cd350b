/*
 * Shows the result screen after a payment, filling price, order number and time from intent extras
 * and switching the header text and icon between success and failure for "scan" and "coupon"
 * orders. For any other order type, initData posts request "100080" with the token and order
 * number and parses the answer into paySuccessBean. A "isQuick" flag from shared preferences
 * relabels the bottom button. onClick then either opens CouponActivity with a URL built from that
 * answer or just closes the screen.
 */
package valrilio.shop.com.hyshop.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.geejoe.drawabletextview.DrawableTextView;
import com.google.gson.Gson;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.bean.PaySuccessBean;
import valrilio.shop.com.hyshop.net.IMNetCallBack;
import valrilio.shop.com.hyshop.net.NetTool;
import valrilio.shop.com.hyshop.tool.MessageUtil;
import valrilio.shop.com.hyshop.tool.SharedPrefsUtil;
import valrilio.shop.com.hyshop.tool.Tools;
import valrilio.shop.com.hyshop.view.BorderTextView;

import java.util.Map;
import java.util.TreeMap;

public class PlaySuccessActivity extends BaseActivity {

    /**
     * Intent extra keys. PAY_STATE carries a boolean that defaults to false, which selects the
     * failure branch, when absent. PAY_PRICE carries a price string.
     */
    public static final String PAY_STATE = "pay_state";
    public static final String PAY_PRICE = "pay_price";
    private BorderTextView complete;
    private TextView payPrice;
    /**
     * Set from shared preferences at the end of initData, which initView runs before any click can
     * reach onClick.
     */
    private Boolean isQuick;
    /**
     * Stays null for scan and coupon orders, after a failed request, and until the 100080 answer
     * arrives.
     */
    private PaySuccessBean paySuccessBean;

    @Override
    protected int setShowViewID() {
        return R.layout.activity_play_success_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        complete = (BorderTextView) findViewById(R.id.complete);
        complete.setOnClickListener(this);
        payPrice = (TextView) findViewById(R.id.pay_price);
        // A missing or empty price keeps the layout's own text. A scan order that succeeds later
        // overwrites this with the raw "amount" extra, which is not formatted by
        // Tools.getMoneyType.
        String price = getIntent().getStringExtra(PAY_PRICE);
        if (!TextUtils.isEmpty(price)) {
            payPrice.setText(Tools.getMoneyType(price));
        }
        tvPaySuccess = (DrawableTextView) findViewById(R.id.tv_pay_success);
        payDate = (TextView) findViewById(R.id.pay_date);
        payNumber = (TextView) findViewById(R.id.pay_number);
        // All views are looked up before this point because initData writes to them.
        Boolean payState = getIntent().getBooleanExtra(PAY_STATE, false);
        String orderType = getIntent().getStringExtra("orderType");
        initData(payState, orderType);
    }

    private TextView payDate;
    private TextView payNumber;
    private DrawableTextView tvPaySuccess;

    private void initData(Boolean payState, String orderType) {
        String requestId = getIntent().getStringExtra("requestId");
        // Only order types other than "scan" and "coupon" query the server. Only that request's
        // success fills paySuccessBean, which the quick-use button reads.
        if (!"scan".equals(orderType)&&!"coupon".equals(orderType)) {
            // The dialog is dismissed in both callbacks, so every request outcome closes it.
            loadingDialog.show();
            // A TreeMap keeps the parameters sorted by key, so "orderNo" comes before "token".
            Map<String, String> params = new TreeMap<>();
            params.put("token", getToken());
            params.put("orderNo", requestId);
            NetTool.postNet(this, "100080", params, new IMNetCallBack() {
                @Override
                public void onSuccess(String netData) {
                    Log.i("123", "支付成功获取内容：" + netData);
                    loadingDialog.dismiss();
                    Gson gson = new Gson();
                    paySuccessBean = gson.fromJson(netData, PaySuccessBean.class);
                }

                @Override
                public void onError(VolleyError error) {
                    loadingDialog.dismiss();
                    MessageUtil.showToast(PlaySuccessActivity.this, "请检查网络连接");
                }
            }, null);
        }
        // These values are set for every order type. The scan and coupon branches below replace
        // the date with the "time" extra.
        payNumber.setText("交易订单号：" + requestId);
        payDate.setText(Tools.getCurrentTime());
        // Only "scan" and "coupon" have branch content. For other types, the layout's header,
        // price and button text stay as they are whatever the state.
        if (payState) {
            if ("scan".equals(orderType)) {
                String amount = getIntent().getStringExtra("amount");
                String time = getIntent().getStringExtra("time");
                tvPaySuccess.setText("交易成功");
                payPrice.setText(amount);
                payDate.setText("交易时间：" + time);
                complete.setText("完成");
            }
            if("coupon".equals(orderType)){
                String time = getIntent().getStringExtra("time");
                tvPaySuccess.setText("交易成功");
                payPrice.setVisibility(View.INVISIBLE);
                payDate.setText("交易时间：" + time);
                complete.setText("完成");
            }
        } else {
            if ("scan".equals(orderType)) {
                String reason = getIntent().getStringExtra("failReason");
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first. Without this the icon would have empty bounds.
                Drawable payFail = getDrawable(R.drawable.pay_fail);
                payFail.setBounds(0, 0, payFail.getMinimumWidth(), payFail.getMinimumHeight());
                tvPaySuccess.setCompoundDrawables(payFail, null, null, null);
                tvPaySuccess.setText("交易失败");
                // GONE also frees the date row's space. The price field is reused to show the
                // failure reason.
                payDate.setVisibility(View.GONE);
                payPrice.setText(reason);
                complete.setText("重新交易");
            }
            if ("coupon".equals(orderType)) {
                String reason = getIntent().getStringExtra("failReason");
                Drawable payFail = getDrawable(R.drawable.pay_fail);
                payFail.setBounds(0, 0, payFail.getMinimumWidth(), payFail.getMinimumHeight());
                tvPaySuccess.setCompoundDrawables(payFail, null, null, null);
                tvPaySuccess.setText("交易失败");
                payDate.setVisibility(View.GONE);
                payPrice.setText(reason);
                complete.setText("重新交易");
            }
        }
        // This runs after the branches, so the quick-use label overrides "完成" or "重新交易" whenever
        // the flag is true.
        isQuick = SharedPrefsUtil.getValue(PlaySuccessActivity.this, "isQuick", false);
        if(isQuick){
            complete.setText("立即使用");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.complete:
                // Builds the coupon page URL from the user's mobile and the order coupon id
                // returned by the 100080 request. Without that answer the button only closes.
                if (isQuick && paySuccessBean != null) {
                    Intent intent = new Intent(PlaySuccessActivity.this, CouponActivity.class);
                    intent.putExtra("isShowTwo", false);
                    String url = "https://h5.cardservice.example/card-package/couponInfo.do?mobile=" + getUserInfo().getMobile() + "&requestId=" + paySuccessBean.getOrderCouponId();
                    intent.putExtra("coupon_url", url);
                    startActivity(intent);
                    finish();
                }
                // This runs whether or not the coupon page was started.
                finish();
                break;

        }
    }
}
