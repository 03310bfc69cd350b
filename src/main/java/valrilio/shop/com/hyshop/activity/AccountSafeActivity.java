/*
 * Account-and-security screen with one action row, which opens ForgetPasswordPhoneActivity to
 * change the password. initView registers both that row and the left title icon with this
 * activity's onClick, which dispatches on the view id; the left icon finishes the activity.
 */
package valrilio.shop.com.hyshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import valrilio.shop.com.hyshop.R;

public class AccountSafeActivity extends BaseActivity {

	private View changePasswordLL;

	@Override
	protected int setShowViewID() {
		return R.layout.activity_account_safe;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		changePasswordLL = findViewById(R.id.change_password_ll);
		changePasswordLL.setOnClickListener(this);
		initTitle();
	}

	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.change_password_ll:
			// 修改密码
			startActivity(new Intent(this, ForgetPasswordPhoneActivity.class));
			break;
		case R.id.title_image_left:
			finish();
			break;
		}
	}

	private void initTitle() {
		ImageView leftIV = (ImageView) findViewById(R.id.title_image_left);
		ImageView rightIV = (ImageView) findViewById(R.id.title_image_right);
		TextView titleContent = (TextView) findViewById(R.id.title_image_content);

		// Hiding the right icon leaves the password row and the left icon as the only views that
		// reach onClick.
		rightIV.setVisibility(View.GONE);

		leftIV.setOnClickListener(this);

		titleContent.setText(R.string.account_and_safe);
	}
}
