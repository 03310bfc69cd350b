/*
 * Shows two tabs in a ViewPager: an ActivityWebFragment first and a CouponFragment second, headed
 * by a MagicIndicator tab strip. initView reads the intent, builds url from the logged-in user's
 * mobile number, and then calls initFragment. initFragment sets up the navigator, the fragments
 * and the pager binding, and may jump to the second tab. The activity also listens to the pager
 * itself and forwards every page event to the indicator. The back icon depends on the current tab:
 * on the first tab it goes back inside the web fragment, and on the second it closes the screen.
 */
package valrilio.shop.com.hyshop.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.adapter.SelectItemAdapter;
import valrilio.shop.com.hyshop.fragment.ActivityWebFragment;
import valrilio.shop.com.hyshop.fragment.CouponFragment;
import valrilio.shop.com.hyshop.tool.Tools;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Registered as the pager's OnPageChangeListener in initView, which is why the three onPage*
 * methods below exist.
 */
public class MissCouponActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
    private ViewPager pager;
    private MagicIndicator magicIndicator;
    private String url;
    private Boolean isShowTwo;
    private ActivityWebFragment activityWebFragment;

    public static final String COUPON_URL = "coupon_url";


    /**
     * Public accessor for the page address built in initView; it returns null until initView has
     * run.
     */
    public String getUrl() {
        return url;
    }

    @Override
    protected int setShowViewID() {
        return R.layout.activity_coupon;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle();

        pager = (ViewPager) findViewById(R.id.pager);
        pager.addOnPageChangeListener(this);
        magicIndicator = (MagicIndicator) findViewById(R.id.coupon_indicator);
        url = getIntent().getStringExtra(COUPON_URL);
        // The user's mobile number is appended as a query parameter, so getUserInfo() must already
        // hold a logged-in user here.
        url = "https://h5.shop.example/card-package/memberMobileOhterCoupon.do?mobile=" + getUserInfo().getMobile();
        // getBooleanExtra returns a primitive, autoboxed into isShowTwo. The field is assigned
        // before initFragment unboxes it, so it is never null there.
        isShowTwo = getIntent().getBooleanExtra("isShowTwo", false);

        initFragment();
    }


    private void initFragment() {
        final List<String> items = new ArrayList<>();
        items.add("闪惠券");
        items.add("我的卡券");
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // items is final and filled just above, so this always returns 2. The null check
                // never takes effect.
                return (items == null) ? 0 : items.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // ColorTransitionPagerTitleView blends between the normal and selected colours as
                // the pager swipes between tabs.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(items.get(index));
                simplePagerTitleView.setTextSize(13);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.font_black));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.font_red));
                // Clicking a title moves the pager, and the indicator follows through the pager
                // binding.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // A 2 dp underline height, converted through Tools.dip2px before it is applied.
                indicator.setLineHeight(Tools.dip2px(context, 2));
                indicator.setColors(getResources().getColor(R.color.font_red));
                return indicator;
            }
        });
        List<Fragment> fragments = new ArrayList<>();
        activityWebFragment = new ActivityWebFragment();
        // Both fragments receive this same Bundle, so each one gets isMiss = true.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMiss", true);
        activityWebFragment.setArguments(bundle);
        CouponFragment fragment = new CouponFragment();
        fragment.setArguments(bundle);
        fragment.setTicketStatus(1);
        fragments.add(activityWebFragment);
        fragments.add(fragment);
        SelectItemAdapter adapter = new SelectItemAdapter(fragmentManager, fragments);
        pager.setAdapter(adapter);
        // With a limit of 2 and only two pages, both fragments stay alive. The web fragment keeps
        // its loaded state when the user switches tabs.
        pager.setOffscreenPageLimit(fragments.size());
        magicIndicator.setNavigator(commonNavigator);
        // Binds the indicator to the pager. This must come after setNavigator, so the indicator
        // already has its navigator when page events arrive.
        ViewPagerHelper.bind(magicIndicator, pager);
        // When the caller passes isShowTwo = true, the screen opens on the coupon tab (index 1)
        // instead of the web tab.
        if (isShowTwo) {
            pager.setCurrentItem(1);
        }
    }


    private void initTitle() {
        ImageView leftIV = (ImageView) findViewById(R.id.title_image_left);
        ImageView rightIV = (ImageView) findViewById(R.id.title_image_right);
        TextView titleContent = (TextView) findViewById(R.id.title_image_content);
        rightIV.setVisibility(View.GONE);
        leftIV.setOnClickListener(this);
        // The title is set as a literal string here, while the other screens use string resources.
        titleContent.setText("失效券");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_image_left:
                // On tab 0 the back icon only calls goback on the web fragment. The activity
                // finishes only when the coupon tab is showing.
                if (pager.getCurrentItem() == 0) {
                    activityWebFragment.goback();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Forwards pager scroll progress so the underline and the title colours track the swipe.
        magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        magicIndicator.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        magicIndicator.onPageScrollStateChanged(state);
    }
}
