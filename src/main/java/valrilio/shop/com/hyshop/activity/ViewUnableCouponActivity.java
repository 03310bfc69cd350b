/*
 * Shows the user's expired coupons under a LoadingActivity, which gets its content and notice
 * container ids from setContentViewID and setNoticeViewID. initView only sets up the title bar.
 * noticeInit fills the inherited notice view with an icon and a message, hides its button, and
 * then calls showContentView.
 */
package valrilio.shop.com.hyshop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import valrilio.shop.com.hyshop.R;

/*
 * 我的失效优惠卷界面
 * */
public class ViewUnableCouponActivity extends LoadingActivity {


    private LinearLayout couponContent;

    @Override
    protected int setShowViewID() {
        return R.layout.activity_view_unable_coupon_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle();
        for (int i=0;i<6;i++){

        }
    }

    @Override
    protected void noticeInit() {
        ImageView noticeIcon = (ImageView) noticeView.findViewById(R.id.notice_iv);
        TextView noticeMessage = (TextView) noticeView.findViewById(R.id.notice_tv);
        TextView noticeButton = (TextView) noticeView.findViewById(R.id.notice_button);
        noticeIcon.setImageResource(R.mipmap.no_address_icon);
        noticeMessage.setText("没有数据");
        noticeButton.setVisibility(View.GONE);
        showContentView();
    }

    @Override
    protected int setContentViewID() {
        return R.id.content_view;
    }

    @Override
    protected int setNoticeViewID() {
        return R.id.notice_layout;
    }

    @Override
    public void onClick(View view) {
        // Only the back image has a case; other clicks do nothing.
        switch (view.getId()) {
            case R.id.title_image_left:
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * 标题栏
     */
    private void initTitle() {
        // The right image is hidden and the left one is routed to onClick, where it closes the
        // screen.
        ImageView leftIV = (ImageView) findViewById(R.id.title_image_left);
        ImageView rightIV = (ImageView) findViewById(R.id.title_image_right);
        TextView titleContent = (TextView) findViewById(R.id.title_image_content);
        rightIV.setVisibility(View.GONE);
        leftIV.setOnClickListener(this);
        titleContent.setText(R.string.view_lose_effectiveness_coupon);
    }
}
