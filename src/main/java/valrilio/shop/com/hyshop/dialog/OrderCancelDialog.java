/*
 * Confirmation dialog on the order list that asks, depending on type, either to cancel an order or
 * to confirm its receipt. It then posts the token and order id and refreshes the affected lists in
 * OrderListActivity. initView picks the message and button texts from type; the chainable setters
 * can overwrite them, but only after onCreate has bound the views. A tap on yes starts the request
 * and dismisses the dialog at once, so the refresh happens later, in the network callback.
 */
package valrilio.shop.com.hyshop.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.volley.VolleyError;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.activity.OrderListActivity;
import valrilio.shop.com.hyshop.net.IMNetCallBack;
import valrilio.shop.com.hyshop.net.NetTool;

import java.util.Map;
import java.util.TreeMap;

public class OrderCancelDialog extends Dialog implements View.OnClickListener {

    public static final int ORDER_CANCEL = 1;
    public static final int ORDER_QUEREN = 2;
    private TextView yes, no;
    private TextView message;
    private String token;
    private String orderId;
    private OrderListActivity context;
    private int type;//1为订单取消，2为订单的确认收货。
    public OrderCancelDialog(OrderListActivity con, String token, int type,String orderId) {
        super(con);
        this.token = token;
        context = con;
        this.type = type;
        this.orderId = orderId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses a layout that provides the yes, no and dialog_message views; their texts are set
        // in initView.
        setContentView(R.layout.dialog_exit_login_notice);
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        yes = (TextView) findViewById(R.id.yes);
        no = (TextView) findViewById(R.id.no);
        message = (TextView) findViewById(R.id.dialog_message);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);
        // Any type other than the two constants keeps the layout's texts and makes the yes button
        // do nothing.
        if (type == ORDER_CANCEL) {
            setMessage("是否取消订单");
            setYes("确认取消");
            setNo("点错了");
        } else if (type == ORDER_QUEREN) {
            setMessage("是否确认收货");
            setYes("确认");
            setNo("再想想");
        }

    }

    /**
     * Needs onCreate to have run first, because message, yes and no are bound in initView.
     */
    public OrderCancelDialog setMessage(String content) {
        message.setText(content);
        return this;
    }

    public OrderCancelDialog setYes(String content) {
        yes.setText(content);
        return this;
    }

    public OrderCancelDialog setNo(String content) {
        no.setText(content);
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no:
                dismiss();
                break;
            case R.id.yes:
                if (type == ORDER_CANCEL) {
                    // Each type sends its own request code, and the dialog closes without waiting
                    // for the reply.
                    orderCancel("100077");
                    dismiss();
                }
                if (type == ORDER_QUEREN) {
                    orderCancel("100078");
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void show() {
        super.show();

        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();

        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(wl);
    }

    //用于确认取消的操作。
    //type ==1  取消订单  ； type == 2 确认收货
    public void orderCancel(String url) {
        // TreeMap keeps the parameters in key order, so orderId comes before token.
        Map<String, String> params = new TreeMap<>();
        params.put("token", token);
        params.put("orderId",orderId);
        NetTool.postNet(context,url, params, new IMNetCallBack() {
            @Override
            public void onSuccess(String netData) {
                // allOrders is refreshed for both types, waitPayOrders only after a cancel, and
                // waitGetOrders only after a receipt.
                context.allOrders.onRefresh();
                if (type == ORDER_CANCEL){
                    context.waitPayOrders.onRefresh();
                }else if (type== ORDER_QUEREN){
                    context.waitGetOrders.onRefresh();
                }
            }

            // On error no list is refreshed and nothing is shown.
            @Override
            public void onError(VolleyError error) {

            }
        }, null);

    }
}
