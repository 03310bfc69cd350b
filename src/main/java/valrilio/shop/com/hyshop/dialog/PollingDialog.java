/*
 * Waits for a scanned payment to settle, then asks ScanActivity to look up the order under
 * requestId. Each onStart schedules one delayed query and onStop cancels it, so no query fires
 * after the dialog is gone. The query button cancels the pending run and queries at once. Because
 * the dialog cannot be cancelled, it stays up until queryOrderState closes it.
 */
package valrilio.shop.com.hyshop.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.activity.ScanActivity;

/**
 * 扫码支付处理中：等待一段时间(或点按钮)后让ScanActivity查询一次订单状态；
 * queryOrderState会先关闭本弹窗，再按结果跳转或提示。
 */
public class PollingDialog extends Dialog {
    /**
     * Delay in milliseconds before the automatic query, so 5000 is five seconds.
     */
    private static final long QUERY_DELAY = 5000;
    private ScanActivity activity;
    private String requestId;
    private final Handler handler = new Handler();
    /**
     * One Runnable instance is both posted and removed, because removeCallbacks only matches the
     * same object.
     */
    private final Runnable query = new Runnable() {
        @Override
        public void run() {
            activity.queryOrderState(requestId);
        }
    };

    public PollingDialog(ScanActivity activity, String requestId) {
        super(activity, R.style.full_dialog);
        this.activity = activity;
        this.requestId = requestId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_polling);
        // The payment is still pending, so the dialog only closes through the query.
        setCancelable(false);
        findViewById(R.id.polling_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pending automatic run is removed first, so a click inside the delay gives
                // one query rather than two.
                handler.removeCallbacks(query);
                query.run();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only one delayed query is posted for each start. If queryOrderState leaves the dialog
        // open, nothing else happens until the button is pressed.
        handler.postDelayed(query, QUERY_DELAY);
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(query);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
}
