/*
 * Shows a product's reviews as five swipeable pages under a row of tab titles, with a title bar
 * whose left image closes the screen. initView sets up the title bar, finds the indicator and
 * pager, then calls initIndicator to build both. The tab titles and the pager's fragments are
 * matched by index, so the two lists must stay the same length and order. Tapping a title moves
 * the pager, and ViewPagerHelper.bind makes the title row follow swipes.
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
import valrilio.shop.com.hyshop.fragment.GoodsCommentFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

public class GoodsCommentActivity extends BaseActivity {

    /**
     * Tab-title strip above the pager; it must be assigned before initIndicator runs, since that
     * method gives it its navigator.
     */
    private MagicIndicator indicator;
    private ViewPager pager;

    @Override
    protected int setShowViewID() {
        return R.layout.activity_goods_comment_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle();
        indicator = (MagicIndicator) findViewById(R.id.indicator);
        pager = (ViewPager) findViewById(R.id.pager);
        // Runs last because its click listeners and the binding read both fields found just above.
        initIndicator();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_image_left://返回
                finish();
                break;
        }
    }

    /**
     * 配置滚动标签
     */
    private void initIndicator() {
        // The titles are fixed text, counts included; nothing here loads or updates them.
        final List<String> titleData = new ArrayList<>();
        titleData.add("全部(1113)");
        titleData.add("晒照(780)");
        titleData.add("好评(1113)");
        titleData.add("中评(1113)");
        titleData.add("差评(832)");
        CommonNavigator mCommonNavigator = new CommonNavigator(this);
        // Adjust mode together with a weight of 1.0 for every title splits the width evenly, so
        // each of the five titles gets one fifth.
        mCommonNavigator.setAdjustMode(true);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleData.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(titleData.get(index));
                // Gray is the idle text color; the clip color is the red the title is painted in
                // as it becomes the selected page.
                clipPagerTitleView.setTextColor(getResources().getColor(R.color.font_gray));
                clipPagerTitleView.setClipColor(getResources().getColor(R.color.font_red));
                clipPagerTitleView.setTextSize(45);
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final so each listener keeps its own position; tapping the
                        // third title (index 2) shows fragments.get(2).
                        pager.setCurrentItem(index);
                    }
                });
                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null draws no underline under the titles.
                return null;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1.0f;
            }
        });
        // Five instances of the same fragment class, built with no arguments, one for each title
        // in the same order.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new GoodsCommentFragment());
        fragments.add(new GoodsCommentFragment());
        fragments.add(new GoodsCommentFragment());
        fragments.add(new GoodsCommentFragment());
        fragments.add(new GoodsCommentFragment());

        SelectItemAdapter adapter = new SelectItemAdapter(fragmentManager, fragments);
        pager.setAdapter(adapter);

        indicator.setNavigator(mCommonNavigator);

        // Binding after setNavigator lets pager scrolls drive the title strip's selection.
        ViewPagerHelper.bind(indicator, pager);
    }

    /**
     * 初始化title
     */
    private void initTitle() {
        ImageView leftIV = (ImageView) findViewById(R.id.title_image_left);
        ImageView rightIV = (ImageView) findViewById(R.id.title_image_right);
        TextView titleContent = (TextView) findViewById(R.id.title_image_content);
        // Only the left image gets a listener; onClick routes it to finish().
        rightIV.setVisibility(View.GONE);
        leftIV.setOnClickListener(this);
        titleContent.setText("评论");
    }
}
