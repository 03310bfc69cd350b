/*
 * Hosts four order-list tabs in a ViewPager. initView reads the starting tab index from the intent
 * and sets up the title bar. initFragment then builds a tab strip and four OrderListFragment
 * instances, telling each one through setState which order group to show. The strip and the pager
 * are bound together, so a title click or a swipe moves both, and the pager opens on the requested
 * tab.
 */
package valrilio.shop.com.hyshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.adapter.SelectItemAdapter;
import valrilio.shop.com.hyshop.fragment.OrderListFragment;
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

public class OrderListActivity extends BaseActivity {
    /**
     * Group codes passed to OrderListFragment.setState, in the same order as the CHANNELS titles:
     * all, awaiting payment, awaiting shipment, awaiting receipt.
     */
    public static final int ORDER_ALL=1;
    public static final int ORDER_WAIT_PAY=2;
    public static final int ORDER_WAIT_SEND=3;
    public static final int ORDER_WAIT_GET=4;
    private View back;
    private TextView title;
    private View more;
    private View search;
    private MagicIndicator magicIndicator;
    private ViewPager pager;
    /**
     * Tab titles. The title at position i must match the fragment added at position i in
     * initFragment, because the strip and the pager share indexes.
     */
    private String[] CHANNELS = new String[]{"全部", "待付款", "待发货","待收货"};
    public OrderListFragment allOrders;
    public OrderListFragment waitPayOrders;
    public OrderListFragment waitSendOrders;
    public OrderListFragment waitGetOrders;
    public OrderListFragment o5;
    /**
     * Pager index (0 to 3) taken from the CURRENTSELECT extra; it is not an ORDER_* code. An extra
     * of 2 opens the third tab, awaiting shipment. It defaults to 0, the all-orders tab.
     */
    private int currentSelect=0;//指定页面的位置
    public static final String CURRENTSELECT="SELECT";
    @Override
    protected int setShowViewID() {
        return R.layout.activity_order_list_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        currentSelect=getIntent().getIntExtra(CURRENTSELECT,0);
        initTitle();
        magicIndicator= (MagicIndicator) findViewById(R.id.magic_indicator);
        pager= (ViewPager) findViewById(R.id.pager);
        initFragment();
    }

    private void initTitle(){
        back=findViewById(R.id.title_image_left);
        title= (TextView) findViewById(R.id.title_image_content);
        search=findViewById(R.id.title_image_search);
        more=findViewById(R.id.title_image_right);
        // The search and more icons are hidden, though listeners are still set on them.
        search.setVisibility(View.GONE);
        more.setVisibility(View.GONE);
        back.setOnClickListener(this);
        search.setOnClickListener(this);
        more.setOnClickListener(this);
        title.setText(R.string.my_order);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_image_left:
                finish();
                break;
            // Opens OrderSearchActivity; this case runs only if the search icon is made visible.
            case  R.id.title_image_search:
                Intent search=new Intent(OrderListActivity.this,OrderSearchActivity.class);
                startActivity(search);
                break;
        }
    }

    private void initFragment() {
        final List<String> mDataList = Arrays.asList(CHANNELS);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode, together with a weight of 1 per title from getTitleWeight, spreads the four
        // titles evenly across the strip's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from the titles list, so each title needs a matching
                // fragment in the pager.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextSize(13);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.font_black));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.font_red));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking a title moves the pager, and ViewPagerHelper.bind carries the
                        // page change back to the strip.
                        pager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The underline is 2dp high, converted to pixels for this context, and drawn in
                // the selected-title color.
                indicator.setLineHeight(Tools.dip2px(context,2));
                indicator.setColors(getResources().getColor(R.color.font_red));
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int i) {
                return 1;
            }
        });
        List<Fragment> fragments = new ArrayList<>();
        allOrders=new OrderListFragment();
        allOrders.setState(ORDER_ALL);
        waitPayOrders=new OrderListFragment();
        waitPayOrders.setState(ORDER_WAIT_PAY);
        waitSendOrders=new OrderListFragment();
        waitSendOrders.setState(ORDER_WAIT_SEND);
        waitGetOrders=new OrderListFragment();
        waitGetOrders.setState(ORDER_WAIT_GET);
        fragments.add(allOrders);
        fragments.add(waitPayOrders);
        fragments.add(waitSendOrders);
        fragments.add(waitGetOrders);
        SelectItemAdapter adapter=new SelectItemAdapter(fragmentManager,fragments);
        pager.setAdapter(adapter);
        // Keeps all four fragments alive off screen, so switching tabs does not rebuild them.
        pager.setOffscreenPageLimit(fragments.size());
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator,pager);
        // Set after binding, so the strip also shows the starting selection.
        pager.setCurrentItem(currentSelect);
    }
}
