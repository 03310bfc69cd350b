/*
 * Shows goods grouped by category as swipeable pages, each with a tab in a MagicIndicator strip.
 * The caller passes a Bundle under CATEGORY_BUNDLE. That bundle holds a serialized list of
 * MainSubjectBean under CATEGORY and a starting page index under CATEGORY_ID. initFragment builds
 * one tab title and one NewGoodsListFragment per subject, in the same order, so tab i and page i
 * always refer to the same subject. It then binds the strip to the ViewPager and jumps to the
 * start index. The activity also receives page-change events and passes each one on to the
 * indicator.
 */
package valrilio.shop.com.hyshop.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.adapter.SelectItemAdapter;
import valrilio.shop.com.hyshop.bean.MainSubjectBean;
import valrilio.shop.com.hyshop.fragment.NewGoodsListFragment;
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

public class NewCategoryGoodsListActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    public static final String CATEGORY = "category";
    public static final String CATEGORY_BUNDLE = "bundle";


    /**
     * The value stored under this key is used as a page index into the subject list, because it
     * goes to setCurrentItem. It is not used as a subject id.
     */
    public static final String CATEGORY_ID = "category_id";

    private MagicIndicator magicIndicator;
    private ViewPager pager;
    private EditText searchET;
    private View back;

    @Override
    protected int setShowViewID() {
        return R.layout.activity_new_category_goods_list_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle();
        pager = (ViewPager) findViewById(R.id.pager);
        pager.addOnPageChangeListener(this);
        searchET = (EditText) findViewById(R.id.search_et);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        // initFragment needs `pager` and `magicIndicator` to be assigned first, since it sets
        // adapters on both.
        initFragment();
    }


    private void initTitle() {
        ImageView leftIV = (ImageView) findViewById(R.id.title_image_left);
        ImageView rightIV = (ImageView) findViewById(R.id.title_image_right);
        TextView titleContent = (TextView) findViewById(R.id.title_image_content);
        // The right icon is hidden and gets no listener, so the back arrow is the only clickable
        // title control.
        rightIV.setVisibility(View.GONE);
        leftIV.setOnClickListener(this);
        titleContent.setText("商品分类");
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.title_image_left:
                finish();
                break;

        }


    }


    private void initFragment() {
        // The bundle is read under CATEGORY_BUNDLE, and the subject list and start index are read
        // from inside it.
        Bundle bundle = getIntent().getBundleExtra(CATEGORY_BUNDLE);
        // The bundle extra must be present, otherwise this line throws a NullPointerException. If
        // CATEGORY_ID is absent, getInt returns 0 and the first page is opened.
        List<MainSubjectBean> subjectList = (List<MainSubjectBean>) bundle.getSerializable(CATEGORY);
        int categoryId = bundle.getInt(CATEGORY_ID);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null list gives zero tabs here, but the fragment loop below reads its size
                // without a check, so the list must be non-null.
                return subjectList == null ? 0 : subjectList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // ColorTransitionPagerTitleView blends between the normal color (black) and the
                // selected color (red) as the pager scrolls.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(subjectList.get(index).getTitle());
                simplePagerTitleView.setTextSize(13.0F);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.font_black));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.font_red));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // `index` is a captured final parameter, so each tab jumps to its own
                        // page.
                        pager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineHeight(Tools.dip2px(context, 2.0F));
                indicator.setColors(getResources().getColor(R.color.font_red));
                return indicator;
            }
        });
        List<Fragment> fragments = new ArrayList<>();
        // Each fragment gets its subject's id as a string. For subjects [A(id 7), B(id 9)], page 0
        // loads category "7" and page 1 loads category "9".
        for (int i = 0; i < subjectList.size(); i++) {
           NewGoodsListFragment newGoodsListFragment=new  NewGoodsListFragment();
            newGoodsListFragment.setCategoryId(String.valueOf(subjectList.get(i).getSubjectId()));
            fragments.add(newGoodsListFragment);
        }
        SelectItemAdapter adapter = new SelectItemAdapter(fragmentManager, fragments);
        pager.setAdapter(adapter);
        // Setting the limit to the page count keeps every page alive once it has been created. For
        // example, 5 subjects give a limit of 5, so swiping never destroys a page.
        pager.setOffscreenPageLimit(fragments.size());
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, pager);
        // The tabs and pages must be attached before this call. For example, categoryId 2 opens
        // the third subject.
        pager.setCurrentItem(categoryId);
    }





    /**
     * The page-change callbacks in this and the next two methods pass each event straight on to
     * the indicator so its tab highlight follows the pager.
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
}
