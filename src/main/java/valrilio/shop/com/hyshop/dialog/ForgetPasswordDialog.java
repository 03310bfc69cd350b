/*
 * Bottom sheet offering password recovery for a given phone number. It shows the number with its
 * middle hidden by Tools.phoneHiddenMiddle and closes on the cancel text. On the recovery text it
 * opens ForgetPasswordOneActivity with the full number before closing itself.
 */
package valrilio.shop.com.hyshop.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.activity.ForgetPasswordOneActivity;
import valrilio.shop.com.hyshop.tool.Tools;

public class ForgetPasswordDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private TextView cancelButton,findBackPassword;
    private TextView phone;
    private String phoneNumber;
    public ForgetPasswordDialog(Activity con,String number) {
        super(con, R.style.full_dialog);
        this.activity = con;
        this.phoneNumber = number;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_forget_password_layout);
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        phone = (TextView) findViewById(R.id.phone);
        cancelButton = (TextView) findViewById(R.id.cannel);

        findBackPassword = (TextView) findViewById(R.id.find_back_password);
        cancelButton.setOnClickListener(this);
        findBackPassword.setOnClickListener(this);

        // The label shows only the masked form, while phoneNumber itself stays unmasked for the
        // next screen.
        phone.setText("通过"+ Tools.phoneHiddenMiddle(phoneNumber)+"手机登录");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cannel:
                dismiss();
                break;
            case R.id.find_back_password:
                Intent intent = new Intent();
                intent.setClass(activity,ForgetPasswordOneActivity.class);
                // The extra carries the unmasked number passed to the constructor.
                intent.putExtra("phone",phoneNumber);
                activity.startActivity(intent);
                dismiss();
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

        window.setGravity(Gravity.BOTTOM);

        // Full width and bottom gravity take effect only through setAttributes, after super.show()
        // has attached the window.
        window.setAttributes(wl);
    }
}
