/*
 * Shows the browsing history as two pages in a ViewPager, goods and notes, with a MagicIndicator
 * tab strip above them. initFragment builds a CommonNavigator whose titles come from CHANNELS and
 * gives the pager a SelectItemAdapter over a HistoryGoodsFragment and a NoticeFragment. It then
 * binds the strip to the pager with ViewPagerHelper, so paging and title taps stay in step. The
 * back image in the title bar closes the screen.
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
import valrilio.shop.com.hyshop.fragment.HistoryGoodsFragment;
import valrilio.shop.com.hyshop.fragment.NoticeFragment;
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

/*
 * 我的浏览记录界面
 * */
public class ViewHistoryActivity extends BaseActivity {
    private ViewPager pager;

    private MagicIndicator magicIndicator;
    /**
     * Title order must match the fragment order in initFragment: index 0 is the goods page and
     * index 1 the notice page, since a title tap moves the pager to the same index.
     */
    private String[] CHANNELS = new String[]{"商品", "笔记"};

    @Override
    protected int setShowViewID() {
        return R.layout.activity_view_history_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        initTitle();
        magicIndicator=(MagicIndicator) findViewById(R.id.magic_indicator );
        pager=(ViewPager) findViewById(R.id.pager );
        initFragment();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_image_left:
                this.finish();
                break;
            default:
                break;
        }
    }

    private void initFragment() {
        final List<String> mDataList = Arrays.asList(CHANNELS);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles across the strip's width, each taking the share given by
        // getTitleWeight.
        commonNavigator.setAdjustMode(true);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The tab count follows CHANNELS, so there are two titles.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title uses font_black normally and font_red when its page is the selected
                // one.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextSize(13);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.font_black));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.font_red));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is the title's position, used directly as the pager page.
                        pager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The underline uses the same red color resource as the selected title.
                indicator.setLineHeight(Tools.dip2px(context,1));
                indicator.setColors(getResources().getColor(R.color.font_red));
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                // Every title has the same weight, so in adjust mode the two titles split the
                // width in half.
                return 1.0f;
            }
        });
        List<Fragment> fragments=new ArrayList<>();
        fragments.add(new HistoryGoodsFragment());
        fragments.add(new NoticeFragment());
        // Both fragments are created up front and handed to the adapter with the activity's
        // fragmentManager.
        SelectItemAdapter adapter=new SelectItemAdapter(fragmentManager,fragments);
        pager.setAdapter(adapter);
        magicIndicator.setNavigator(commonNavigator);
        // bind forwards the pager's scroll and page changes to the indicator, so the underline and
        // title colors follow swipes.
        ViewPagerHelper.bind(magicIndicator, pager);
    }

    /**
     * 标题栏
     */
    private void initTitle() {
        ImageView leftIV = (ImageView) findViewById(R.id.title_image_left);
        ImageView rightIV = (ImageView) findViewById(R.id.title_image_right);
        TextView titleContent = (TextView) findViewById(R.id.title_image_content);
        rightIV.setVisibility(View.GONE);
        leftIV.setOnClickListener(this);
        titleContent.setText(R.string.my_view_history);
    }
}
