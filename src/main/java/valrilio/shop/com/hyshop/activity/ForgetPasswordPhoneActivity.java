/*
 * First step of password recovery, where the user types a phone number and moves on to the SMS
 * check screen. The confirm button follows Tools.isPhoneNumber on the raw text as the user types.
 * A tap then validates the trimmed text again with Tools.isMobileNO before passing it as the
 * "phone" extra to ForgetPasswordOneActivity. A ResetPasswordEventBean closes this screen, just as
 * it closes the next step.
 */
package valrilio.shop.com.hyshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.bean.event.ResetPasswordEventBean;
import valrilio.shop.com.hyshop.tool.MessageUtil;
import valrilio.shop.com.hyshop.tool.Tools;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ForgetPasswordPhoneActivity extends BaseActivity 
			implements TextWatcher{
	
	private EditText phoneET;
	private TextView sureTV;
	private TextView customerService;

	@Override
	protected int setShowViewID() {
		return R.layout.activity_forget_password_phone_layout;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		eventBus = EventBus.getDefault();
		initTitle();
		phoneET = (EditText) findViewById(R.id.phone_et);
		sureTV = (TextView) findViewById(R.id.sure_tv);
		customerService = (TextView) findViewById(R.id.customer_service);
		sureTV.setOnClickListener(this);
		Tools.addTextViewLine(customerService);
		customerService.setOnClickListener(this);
		phoneET.addTextChangedListener(this);
		// Starts disabled; afterTextChanged turns it on once the text passes Tools.isPhoneNumber.
		sureTV.setEnabled(false);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_image_left:
				finish();
				break;
			case R.id.sure_tv:
				if (check()) {
					Intent intent = new Intent();
					intent.setClass(this, ForgetPasswordOneActivity.class);
					// Passed trimmed under "phone", the key ForgetPasswordOneActivity reads and
					// requires to be non-empty.
					intent.putExtra("phone"
							, phoneET.getText().toString().trim());
					startActivity(intent);
				}
				break;
			case R.id.customer_service:
				Tools.call("400-0000-000", this);
				break;
		}
	}
	
	private boolean check() {
		// A second check at tap time, using a different validator and the trimmed text.
		if (!Tools.isMobileNO(phoneET.getText().toString().trim())) {
			MessageUtil.showToast(this, "手机号格式不正确");
			return false;
		}
		return true;
	}

	private void initTitle() {
		ImageView leftIV = (ImageView) findViewById(R.id.title_image_left);
		ImageView rightIV = (ImageView) findViewById(R.id.title_image_right);
		TextView titleContent = (TextView) findViewById(R.id.title_image_content);
		rightIV.setVisibility(View.GONE);
		leftIV.setOnClickListener(this);
		titleContent.setText(R.string.find_back_password);
	}
	
	@Subscribe
	public void onEvent(ResetPasswordEventBean eventBean) {
		// Any non-null event finishes this screen.
		if (eventBean != null) {
			finish();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
		
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
		
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Checked on the untrimmed text, so surrounding spaces are judged as typed.
		if (Tools.isPhoneNumber(phoneET.getText().toString())) {
			sureTV.setEnabled(true);
		} else {
			sureTV.setEnabled(false);
		}
	}
}
