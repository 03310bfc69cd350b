/*
 * Receives the WeChat SDK's payment result and sends the user to a success screen or closes with a
 * failure toast. onCreate and onNewIntent hand the launching intent to the SDK, which calls back
 * onResp on this activity. onResp reads the amount and order number from shared preferences and
 * queues a handler message whose code picks the outcome. The handler starts the chosen success
 * activity, posts close and refresh events on EventBus, and then finishes.
 */
package valrilio.shop.com.hyshop.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import valrilio.shop.com.hyshop.activity.PlaySuccessActivity;
import valrilio.shop.com.hyshop.activity.ShiWuPaySuccessActivity;
import valrilio.shop.com.hyshop.bean.event.ClosePayEvent;
import valrilio.shop.com.hyshop.bean.event.OrderFreshEvent;
import valrilio.shop.com.hyshop.tool.MessageUtil;
import valrilio.shop.com.hyshop.tool.SharedPrefsUtil;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private final static String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	private ImageView ivWxLoading;
    private IWXAPI api;
    private String money;
    private String orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    	// handleIntent parses the intent and calls back onReq or onResp on this activity.
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the newest intent when the SDK reuses a running
		// instance.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Log.i("123", "微信支付回调1："+req.openId);
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.i("123", "微信支付回调："+resp.errCode);
		// The stored values default to an empty string or false when a key is missing. The money
		// and orderNo fields keep them for the handler until the delayed message runs.
		if(resp.errCode==BaseResp.ErrCode.ERR_OK){
            money = SharedPrefsUtil.getValue(WXPayEntryActivity.this, "wxPayMoney", "");
            orderNo = SharedPrefsUtil.getValue(WXPayEntryActivity.this, "wxPayOrderNo", "");
            Boolean isQuick = SharedPrefsUtil.getValue(WXPayEntryActivity.this, "isQuick", false);
            // The stored isQuick flag chooses between message 0 (PlaySuccessActivity) and message
            // 1 (ShiWuPaySuccessActivity). Both are sent after 300 ms.
            if(isQuick){
                handler.sendEmptyMessageDelayed(0,300);
            }else{
                handler.sendEmptyMessageDelayed(1,300);
            }

		}else {
			// Any code other than ERR_OK, including a cancel, sends message 2 at once.
			handler.sendEmptyMessage(2);
		}
	}

    /**
     * Created without a Looper, so it handles messages on the thread that builds the activity,
     * which is the main thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    Intent quickIntent = new Intent();
                    quickIntent.setClass(WXPayEntryActivity.this, PlaySuccessActivity.class);
                    quickIntent.putExtra("pay_price",money);
                    quickIntent.putExtra("requestId", orderNo);//生成的订单号
                    startActivity(quickIntent);
        			// ClosePayEvent and OrderFreshEvent go to every EventBus subscriber before
        			// this activity finishes.
        			EventBus.getDefault().post(new ClosePayEvent());
                    EventBus.getDefault().post(new OrderFreshEvent());
                    finish();
                    break;
                case 1:
                    Intent goodsIntent = new Intent();
                    goodsIntent.setClass(WXPayEntryActivity.this, ShiWuPaySuccessActivity.class);
                    goodsIntent.putExtra("pay_price",money);
                    goodsIntent.putExtra("requestId",orderNo);//生成的订单号
                    startActivity(goodsIntent);
        			EventBus.getDefault().post(new ClosePayEvent());
                    EventBus.getDefault().post(new OrderFreshEvent());
                    finish();
                    break;
                case 2:
                    // The toast uses the activity context after finish, which only marks the
                    // activity to close.
                    finish();
                    MessageUtil.showToast(WXPayEntryActivity.this,"支付失败");
                    break;
            }
        }
    };

}
