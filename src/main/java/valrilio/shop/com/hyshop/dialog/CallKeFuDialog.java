/*
 * Confirmation dialog that reuses the exit-login layout to offer a call to the customer service
 * hotline. initView fills in the message and button labels through the chainable setters. Yes
 * builds an ACTION_CALL intent and starts it only when CALL_PHONE is granted, otherwise the dialog
 * stays open with no feedback. No dismisses.
 */
package valrilio.shop.com.hyshop.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.activity.GoodsDetailActivity;

/**
 * 拨打客服对话框
 */

public class CallKeFuDialog extends Dialog implements View.OnClickListener {
    // Activity上下文对象
    private Activity activity;
    private boolean buyNow=false;
    // “是”
    private TextView yes;
    // “否”
    private TextView no;
    // 消息内容
    private TextView message;

    /**
     * Uses the default dialog theme; the GoodsDetailActivity overload applies full_dialog instead.
     */
    public CallKeFuDialog(Activity activity) {
        super(activity);
        this.activity = activity;

    }

    /**
     * Java picks this overload whenever the argument's static type is GoodsDetailActivity; it
     * differs from the Activity constructor only in the theme.
     */
    public CallKeFuDialog(GoodsDetailActivity activity) {
        super(activity, R.style.full_dialog);
        this.activity = activity;
    }

    public void isBuyNow(boolean b){
        buyNow = b;
    }

    /**
     * 重写对话框的onCreate方法，设置界面布局
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //填充布局
        setContentView(R.layout.dialog_exit_login_notice);
        //设置关闭方式
        setCanceledOnTouchOutside(true);
        //获取控件
        initView();
    }

    private void initView() {
        yes = (TextView) findViewById(R.id.yes);
        no = (TextView) findViewById(R.id.no);
        message = (TextView) findViewById(R.id.dialog_message);
        // The setters run after the findViewById calls; calling them earlier, or before the dialog
        // is first shown, throws NullPointerException.
        setMessage("拨打客服电话:400-000-0000（8:30-18:00周末无休)");
        setYes("确认");
        setNo("取消");
        yes.setOnClickListener(this);
        no.setOnClickListener(this);
    }

    /**
     * 设置消息内容
     *
     * @param content message的值
     */
    public CallKeFuDialog setMessage(String content) {
        message.setText(content);
        return this;
    }

    /**
     * 设置“是”字段
     *
     * @param content yes的值
     */
    public CallKeFuDialog setYes(String content) {
        yes.setText(content);
        return this;
    }

    /**
     * 设置“否”字段
     *
     * @param content no的值
     */
    public CallKeFuDialog setNo(String content) {
        no.setText(content);
        return this;
    }

    /**
     * 按钮监听事件
     *
     * @param view 按钮
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.yes:
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-000-0000"));
                // Without CALL_PHONE granted, the tap does nothing: no call is started and the
                // dialog stays open.
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    activity.startActivity(intent);
                    dismiss();
                }
                break;
            case R.id.no:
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
        // Stretches the window to full width after super.show; no gravity is set, so its position
        // is left to the theme.
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

}
