/*
 * Second step of password recovery, verifying an SMS code for the phone number passed in by the
 * previous screen. An SMS code of type "2" is requested as soon as the screen opens, and the
 * resend countdown starts only after a successful send. The next button enables only when the
 * entry is exactly six characters. Request "100002" then checks the code, and on success
 * ResetPasswordActivity is opened with both phone and code. A ResetPasswordEventBean closes this
 * screen.
 */
package valrilio.shop.com.hyshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import valrilio.shop.com.hyshop.listener.IMTimeCountStart;
import valrilio.shop.com.hyshop.net.IMNetCallBack;
import valrilio.shop.com.hyshop.net.NetTool;
import valrilio.shop.com.hyshop.tool.MessageUtil;
import valrilio.shop.com.hyshop.tool.Tools;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ForgetPasswordOneActivity extends BaseActivity 
				implements TextWatcher{
	
	private TextView phoneNumber;
	private EditText codeET;
	private TextView getSmsTV;
	private TextView nextStep;
	private TextView customerService;
	
	private String currentPhone;
	/**
	 * Holds the code exactly as sent for verification, so the reset screen receives the same
	 * value.
	 */
	private String currentCode;

	@Override
	protected int setShowViewID() {
		return R.layout.activity_forget_password_one_layout;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		eventBus = EventBus.getDefault();
		// Read before the views are filled, since phoneNumber shows currentPhone.
		getPhone();
		initTitle();
		phoneNumber = (TextView) findViewById(R.id.phone_number);
		phoneNumber.setText(currentPhone);
		codeET = (EditText) findViewById(R.id.code_et);
		getSmsTV = (TextView) findViewById(R.id.get_sms_tv);
		nextStep = (TextView) findViewById(R.id.next_step);
		customerService = (TextView) findViewById(R.id.customer_service);
		// The timer from Tools.bindCountTime goes straight to getSms, so a code is requested on
		// open. The listener requests again with whatever timer it is given.
		getSms(Tools.bindCountTime(getSmsTV, null, new IMTimeCountStart() {
			@Override
			public void onTimeCountStart(CountDownTimer timer) {
				getSms(timer);
			}
		}));
		nextStep.setOnClickListener(this);
		Tools.addTextViewLine(customerService);
		customerService.setOnClickListener(this);
		// Disabled until afterTextChanged sees six characters.
		nextStep.setEnabled(false);
		codeET.addTextChangedListener(this);
	}
	
	private void getPhone() {
		currentPhone = getIntent().getStringExtra("phone");
		// finish only schedules the close, so the rest of initView still runs with the empty
		// value.
		if (TextUtils.isEmpty(currentPhone)) finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_image_left:
				finish();
				break;
			case R.id.customer_service:
				Tools.call("400-0000-000", this);
				break;
			case R.id.next_step:
				// checkCode rejects input that is blank after trimming, even though the button
				// needs six raw characters to be enabled.
				if (checkCode()) {
					checkSms(view);
				}
				break;
		}
	}
	
	private boolean checkCode() {
		if (TextUtils.isEmpty(codeET.getText().toString().trim())) {
			MessageUtil.showToast(this, "验证码不能为空");
			return false;
		} else {
			return true;
		}
	}
	
	private void initTitle() {
		ImageView leftIV = (ImageView) findViewById(R.id.title_image_left);
		ImageView rightIV = (ImageView) findViewById(R.id.title_image_right);
		TextView titleContent = (TextView) findViewById(R.id.title_image_content);
		rightIV.setVisibility(View.GONE);
		leftIV.setOnClickListener(this);
		titleContent.setText(R.string.safe_check);
	}

	private void getSms(final CountDownTimer timer) {
		loadingDialog.show();
		Map<String, String> params = new HashMap<>();
		params.put("mobile", currentPhone);
		params.put("smsType", "2");
		NetTool.postNet(this, "100001", params
				, new IMNetCallBack() {
			
			@Override
			public void onSuccess(String netData) {
				// The countdown starts only after the server accepts the send.
				timer.start();
				loadingDialog.dismiss();
			}
			
			@Override
			public void onError(VolleyError error) {
				// After a failed send the text is made clickable again so the user can retry.
				getSmsTV.setClickable(true);
				loadingDialog.dismiss();
			}
		}, null);
	}
	
	private void checkSms(View view) {
		loadingDialog.show();
		currentCode = codeET.getText().toString().trim();
		
		Map<String, String> params = new HashMap<>();
		params.put("mobile", currentPhone);
		params.put("smsType", "2");
		params.put("code", currentCode);
		// The tapped view is passed as postNet's last argument here, unlike the null in getSms.
		NetTool.postNet(this, "100002", params
				, new IMNetCallBack() {
			
			@Override
			public void onSuccess(String netData) {
				loadingDialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(ForgetPasswordOneActivity.this
						, ResetPasswordActivity.class);
				intent.putExtra("phone", currentPhone);
				intent.putExtra("code", currentCode);
				startActivity(intent);
			}
			
			@Override
			public void onError(VolleyError error) {
				loadingDialog.dismiss();
			}
		}, view);
	}
	
	@Subscribe
	public void onEvent(ResetPasswordEventBean eventBean) {
		// Any non-null event closes this step, so it goes away once the reset finishes.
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
		// Counts raw characters, spaces included. For example, "12345" keeps the button disabled
		// and any six characters enable it.
		if (codeET.getText().toString().length() == 6) {
			nextStep.setEnabled(true);
		} else {
			nextStep.setEnabled(false);
		}
	}
}
