/*
 * Modal notice that shows one image loaded from the given URL, with the bundled notice_dialog
 * drawable passed as both of the last two arguments of ImageCacheUtil.initPic. It closes only
 * through its text view, because show() turns off cancel-on-touch-outside and onKeyDown consumes
 * every key.
 */
package valrilio.shop.com.hyshop.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Priority;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.net.ImageCacheUtil;

public class NoticeDialog extends Dialog implements View.OnClickListener {


    private Activity activity;
    private String url;
    private TextView tvNoticeDialog;
    private ImageView ivNoticeDialog;

    public NoticeDialog(Activity con, String url) {
        super(con, R.style.full_dialog);
        this.activity = con;
        this.url = url;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notice);
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {

        tvNoticeDialog = (TextView) findViewById(R.id.tv_notice_dialog);
        tvNoticeDialog.setOnClickListener(this);

        ivNoticeDialog = (ImageView) findViewById(R.id.iv_notice_dialog);

        // Priority.HIGH is Glide's request priority, passed through initPic.
        // Activity.getDrawable(int) needs API level 21 or higher.
        ImageCacheUtil.initPic(activity, ivNoticeDialog, url, Priority.HIGH
                , activity.getDrawable(R.drawable.notice_dialog)
                , activity.getDrawable(R.drawable.notice_dialog));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_notice_dialog:
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        super.show();

        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();

        wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(wl);
        // onCreate turned outside taps on, but super.show() runs onCreate on the first show, so
        // this later call wins and outside taps do nothing.
        setCanceledOnTouchOutside(false);
    }

    //重写按back返回键事件
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {

        // Returning true without calling super consumes every key press, so the Back key does not
        // dismiss the dialog.
        return true;
    }
}
