/*
 * Collects a new password twice for a phone number and verification code passed in as intent
 * extras, and posts them as request "100006". The confirm button stays disabled until the text
 * watcher sees both fields longer than five characters after trimming. On click, check() tests
 * emptiness, equality and length before resetPassword sends anything. On success it posts a
 * ResetPasswordEventBean on the default EventBus and closes the screen.
 */
package valrilio.shop.com.hyshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.bean.event.ResetPasswordEventBean;
import valrilio.shop.com.hyshop.net.IMNetCallBack;
import valrilio.shop.com.hyshop.net.NetTool;
import valrilio.shop.com.hyshop.tool.MessageUtil;
import valrilio.shop.com.hyshop.tool.Tools;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 重置密码
 */
public class ResetPasswordActivity extends BaseActivity implements TextWatcher{
    /**
     * Both fields report edits to this activity, which is their shared TextWatcher.
     */
    private EditText newPassword,repeatNewPassword;
    /**
     * Read once from the "phone" and "code" extras and sent unchanged with the new password.
     */
    private String currentPhone,currentCode;
    TextView sureTV,customerService;
    @Override
    protected int setShowViewID() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // This runs first so that missing extras finish the activity. finish() does not return
        // early, so the rest of initView still runs.
        getPhoneAndCode();
        initTitle();
        newPassword = (EditText) findViewById(R.id.new_password);
        repeatNewPassword = (EditText) findViewById(R.id.repeat_new_password);
        sureTV = (TextView) findViewById(R.id.sure_tv);
        customerService= (TextView) findViewById(R.id.customer_service);
        sureTV.setOnClickListener(this);
        customerService.setOnClickListener(this);
        Tools.addTextViewLine(customerService);
        // afterTextChanged is the only place that enables the button.
        sureTV.setEnabled(false);
        newPassword.addTextChangedListener(this);
        repeatNewPassword.addTextChangedListener(this);
    }
    private void getPhoneAndCode() {
        Intent intent = getIntent();
        currentPhone=intent.getStringExtra("phone");
        currentCode = intent.getStringExtra("code");
        // If either extra is null or empty, the screen closes.
        if(TextUtils.isEmpty(currentPhone) || TextUtils.isEmpty(currentCode)){
            finish();
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_image_left:
                finish();
                break;
            case R.id.sure_tv:
                if(check()){
                    //密码校验通过后提交重置
                    resetPassword(view);
                }
                break;
            case R.id.customer_service:
                customerService.setOnClickListener(this);
                break;
        }
    }

    /**
     * Shows one toast for the first check that fails and returns false. It returns true only when
     * both fields are non-empty, equal as typed (untrimmed), and the trimmed new password is 5 to
     * 20 characters long.
     */
    private boolean check(){
        boolean flag=false;
        if(TextUtils.isEmpty(newPassword.getText().toString())){
            MessageUtil.showToast(this,"新密码不能为空");
        }else if(TextUtils.isEmpty(repeatNewPassword.getText().toString())){
            MessageUtil.showToast(this,"确认密码不能为空");
        }else if(!(newPassword.getText().toString()).equals(repeatNewPassword.getText().toString())){
            MessageUtil.showToast(this,"两次密码不一致");
        }else {
            // For example, "abcde" passes and "abcd" gets the length toast, though the button only
            // enables at six characters or more.
            if((newPassword.getText().toString()).trim().length()>=5&&(newPassword.getText().toString()).trim().length()<=20){
                flag=true;
            }else{
                MessageUtil.showToast(this,"密码长度在6到20位之间");
            }
        }
        return flag;
    }
    private void initTitle() {
        ImageView leftIV= (ImageView) findViewById(R.id.title_image_left);
        ImageView rightIV= (ImageView) findViewById(R.id.title_image_right);
        TextView titleContent= (TextView) findViewById(R.id.title_image_content);
        rightIV.setVisibility(View.GONE);
        leftIV.setOnClickListener(this);
        titleContent.setText(R.string.reset_password);
    }
    /**
     * 重置密码
     */
    private void resetPassword(View v) {
        loadingDialog.show();
        Map<String,String> params=new HashMap<String,String>();
        params.put("mobile",currentPhone);
        // The password is sent trimmed, while check() compared the untrimmed texts, so "abc123 "
        // and "abc123 " match and "abc123" is sent.
        params.put("password",newPassword.getText().toString().trim());
        params.put("code",currentCode);
        // The clicked view is passed through to NetTool as the final argument.
        NetTool.postNet(this, "100006", params, new IMNetCallBack() {
            @Override
            public void onSuccess(String netData) {
                loadingDialog.dismiss();
                EventBus.getDefault().post(new ResetPasswordEventBean());
                finish();
            }

            @Override
            public void onError(VolleyError error) {
                // On error only the dialog is dismissed. The screen stays open with its input so
                // the user can retry.
                loadingDialog.dismiss();
            }
        },v);

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Both fields share this watcher, so an edit in either one re-evaluates both. For example,
     * "123456" in both enables the button and "12345" in either disables it, because the trimmed
     * length must exceed five.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if(newPassword.getText().toString().trim().length()>5&&repeatNewPassword.getText().toString().trim().length()>5){
            sureTV.setEnabled(true);
        }else{
            sureTV.setEnabled(false);
        }
    }
}
