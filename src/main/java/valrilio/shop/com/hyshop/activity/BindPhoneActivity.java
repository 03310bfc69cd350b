/*
 * Phone-binding page. initView sets the title, finds the phone and code fields, underlines the
 * customer-service text and hands the SMS button and phone field to Tools.bindCountTime. The
 * confirm button runs check, which requires both fields to be non-empty and toasts about the first
 * empty one. Back closes the page.
 */
package valrilio.shop.com.hyshop.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.tool.MessageUtil;
import valrilio.shop.com.hyshop.tool.Tools;

public class BindPhoneActivity extends BaseActivity{
    private EditText codeET, phoneET;
    private TextView getSmsTV, sureTV, customerService;

    @Override
    protected int setShowViewID() {
        return R.layout.activity_bind_phone_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle();

        phoneET = (EditText)findViewById(R.id.phone_et);
        codeET = (EditText)findViewById(R.id.code_et);
        getSmsTV = (TextView)findViewById(R.id.get_sms_tv);
        sureTV = (TextView)findViewById(R.id.sure_tv);
        customerService = (TextView)findViewById(R.id.customer_service);

        sureTV.setOnClickListener(this);
        // customerService gets this listener, but onClick has no case for its id, so its taps fall
        // to default.
        customerService.setOnClickListener(this);

        Tools.addTextViewLine(customerService);
        // This is called after the fields are looked up, since it needs both the button and the
        // phone field.
        Tools.bindCountTime(getSmsTV, phoneET, null);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.title_image_left:
                finish();
                break;
            case R.id.sure_tv:
                //确定
                if(check()){

                }
                break;
            default:
                break;
        }
    }

    //初始化标题
    private void initTitle(){
        ImageView leftIV = (ImageView)findViewById(R.id.title_image_left);
        ImageView rightIV = (ImageView)findViewById(R.id.title_image_right);
        TextView titleContent = (TextView)findViewById(R.id.title_image_content);

        rightIV.setVisibility(View.GONE);

        leftIV.setOnClickListener(this);

        titleContent.setText(R.string.bind_phone);
    }

    private boolean check(){
        // Input is not trimmed here, so spaces count as content. The phone is checked first, so
        // with both fields empty only "手机号不能为空" is shown.
        if(TextUtils.isEmpty(phoneET.getText().toString())){
            MessageUtil.showToast(this, "手机号不能为空");
            return false;
        }
        if(TextUtils.isEmpty(codeET.getText().toString())){
            MessageUtil.showToast(this, "验证码不能为空");
            return false;
        }
        return true;
    }
}
