/*
 * Shows the problem feedback screen with a fixed title and a back button that closes it, hiding
 * the right title image.
 */
package valrilio.shop.com.hyshop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import valrilio.shop.com.hyshop.R;

/**
 * 问题反馈
 */

public class FeedbackActivity extends BaseActivity {

	@Override
	protected int setShowViewID() {
		return R.layout.activity_feedback;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		initTitle();
	}

	private void initTitle() {
		ImageView leftIV = (ImageView) findViewById(R.id.title_image_left);
		ImageView rightIV = (ImageView) findViewById(R.id.title_image_right);
		TextView titleContent = (TextView) findViewById(R.id.title_image_content);
		rightIV.setVisibility(View.GONE);
		// Only the left image gets this listener, so onClick handles just the back case.
		leftIV.setOnClickListener(this);
		titleContent.setText("问题反馈");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_image_left:
				finish();
				break;
		}
	}
}
