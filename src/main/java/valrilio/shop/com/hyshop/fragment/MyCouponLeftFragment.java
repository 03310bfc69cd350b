/*
 * Inflates a panel of four coupon rows, found by their green, blue, purple and red ids, and makes
 * the fragment the click listener for each of them. setActivity keeps a reference to the hosting
 * MyCouponActivity in a field.
 */
package valrilio.shop.com.hyshop.fragment;

import android.os.Bundle;
import android.view.View;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.activity.MyCouponActivity;

public class MyCouponLeftFragment extends BaseFragment implements View.OnClickListener {

    private MyCouponActivity activity;
    private View couponGreenLL;
    private View couponBlueLL;
    private View couponPurpleLL;
    private View couponRedLL;
    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {

    }

    /**
     * Callers set this after creating the fragment, and the field stays null until then.
     */
    public void setActivity(MyCouponActivity activity){
        this.activity=activity;
    }
    @Override
    protected int setShowViewID() {
        return R.layout.fragment_my_coupon_left_layout;
    }

    @Override
    protected void initView(View view) {
        couponGreenLL = view.findViewById(R.id.coupon_green_ll);
        couponBlueLL = view.findViewById(R.id.coupon_blue_ll);
        couponPurpleLL = view.findViewById(R.id.coupon_purpl_ll);
        couponRedLL = view.findViewById(R.id.coupon_red_ll);
        couponGreenLL.setOnClickListener(this);
        couponBlueLL.setOnClickListener(this);
        couponPurpleLL.setOnClickListener(this);
        couponRedLL.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
    }
}
