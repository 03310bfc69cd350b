/*
 * Shows a details screen whose only behavior is closing itself: initView binds the cancel view and
 * the name text, and a click on the cancel view finishes the activity.
 */
package valrilio.shop.com.hyshop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import valrilio.shop.com.hyshop.R;

public class ScanCouponDetailsActivity extends BaseActivity {

    private View cannel;
    private TextView scanName;
    private ImageView scanIV;
    private TextView scanNumber;

    @Override
    protected int setShowViewID() {
        return R.layout.activity_scan_coupon_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        cannel = findViewById(R.id.scan_cannel);
        scanName = (TextView) findViewById(R.id.scan_name);
        cannel.setOnClickListener(this);
    }

    /**
     * Only the cancel view is given this listener, so its id is the only case.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.scan_cannel:
                finish();
                break;
        }
    }
}
