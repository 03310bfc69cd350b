/*
 * Shows one coupon category's content page on top of LoadingFragment, which gets the layout,
 * notice view id and content view id from the three overridden getters. noticeInit sets up the
 * notice view as an empty-data message with its button hidden and then switches to the content
 * view.
 */
package valrilio.shop.com.hyshop.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import valrilio.shop.com.hyshop.R;

public class MyCouponContentFragment extends LoadingFragment {

    private TextView couponType;
    private TextView unableUseCoupon;
    private LinearLayout couponCotent;

    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    protected int setShowViewID() {
        return R.layout.fragment_my_coupon_content_layout;
    }
    @Override
    protected int setNoticeViewID() {
        return R.id.notice_layout;
    }

    @Override
    protected int setContentViewID() {
        return R.id.content_view;
    }

    @Override
    protected void initView(View view) {
        couponType = (TextView) view.findViewById(R.id.coupon_type);
    }

    @Override
    protected void noticeInit() {
        ImageView noticeIcon=(ImageView)noticeView.findViewById(R.id.notice_iv);
        TextView noticeMessage=(TextView) noticeView.findViewById(R.id.notice_tv);
        TextView noticeButton=(TextView) noticeView.findViewById(R.id.notice_button);
        noticeIcon.setImageResource(R.mipmap.no_address_icon);
        noticeMessage.setText("没有数据");
        noticeButton.setVisibility(View.GONE);
        showContentView();
    }

    private void sunny(){
        for (int i=0;i<6;i++){
        }
    }

    /**
     * couponType is bound in initView, so this works only after the fragment's view has been
     * created.
     */
    public void setCurrentType(String type) {
        couponType.setText(type);
    }
}
