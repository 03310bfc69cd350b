/*
 * Lets the user pay the order from the order_data extra with WeChat. A tap on pay_wx posts the
 * token and orderId to the "wxpay" endpoint. From the JSON reply it shows and saves the amount and
 * order number, builds a PayReq and hands it to the WeChat SDK. A ClosePayEvent on the EventBus
 * closes the screen.
 */
package valrilio.shop.com.hyshop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.bean.event.ClosePayEvent;
import valrilio.shop.com.hyshop.net.IMNetCallBack;
import valrilio.shop.com.hyshop.net.NetTool;
import valrilio.shop.com.hyshop.tool.MessageUtil;
import valrilio.shop.com.hyshop.tool.SharedPrefsUtil;
import valrilio.shop.com.hyshop.tool.Tools;

/**
 * 选择支付方式：订单号在extras的order_data中，微信支付的结果由WXPayEntryActivity处理
 */
public class ChoicePayActivity extends BaseActivity {
    private TextView payMoney, payNotice;
    private String orderId;

    @Override
    protected int setShowViewID() {
        return R.layout.activity_choice_pay;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        eventBus = EventBus.getDefault();
        // The order id used in the wxpay request. It stays null if the extra is absent.
        orderId = getIntent().getStringExtra("order_data");
        ImageView leftIV = (ImageView) findViewById(R.id.title_image_left);
        TextView titleContent = (TextView) findViewById(R.id.title_image_content);
        leftIV.setOnClickListener(this);
        titleContent.setText("选择支付方式");
        payMoney = (TextView) findViewById(R.id.pay_money);
        payNotice = (TextView) findViewById(R.id.pay_notice);
        findViewById(R.id.pay_wx).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_image_left:
                finish();
                break;
            case R.id.pay_wx:
                wxPay(v);
                break;
        }
    }

    //向服务器取微信支付参数，保存金额和订单号后调起微信
    private void wxPay(View v) {
        Map<String, String> params = new HashMap<>();
        params.put("token", getToken());
        params.put("orderId", orderId);
        NetTool.postNet(this, "wxpay", params, new IMNetCallBack() {
            @Override
            public void onSuccess(String netData) {
                try {
                    JSONObject data = new JSONObject(netData);
                    // The server sends the amount in cents. For example, 1234 / 100f = 12.34,
                    // which Tools.getMoneyType then formats.
                    String money = Tools.getMoneyType(String.valueOf(data.getInt("money") / 100f));
                    payMoney.setText("¥" + money);
                    // The amount and order number are saved before WeChat is launched, so they are
                    // stored even if the launch fails.
                    SharedPrefsUtil.putValue(ChoicePayActivity.this, "wxPayMoney", money);
                    SharedPrefsUtil.putValue(ChoicePayActivity.this, "wxPayOrderNo", data.getString("orderNo"));
                    PayReq req = new PayReq();
                    req.appId = data.getString("appId");
                    req.partnerId = data.getString("partnerId");
                    req.prepayId = data.getString("prepayId");
                    req.packageValue = data.getString("packageValue");
                    req.nonceStr = data.getString("nonceStr");
                    req.timeStamp = data.getString("timeStamp");
                    // All seven PayReq fields come from the reply. A missing field throws a
                    // JSONException, and WeChat is not launched. By then the amount has already
                    // been shown and saved.
                    req.sign = data.getString("sign");
                    IWXAPI api = WXAPIFactory.createWXAPI(ChoicePayActivity.this, "YOUR_WECHAT_APP_ID");
                    // The app must be registered with the SDK before sendReq.
                    api.registerApp("YOUR_WECHAT_APP_ID");
                    // sendReq returns false when the request cannot be handed to WeChat.
                    if (!api.sendReq(req)) {
                        payNotice.setText("未能调起微信支付，请确认已安装微信");
                        MessageUtil.showToast(ChoicePayActivity.this, "未能调起微信支付");
                    }
                } catch (JSONException e) {
                    MessageUtil.showToast(ChoicePayActivity.this, "支付参数错误");
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        }, v);
    }

    /**
     * A ClosePayEvent closes this screen, once the activity is subscribed to eventBus.
     */
    @Subscribe
    public void onEvent(ClosePayEvent event) {
        finish();
    }
}
