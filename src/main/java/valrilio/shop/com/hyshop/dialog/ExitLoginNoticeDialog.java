/*
 * Logout confirmation built on DeleteNoticeDialog: the constructor points the sure listener at the
 * settings activity's exitLogin, and onCreate replaces the message and button texts once the
 * parent has built the dialog.
 */
package valrilio.shop.com.hyshop.dialog;

import android.os.Bundle;
import android.view.View;

import valrilio.shop.com.hyshop.activity.SettingActivity;

/**
 * 退出登录确认：点“是”才调用SettingActivity.exitLogin()
 */
public class ExitLoginNoticeDialog extends DeleteNoticeDialog {

    public ExitLoginNoticeDialog(final SettingActivity activity) {
        super(activity);
        setListener(new OnSureListener() {
            @Override
            public void sureListener(View view) {
                activity.exitLogin();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMessage("确定退出登录？").setYes("确定").setNo("取消");
    }
}
