/*
 * Bottom-anchored, full-width sheet with fixed purchase notices: shipping time, regions not
 * served, and customer service contacts. The text goes through Html.fromHtml, with black font tags
 * around most of it. The close icon dismisses; no other control acts.
 */
package valrilio.shop.com.hyshop.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import valrilio.shop.com.hyshop.R;

public class BuyNoticeDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private ImageView close;
    private TextView consignmentGoods;
    private TextView question;


    public BuyNoticeDialog(Activity activity) {
        super(activity, R.style.full_dialog);

        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buy_notice_layout);
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        close = (ImageView) findViewById(R.id.dialog_close);
        close.setOnClickListener(this);
        consignmentGoods = (TextView) findViewById(R.id.consignment_goods);
        question = (TextView) findViewById(R.id.question);
        // Text outside the font tags, such as the phone number, keeps the TextView's own color
        // instead of the black span.
        consignmentGoods.setText(Html.fromHtml("<font color='#000000'>商品下单后，会在1-3个工作日内发货；\n" +
                "暂不支持部分地区【新疆，西藏，内蒙古，甘肃 ，海南，港澳台海外地区】；\n" +
                "若出现问题请拨打客服</font>  400-000-0000"));
        // Same scheme: the explanatory text is wrapped in black font tags, and the contact numbers
        // are left outside them.
        question.setText(Html.fromHtml("<font color='#000000'>若收到商品后存在损坏、无法使用、发错商品或退换货如有延误等，请拨打客服</font>" +
                "400-000-0000\n<font  color='#000000'>提交订单后，在支付环节出现的故障和遇到的问题，请联系</font>  10086转和包二线客服<font  color='#000000'>处理；</font>"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_close:
                dismiss();
                break;
            default:
                break;
        }
    }


    /**
     * 显示对话框，并设置对话框的宽高及显示位置
     */
    @Override
    public void show() {
        // Widens the window to full width and pins it to the bottom once super.show has created
        // it.
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
    }
}
