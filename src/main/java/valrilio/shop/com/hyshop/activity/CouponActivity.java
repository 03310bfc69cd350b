/*
 * Hosts a two-tab wallet in a ViewPager: tab 0 is an ActivityWebFragment and tab 1 a
 * CouponFragment with ticket status 1. A MagicIndicator title bar is kept in sync with the pager.
 * The URL and an "isShowTwo" flag are read from the launching intent. getUrl exposes that URL, and
 * isShowTwo opens the second tab first. The title back button steps back inside the web page when
 * tab 0 is showing, otherwise it closes the screen.
 */
package valrilio.shop.com.hyshop.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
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

public class CouponActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Intent extra key under which the caller passes the URL returned by getUrl.
     */
    public static final String COUPON_URL = "coupon_url";
    private ViewPager pager;
    private MagicIndicator magicIndicator;
    private String url;
    private ActivityWebFragment activityWebFragment;

    public String getUrl() {
        return url;
    }

    private Boolean isShowTwo;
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
        // Read before initFragment so the value is already set when the fragments are created.
        url = getIntent().getStringExtra(COUPON_URL);
        isShowTwo = getIntent().getBooleanExtra("isShowTwo", false);
        initFragment();
    }

    private void initFragment() {
        // Tab titles; their order must match the fragment list built below, since both are indexed
        // by the same position.
        final List<String> items = new ArrayList<>();
        items.add("闪惠券");
        items.add("我的卡券");
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the two titles evenly across the indicator width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return items == null ? 0 : items.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(items.get(index));
                simplePagerTitleView.setTextSize(13f);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.font_black));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.font_red));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title pages to its tab; ViewPagerHelper.bind then keeps the
                        // indicator in step.
                        pager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineHeight(Tools.dip2px(context, 2f));
                indicator.setColors(getResources().getColor(R.color.font_red));
                return indicator;
            }
        });

        List<Fragment> fragments = new ArrayList<>();
        activityWebFragment = new ActivityWebFragment();
        Bundle bundle = new Bundle();
        // The same Bundle instance is given to both fragments, so both see isMiss = false.
        bundle.putBoolean("isMiss", false);
        activityWebFragment.setArguments(bundle);
        CouponFragment couponFragment = new CouponFragment();
        couponFragment.setArguments(bundle);
        couponFragment.setTicketStatus(1);

        fragments.add(activityWebFragment);
        fragments.add(couponFragment);

        SelectItemAdapter adapter = new SelectItemAdapter(fragmentManager, fragments);
        pager.setAdapter(adapter);
        // Limit equal to the page count keeps both fragments alive when the other tab is shown, so
        // the web page keeps its state.
        pager.setOffscreenPageLimit(fragments.size());
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, pager);

        // The pager starts on tab 0 unless the caller asked for the second tab.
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
        titleContent.setText("我的卡包");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_image_left:
                // On the web tab the back icon navigates back inside that fragment rather than
                // leaving; on the coupon tab it finishes.
                if (pager.getCurrentItem() == 0) {
                    activityWebFragment.goback();
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Forwards pager scroll state to the indicator so the line follows finger movement.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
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
    /**
     * Hardware back always finishes this screen, unlike the title button, which may only step back
     * in the web tab. Only the first key event is handled (repeat count 0) and consumed. Repeats
     * and other keys return false without calling the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean rtnval = false;
        switch(keyCode)
        {
            case KeyEvent.KEYCODE_BACK: // 监控/拦截/屏蔽返回键

                if(event.getRepeatCount() == 0) {
                    finish();
                    rtnval = true;
                }
                break;

            default:
                break;
        }
        return rtnval;
    }
}
