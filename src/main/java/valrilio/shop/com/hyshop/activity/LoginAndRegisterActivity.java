/*
 * Hosts login and registration as two pages of a ViewPager under a tab strip. initView finds the
 * title views, then initFragment builds the tab navigator, creates both fragments in page order
 * and binds the tabs to the pager. A page listener keeps the title text in step with the selected
 * page. The back arrow closes the screen from the login page, and from the register page only when
 * the register fragment agrees.
 */
package valrilio.shop.com.hyshop.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.adapter.SelectItemAdapter;
import valrilio.shop.com.hyshop.fragment.LoginFragment;
import valrilio.shop.com.hyshop.fragment.RegisterFragment;
import valrilio.shop.com.hyshop.tool.Tools;

import java.util.ArrayList;
import java.util.Arrays;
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

public class LoginAndRegisterActivity extends BaseActivity {
    private MagicIndicator magicIndicator;
    private ViewPager pager;
    private LoginFragment loginFragment;
    private RegisterFragment registerFragment;
    private TextView titleTV;
    private ImageView titleImageLeft;

    @Override
    protected int setShowViewID() {
        return R.layout.activity_login_and_register_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        pager = (ViewPager) findViewById(R.id.pager);
        titleTV = (TextView) findViewById(R.id.title_tv);
        titleImageLeft = (ImageView) findViewById(R.id.title_image_left);

        titleImageLeft.setOnClickListener(this);

        // initFragment must run after titleTV is found, because it hands titleTV to the register
        // fragment.
        initFragment();

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 sets the welcome title here; page 1 leaves the title to registerFragment,
                // which was given titleTV in initFragment.
                switch (position){
                    case 0:
                        titleTV.setText(R.string.welcome_back);
                        break;
                    case 1:
                        registerFragment.initTitle();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_image_left:
                // On page 1, gotoBack decides: true closes the activity, and false keeps it open.
                if(pager.getCurrentItem() == 0) {
                    finish();
                }else if(pager.getCurrentItem() == 1){
                    if(registerFragment.gotoBack()){
                        finish();
                    }
                }
        }
    }

    private void initFragment() {
        // The tab labels are in the same order as the fragments added below, so tab index i
        // selects page i, matching the cases in onPageSelected.
        final String[] CHANNELS = new String[]{"登录", "注册"};
        final List<String> mDataList = Arrays.asList(CHANNELS);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the tabs over the full width, and with getTitleWeight returning 1.0
        // for each, the two tabs get equal halves.
        commonNavigator.setAdjustMode(true);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // ColorTransitionPagerTitleView blends from the normal gray to the selected red as
                // the pager scrolls toward its page.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.font_gray));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.font_red));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab moves the pager, and ViewPagerHelper.bind then carries the
                        // page change back to the indicator.
                        pager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed width set below, 60 dp, rather than
                // matching the tab or text width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // The accelerate and decelerate interpolators move the two ends of the line at
                // different rates while it slides between tabs.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setLineHeight(Tools.dip2px(context, 5));
                indicator.setLineWidth(Tools.dip2px(context, 60));
                indicator.setColors(getResources().getColor(R.color.font_red));
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1.0f;
            }
        });
        List<Fragment> fragments = new ArrayList<>();
        loginFragment = new LoginFragment();
        registerFragment = new RegisterFragment();
        fragments.add(loginFragment);
        fragments.add(registerFragment);
        // registerFragment gets titleTV here so it can set the title itself when page 1 is
        // selected.
        registerFragment.setTitleNotice(titleTV);
        SelectItemAdapter adapter = new SelectItemAdapter(fragmentManager, fragments);
        pager.setAdapter(adapter);

        magicIndicator.setNavigator(commonNavigator);
        // Binding comes last and links the indicator to the pager's scroll and selection events,
        // after both have their adapters.
        ViewPagerHelper.bind(magicIndicator, pager);
    }
}
