/*
 * Shows the user's personal info screen and toggles it between a view mode and an edit mode from
 * the title bar's right text. initView finds the views, sizes the two side-by-side panels, fills
 * the three info lines and applies the starting mode. Each tap on the right title text flips the
 * mode field and calls changeType, which relabels that text and shows or hides the three select
 * markers together.
 */
package valrilio.shop.com.hyshop.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.tool.Tools;

/**
 * 编辑个人信息
 */

public class EditorMyInfoActivity extends BaseActivity {
	
	private static final int VIEW_STATE = 1;
	private static final int EDITOR_STATE = 2;
	/**
	 * Mode flag read by changeType; it starts in view mode, so the select markers begin hidden.
	 */
	private int type = VIEW_STATE;
	
	private TextView rightIV;
	private View one, two;
	private ImageView oneIV, oneSelectIV, twoIV, twoSelectIV, threeIV, threeSelectIV;
	private TextView name, phone, idCardNumber;

	@Override
	protected int setShowViewID() {
		return R.layout.activity_editor_my_info_layout;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// initTitle must run before changeType at the end of this method, because changeType
		// writes to rightIV, which initTitle assigns.
		initTitle();
		one = findViewById(R.id.one);
		two = findViewById(R.id.two);
		// one and two must already be found here, since initWidth reads and replaces their layout
		// params.
		initWidth();
		oneIV = (ImageView) findViewById(R.id.one_iv);
		oneSelectIV = (ImageView) findViewById(R.id.one_select_iv);
		twoIV = (ImageView) findViewById(R.id.two_iv);
		twoSelectIV = (ImageView) findViewById(R.id.two_select_iv);
		threeIV = (ImageView) findViewById(R.id.three_iv);
		threeSelectIV = (ImageView) findViewById(R.id.three_select_iv);

		name = (TextView) findViewById(R.id.name);
		phone = (TextView) findViewById(R.id.phone);
		idCardNumber = (TextView) findViewById(R.id.id_card_number);

		name.setText("姓名 张三");
		phone.setText("手机号 13800000000");
		idCardNumber.setText("身份证号 1234 5678 9012 3456");
		// Applies the starting mode so the right label and marker visibility match type before any
		// tap.
		changeType();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_image_left:
				finish();
				break;
			case R.id.title_text_right:
				// Flips between the two states; any other value would be left as is and changeType
				// would change nothing.
				if (type == VIEW_STATE) {
					type = EDITOR_STATE;
				} else if (type == EDITOR_STATE) {
					type = VIEW_STATE;
				}
				changeType();
				break;
		}
	}
	
	private void initWidth() {
		// Splits the screen width less 45dp between the two panels using integer division. For
		// example, with a 1080px screen and dip2px returning 135, (1080 - 135) / 2 = 472px each.
		int width = (Tools.getScreenWidth(this) -
				Tools.dip2px(this, 45)) / 2;
		// The height comes from Tools.getCountHeight given the computed width and the constants
		// 527 and 330, so both panels get the same size.
		int height = Tools.getCountHeight(width, 527, 330);
		ViewGroup.LayoutParams lpOne = one.getLayoutParams();
		lpOne.width = width;
		lpOne.height = height;
		one.setLayoutParams(lpOne);
		ViewGroup.LayoutParams lpTwo = two.getLayoutParams();
		lpTwo.width = width;
		lpTwo.height = height;
		two.setLayoutParams(lpTwo);
	}
	
	private void initTitle() {
		ImageView leftIV = (ImageView) findViewById(R.id.title_image_left);
		// Although named rightIV, this field holds the right TextView whose label changeType
		// switches.
		rightIV = (TextView) findViewById(R.id.title_text_right);
		TextView titleContent = (TextView) findViewById(R.id.title_image_content);
		rightIV.setOnClickListener(this);
		leftIV.setOnClickListener(this);
		rightIV.setText(R.string.editor);
		titleContent.setText(R.string.my_info);
	}
	
	private void changeType() {
		switch (type) {
			case VIEW_STATE:
				rightIV.setText(R.string.editor);
				oneSelectIV.setVisibility(View.GONE);
				twoSelectIV.setVisibility(View.GONE);
				threeSelectIV.setVisibility(View.GONE);
				break;
			case EDITOR_STATE:
				rightIV.setText(R.string.complete);
				oneSelectIV.setVisibility(View.VISIBLE);
				twoSelectIV.setVisibility(View.VISIBLE);
				threeSelectIV.setVisibility(View.VISIBLE);
				break;
		}
	}
}
