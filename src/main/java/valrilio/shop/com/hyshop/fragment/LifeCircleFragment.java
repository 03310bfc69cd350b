/*
 * Builds a screen from data generated in place: a ViewPager of two identical images, five
 * near-shop rows, two tag strips of ten entries each, and two RecyclerViews of four and ten rows
 * through LifeCircleListAdapter. initView binds the views and then calls each builder once, in
 * order. The inflater field comes from onFragmentCreate and is read by nearShopInit, so
 * onFragmentCreate must run first. The two tag builders make their own inflater instead.
 */
package valrilio.shop.com.hyshop.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhy.magicviewpager.transformer.AlphaPageTransformer;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.adapter.CircleViewPagerAdapter;
import valrilio.shop.com.hyshop.adapter.LifeCircleListAdapter;

import java.util.ArrayList;
import java.util.List;

public class LifeCircleFragment extends BaseFragment {

    private ViewPager pager;

    private LinearLayout nearShop;

    private LinearLayout firstTagLL;
    private LinearLayout secondTagLL;

    private RecyclerView topList;
    private RecyclerView contentList;

    /**
     * Image ids for the pager. The list lives as long as the fragment, so each call to sunny
     * appends two more ids to what is already there.
     */
    private List<Integer> data = new ArrayList<>();

    private LayoutInflater inflater;

    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {
        inflater = LayoutInflater.from(getActivity());
    }

    @Override
    protected int setShowViewID() {
        return R.layout.frament_life_circle_layout;
    }

    @Override
    protected void initView(View view) {
        pager = (ViewPager) view.findViewById(R.id.pager);
        // Keeps up to three pages on each side of the current one alive; with two pages, both stay
        // built.
        pager.setOffscreenPageLimit(3);

        nearShop = (LinearLayout) view.findViewById(R.id.near_shop);

        firstTagLL = (LinearLayout) view.findViewById(R.id.first_tag_ll);

        secondTagLL = (LinearLayout) view.findViewById(R.id.second_tag_ll);

        topList = (RecyclerView) view.findViewById(R.id.top_list);
        contentList = (RecyclerView) view.findViewById(R.id.content_list);

        topList.setLayoutManager(new LinearLayoutManager(getActivity()));
        contentList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Nested scrolling is off on both lists, so they do not take part in nested scrolling with
        // an enclosing scrolling parent.
        topList.setNestedScrollingEnabled(false);
        contentList.setNestedScrollingEnabled(false);

        sunny();
        nearShopInit();
        initFirstTag();
        initSecondTag();
        initTopList();
        initContentList();
    }

    /**
     * 主logo
     */
    private void sunny() {
        for (int i = 0; i < 2; i++) {
            data.add(R.mipmap.good_one);
        }
        CircleViewPagerAdapter adapter = new CircleViewPagerAdapter(getActivity(), data);
        pager.setAdapter(adapter);
        pager.setPageTransformer(true, new AlphaPageTransformer());
    }

    /**
     * 附近的商家
     */
    private void nearShopInit() {
        // Cleared first so a rerun does not double the rows. Each of the five rows is inflated
        // without a parent and left as laid out.
        nearShop.removeAllViews();

        for (int i = 0; i < 5; i++) {
            View item = inflater.inflate(R.layout.near_shop_item, null);
            nearShop.addView(item);
        }
    }

    /**
     * 分类标签
     */
    private void initFirstTag() {
        firstTagLL.removeAllViews();
        // This local inflater hides the field of the same name.
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        List<String> testData = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            testData.add("" + i);
        }

        // Only the size of testData is used; labels come from the index, giving "标签0" through
        // "标签9".
        for (int i = 0; i < testData.size(); i++) {
            View item = inflater.inflate(R.layout.life_circle_tag, null);
            TextView tagItem = item.findViewById(R.id.tag_tv);
            tagItem.setText("标签" + i);
            firstTagLL.addView(item);
        }
    }

    /**
     * 地区标签
     */
    private void initSecondTag() {
        secondTagLL.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        List<String> testData = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            testData.add("" + i);
        }

        // Works like the first strip, but uses the second tag layout and adds to secondTagLL.
        for (int i = 0; i < testData.size(); i++) {
            View item = inflater.inflate(R.layout.life_circle_second_tag, null);
            TextView tagItem = item.findViewById(R.id.tag_tv);
            tagItem.setText("标签" + i);
            secondTagLL.addView(item);
        }
    }

    private void initTopList() {
        // This local list hides the data field, so the pager's ids are untouched.
        List<String> data = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            data.add("" + i);
        }

        LifeCircleListAdapter adapter = new LifeCircleListAdapter(getActivity(), data);
        topList.setAdapter(adapter);
    }

    private void initContentList() {
        List<String> data = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            data.add("" + i);
        }

        LifeCircleListAdapter adapter = new LifeCircleListAdapter(getActivity(), data);
        contentList.setAdapter(adapter);
    }
}
