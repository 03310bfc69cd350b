/*
 * A coupon screen built on a SlidingMenu. The main area holds MyCouponContentFragment, and the
 * side menu holds MyCouponLeftFragment. The right title icon toggles the menu. Open and close
 * listeners swap that icon so it matches the menu's current state. The left fragment is given this
 * activity, and setSelectCoupon passes a chosen type to the content fragment and toggles the menu.
 */
package valrilio.shop.com.hyshop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.fragment.MyCouponContentFragment;
import valrilio.shop.com.hyshop.fragment.MyCouponLeftFragment;
import valrilio.shop.com.hyshop.view.SlidingMenu;

public class MyCouponActivity extends BaseActivity {
    private SlidingMenu slidingMenu;
    private ImageView rightIV;
    private MyCouponContentFragment myCouponContentFragment;
    private MyCouponLeftFragment myCouponLeftFragment;


    @Override
    protected int setShowViewID() {
        return R.layout.activity_my_coupon_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle();
        slidingMenu = (SlidingMenu) findViewById(R.id.sliding_menu);
        // The content and menu layouts are set before the fragment transactions below, which
        // target content_frame and menu_frame.
        slidingMenu.setContent(R.layout.activity_my_coupon_content_layout);
        slidingMenu.setMenu(R.layout.activity_my_coupon_left_layout);
        slidingMenu.setTouchModeAbove(0);
        //设置阴影宽度
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        //设置阴影图片
        slidingMenu.setShadowDrawable(R.drawable.transparent_bg);
        //设置渐入渐出效果的值
        slidingMenu.setOffsetFadeDegree(0.2f);
        //设置滑动时拉出的的界面的宽度
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        myCouponContentFragment = new MyCouponContentFragment();
        myCouponLeftFragment = new MyCouponLeftFragment();
        // Hands the left fragment a reference to this activity. Through that reference,
        // setSelectCoupon can be reached.
        myCouponLeftFragment.setActivity(this);
        // There are two separate transactions, one per frame. Each commit runs later on the main
        // thread, not immediately.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, myCouponContentFragment).commit();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.menu_frame, myCouponLeftFragment).commit();

        // Both listeners call initOpenShow, which reads isMenuShowing. One method therefore serves
        // both open and close.
        slidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
            @Override
            public void onOpen() {
                initOpenShow();
            }
        });
        slidingMenu.setOnCloseListener(new SlidingMenu.OnCloseListener() {
            @Override
            public void onClose() {
                initOpenShow();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_image_left:
            finish();
            break;
            case R.id.title_image_right:
            // Toggles the menu either way. The icon change happens through the open and close
            // listeners, not here.
            slidingMenu.toggle();
            break;
        }
    }

    private void initTitle() {
        ImageView leftIV = (ImageView) findViewById(R.id.title_image_left);
        rightIV = (ImageView) findViewById(R.id.title_image_right);
        TextView titleContent = (TextView) findViewById(R.id.title_image_content);
        leftIV.setOnClickListener(this);
        rightIV.setOnClickListener(this);
        rightIV.setImageResource(R.mipmap.open_left_icon);
        titleContent.setText(R.string.my_coupon);

    }

    private void initOpenShow() {
        // While the menu is showing, the icon offers to close it. Otherwise it offers to open it.
        if (slidingMenu.isMenuShowing()) {
            rightIV.setImageResource(R.mipmap.close_left_icon);
        }else {
            rightIV.setImageResource(R.mipmap.open_left_icon);
        }
    }

    /**
     * Passes the selected type to the content fragment first, then toggles. Toggling closes the
     * menu when it is open.
     */
    public void setSelectCoupon(String content){
        myCouponContentFragment.setCurrentType(content);
        slidingMenu.toggle();
    }
}
