/*
 * Shows the about-us screen: initView sets up the title bar and displays the app version from
 * Tools.getVersionName after the prefix 当前版本：, and tapping the left title icon closes the screen.
 */
package valrilio.shop.com.hyshop.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.tool.Tools;

/**
 * 关于我们展示页面
 */

public class AboutUsActivity extends BaseActivity{


    @Override
    protected int setShowViewID() {
        return R.layout.activity_about_us;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle();

        TextView tvVersion=(TextView)findViewById(R.id.tv_about_us_version);
            tvVersion.setText("当前版本："+ Tools.getVersionName(AboutUsActivity.this));
    }



    private void initTitle() {
        ImageView leftIV = (ImageView) findViewById(R.id.title_image_left);
        ImageView rightIV = (ImageView) findViewById(R.id.title_image_right);
        TextView titleContent = (TextView) findViewById(R.id.title_image_content);

        rightIV.setVisibility(View.GONE);

        // The activity itself is the click listener. onClick handles only the left icon's id,
        // which is why the right icon is hidden and gets no listener.
        leftIV.setOnClickListener(this);

        titleContent.setText("关于我们");

    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        switch (id){
            case R.id.title_image_left:
                finish();
                break;

        }
    }
}
