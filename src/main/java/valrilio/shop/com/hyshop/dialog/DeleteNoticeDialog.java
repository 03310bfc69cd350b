/*
 * A full-width confirm dialog. onCreate inflates the layout and routes both buttons to this
 * class's onClick. show then stretches the window to the full screen width each time the dialog
 * appears. The message and button texts can be replaced through chained setters once the dialog
 * has been shown.
 */
package valrilio.shop.com.hyshop.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import valrilio.shop.com.hyshop.R;

/**
 * 删除确认对话框：点“是”把被点的按钮交给监听者再关闭，点“否”只关闭
 */
public class DeleteNoticeDialog extends Dialog implements View.OnClickListener {
    private TextView yes, no;
    private TextView message;
    /**
     * Optional; while it is null, a yes press only dismisses the dialog.
     */
    private OnSureListener listener;

    public DeleteNoticeDialog(Activity activity) {
        super(activity, R.style.full_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the exit-login layout; the yes, no and dialog_message ids come from it.
        setContentView(R.layout.dialog_exit_login_notice);
        // A tap outside the dialog also closes it, and the listener is not called.
        setCanceledOnTouchOutside(true);
        yes = (TextView) findViewById(R.id.yes);
        no = (TextView) findViewById(R.id.no);
        message = (TextView) findViewById(R.id.dialog_message);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);
    }

    /**
     * The setters work only after show(), because the views are looked up in onCreate.
     */
    public DeleteNoticeDialog setMessage(String content) {
        message.setText(content);
        return this;
    }

    /**
     * Each setter returns this, so calls chain after show(), for example
     * setMessage(text).setYes(label).
     */
    public DeleteNoticeDialog setYes(String content) {
        yes.setText(content);
        return this;
    }

    public DeleteNoticeDialog setNo(String content) {
        no.setText(content);
        return this;
    }

    public void setListener(OnSureListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.yes:
                // The listener runs before dismiss and receives the yes button itself as its view.
                if (listener != null) {
                    listener.sureListener(view);
                }
                dismiss();
                break;
            case R.id.no:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        // super.show() must come first: on the first call it creates the dialog and runs onCreate,
        // so the window is ready for the size change.
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Called with the clicked yes view when the user confirms.
     */
    public interface OnSureListener {
        void sureListener(View view);
    }
}
