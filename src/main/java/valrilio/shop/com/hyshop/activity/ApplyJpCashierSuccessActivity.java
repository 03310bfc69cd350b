/*
 * Confirmation screen shown after a cashier application is submitted, titled 申请审核中. Both title
 * icons get this activity as listener, but onClick only acts on the left icon's id, which finishes
 * the screen.
 */
package valrilio.shop.com.hyshop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import valrilio.shop.com.hyshop.R;

public class ApplyJpCashierSuccessActivity extends BaseActivity{

    @Override
    protected int setShowViewID() {
        return R.layout.activity_apply_jpcashier_success;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle();
    }

    private void initTitle(){
        ImageView leftIV = (ImageView) findViewById(R.id.title_image_left);
        ImageView rightIV = (ImageView) findViewById(R.id.title_image_right);
        TextView titleContent = (TextView) findViewById(R.id.title_image_content);


        leftIV.setOnClickListener(this);
        rightIV.setOnClickListener(this);

        titleContent.setText("申请审核中");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_image_left:
                finish();
        }
    }
}
