/*
 * Shows a coupon detail screen that only sets its title and lets the back icon close it.
 */
package valrilio.shop.com.hyshop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import valrilio.shop.com.hyshop.R;

public class CouponDetailActivity extends BaseActivity {


    @Override
    protected int setShowViewID() {
        return R.layout.activity_coupon_detail_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_image_left:
                finish();
                break;
        }
    }

    /**
     * There is no right icon lookup here, so the right title image keeps whatever visibility the
     * layout gives it.
     */
    private void initTitle() {
        ImageView leftIV = (ImageView) findViewById(R.id.title_image_left);
        TextView titleContent = (TextView) findViewById(R.id.title_image_content);
        leftIV.setOnClickListener(this);
        titleContent.setText(R.string.coupon_detail);

    }
}
