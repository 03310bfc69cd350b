package valrilio.shop.com.hyshop.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.activity.SettingActivity;

/**
 * 退出登录确认：点“是”才调用SettingActivity.exitLogin()
 */
public class ExitLoginNoticeDialog extends Dialog implements View.OnClickListener {
    private SettingActivity activity;

    public ExitLoginNoticeDialog(SettingActivity activity) {
        super(activity, R.style.full_dialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit_login_notice);
        setCanceledOnTouchOutside(true);
        TextView yes = (TextView) findViewById(R.id.yes);
        TextView no = (TextView) findViewById(R.id.no);
        TextView message = (TextView) findViewById(R.id.dialog_message);
        message.setText("确定退出登录？");
        yes.setText("确定");
        no.setText("取消");
        yes.setOnClickListener(this);
        no.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.yes:
                activity.exitLogin();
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
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
}
