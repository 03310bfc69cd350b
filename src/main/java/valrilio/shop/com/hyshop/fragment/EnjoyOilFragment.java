/*
 * Shows a pageable list of fuel-station shops from the server, with merchant filter buttons, a
 * keyword search box and an ad banner above it. The first load waits for a LocationBean event on
 * the default EventBus. Later loads come from pull-to-refresh, load-more, a merchant button
 * change, a search result, or a resume while the activity holds a shop entry. Every load goes
 * through initContentList. It posts the position, paging offset and optional keyword and
 * merchantId, then rebuilds the shop list, ads and adapter from the reply. startLine, keyword and
 * merchantId persist between calls, so each trigger changes only its own part of the query.
 */
package valrilio.shop.com.hyshop.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.bumptech.glide.Priority;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import ezy.ui.view.BannerView;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.activity.ActiveWebActivity;
import valrilio.shop.com.hyshop.activity.MainActivity;
import valrilio.shop.com.hyshop.activity.OilSearchActivity;
import valrilio.shop.com.hyshop.activity.StoreDetailActivity;
import valrilio.shop.com.hyshop.adapter.EnjoyOilListAdapter;
import valrilio.shop.com.hyshop.bean.AdInfoBean;
import valrilio.shop.com.hyshop.bean.MerchantBean;
import valrilio.shop.com.hyshop.bean.OilShopBean;
import valrilio.shop.com.hyshop.bean.event.LocationBean;
import valrilio.shop.com.hyshop.dialog.NoticeDialog;
import valrilio.shop.com.hyshop.net.IMNetCallBack;
import valrilio.shop.com.hyshop.net.ImageCacheUtil;
import valrilio.shop.com.hyshop.net.NetTool;
import valrilio.shop.com.hyshop.tool.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for list item clicks, merchant button changes, the search box click and
 * the refresh layout's pull-down and pull-up callbacks.
 */
public class EnjoyOilFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener,
        RadioGroup.OnCheckedChangeListener, View.OnClickListener, BaseRefreshListener {

    RecyclerView rvEnjoyOil;
    TextView tvEnjoyLocation, tvEnjoyOilName, tvEnjoyOilMeter;
    ImageView ivEnjoyOil;
    private RadioGroup rgEnjoyOil;
    private LinearLayout ll_empty_oil;
    private PullToRefreshLayout refreshLayout;
    private EnjoyOilListAdapter adapter;
    private LayoutInflater inflater;
    private MainActivity activity;
    /**
     * Paging offset sent as "start". refresh(), a merchant switch, a new keyword and a reload on
     * resume reset it to 0, and loadMore() adds 10 to match fetchNum.
     */
    private int startLine = 0;
    /**
     * Stays null until a location event finds a location on the activity; while null, requests
     * send -1 for both coordinates.
     */
    private BDLocation bdLocation;//定位信息
    /**
     * An empty or null value leaves merchantId out of the request, which is how the "离我最近" button
     * (id 0) clears the filter.
     */
    private String merchantId;   //商家id
    private String keyword;      //输入框
    private TextView tvEnjoyTopAddress;    //当前定位的文字
    private List<MerchantBean> merchantBeanList = new ArrayList<>();                 //商家分类集合
    private List<OilShopBean> oilShopBeanList = new ArrayList<>();                   //商家店铺数据集合
    private List<AdInfoBean> adInfoBeanList = new ArrayList<>();                     //广告集合
    private BannerView bannerView;                 //广告轮播
    private Boolean isFirst = true;                 //保证定位回调只执行一次
    /**
     * Adding the pre-checked seed button to the group fires onCheckedChanged once; this flag
     * absorbs that call so it does not start a request before any location exists.
     */
    private Boolean isFirstButton = true;             //保证在第一次进入时（添加完按钮后），点击“离我最近”这个不进行回调

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {
        eventBus = EventBus.getDefault();
    }

    @Override
    protected int setShowViewID() {
        // Layout that holds every view looked up in initView.
        return R.layout.activity_enjoy_add_oil;
    }

    @Override
    protected void initView(View view) {
        // The cast requires the host to be MainActivity, because location, shop entry and notice
        // state are all read from it.
        activity = (MainActivity) getActivity();
        inflater = LayoutInflater.from(activity);
        //控件初始化
        tvEnjoyTopAddress = (TextView) view.findViewById(R.id.tv_enjoy_top_address);
        tvEnjoyLocation = (TextView) view.findViewById(R.id.tv_enjoy_location);
        tvEnjoyOilMeter = (TextView) view.findViewById(R.id.tv_enjoy_oil_meter);
        rvEnjoyOil = (RecyclerView) view.findViewById(R.id.rv_enjoy_oil);
        rgEnjoyOil = (RadioGroup) view.findViewById(R.id.rg_enjoy_oil);
        ll_empty_oil = (LinearLayout) view.findViewById(R.id.ll_empty_oil);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.enjoy_oil_refresh);
        refreshLayout.setRefreshListener(this);
        bannerView = (BannerView) view.findViewById(R.id.enjoy_banner);
        // Each banner page is built from one AdInfoBean by BannerViewFactory.
        bannerView.setViewFactory(new BannerViewFactory());
        //点击事件绑定
        tvEnjoyLocation.setOnClickListener(this);
        //数据初始化
        rvEnjoyOil.setLayoutManager(new LinearLayoutManager(activity));
        rvEnjoyOil.setNestedScrollingEnabled(false);           //禁止嵌套滑动
        rgEnjoyOil.setOnCheckedChangeListener(this);
        // Seeds the group with the "nearest" button; its num 0 becomes view id 0, which
        // onCheckedChanged maps to an empty merchantId.
        MerchantBean merchantBean = new MerchantBean();
        merchantBean.setName("离我最近");
        merchantBean.setNum(0);
        addRadioButton(merchantBean, true);
    }

    //点击事件
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_enjoy_location:
                //点击地址输入框键盘输入
                intent = new Intent(activity, OilSearchActivity.class);//跳转输入搜索页面
                // The keyword comes back through onActivityResult under the same request code.
                startActivityForResult(intent, MainActivity.ENJOYADDOIL_SEARCH);
                break;
        }
    }

    /**
     * @param isSelectMerchant 是否选择商家
     * @param isLoadMore       是否加载更多
     */
    private void initContentList(Boolean isSelectMerchant, Boolean isLoadMore) {
        loadingDialog.show();
        // TreeMap keeps the keys sorted, so the logged parameters always appear in alphabetical
        // order.
        Map<String, String> params = new TreeMap<>();
        if (bdLocation != null) {
            String positionX = String.valueOf(bdLocation.getLongitude());
            String positionY = String.valueOf(bdLocation.getLatitude());
            params.put("positionX", positionX);
            params.put("positionY", positionY);
        } else {
            params.put("positionX", "-1");
            params.put("positionY", "-1");
        }

        // Offset of the first row to fetch. With fetchNum 10, starts 0, 10 and 20 request rows
        // 0–9, 10–19 and 20–29.
        params.put("start", String.valueOf(startLine));
        params.put("fetchNum", "10");           //每次刷新，获取十个数据
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        if (!TextUtils.isEmpty(merchantId)) {
            params.put("merchantId", merchantId);
        }
        Log.i("123", "闪惠请求参数：" + params.toString());
        // Success and failure both dismiss the loading dialog and end whichever refresh or
        // load-more gesture started this call.
        NetTool.postNet(activity, "100071", params, new IMNetCallBack() {
            @Override
            public void onSuccess(String netData) {
                Log.i("123", "123加油返回结果 --- " + netData);
                loadingDialog.dismiss();
                // Merchants and ads are rebuilt on every success, even for load-more. Shops are
                // cleared only on a fresh load, so load-more pages are appended after the earlier
                // ones.
                merchantBeanList.clear();
                adInfoBeanList.clear();
                if (isLoadMore) {
                    refreshLayout.finishLoadMore();
                } else {
                    oilShopBeanList.clear();//清空列表
                    refreshLayout.finishRefresh();
                }
                try {
                    JSONObject object = new JSONObject(netData);
                    //设置商家集合
                    JSONArray merchantArray = object.getJSONArray("merchantList");
                    for (int i = 0; i < merchantArray.length(); i++) {
                        MerchantBean merchantBean = new Gson().fromJson(merchantArray.getJSONObject(i).toString(), MerchantBean.class);
                        merchantBeanList.add(merchantBean);
                        //当不是点击商家事件时，重新添加下方商家按钮，否则，就不重复添加
                        if (isSelectMerchant == false) {
                            addRadioButton(merchantBean, false);
                        }
                    }
                    //设置店铺集合
                    JSONArray shopArray = object.getJSONArray("shopList");
                    for (int i = 0; i < shopArray.length(); i++) {
                        OilShopBean shopBean = new Gson().fromJson(shopArray.getJSONObject(i).toString(), OilShopBean.class);
                        oilShopBeanList.add(shopBean);
                    }

                    //广告集合
                    JSONArray adArray = object.getJSONArray("adInfo");
                    for (int i = 0; i < adArray.length(); i++) {
                        AdInfoBean adInfoBean = new Gson().fromJson(adArray.getJSONObject(i).toString(), AdInfoBean.class);
                        adInfoBeanList.add(adInfoBean);
                    }
                    //初始化广告轮播
                    initBanner(adInfoBeanList);
                    //设置适配器
                    adapter = new EnjoyOilListAdapter(activity, oilShopBeanList);
                    rvEnjoyOil.setAdapter(adapter);
                    adapter.setOnItemClickListener(EnjoyOilFragment.this);
                    //当列表空的时候，显示没有数据功能界面
                    if (oilShopBeanList.size() == 0) {
                        ll_empty_oil.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    } else {
                        ll_empty_oil.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                loadingDialog.dismiss();
                // A failed load-more gives its page back, so the next one asks for the same rows.
                if (isLoadMore) {
                    startLine -= 10;
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishRefresh();
                }
            }
        }, null);

    }

    /**
     * 广告轮播设置数据
     *
     * @param adInfoBeen
     */
    private void initBanner(final List<AdInfoBean> adInfoBeen) {
        // Replaces the banner's data with the given list before starting it again.
        bannerView.setDataList(adInfoBeen);
        bannerView.start();
    }

    /**
     * 广告轮播创建
     */
    public class BannerViewFactory implements BannerView.ViewFactory<AdInfoBean> {
        @Override
        public View create(final AdInfoBean item, int position, ViewGroup container) {
            ImageView iv = new ImageView(container.getContext());
            // Context.getDrawable needs API level 21 or higher.
            ImageCacheUtil.initPic(activity, iv, item.getPicUrl(), Priority.HIGH, null, activity.getDrawable(R.drawable.store_detail_top));
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            if (!TextUtils.isEmpty(item.getSkipUrl())) {
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), ActiveWebActivity.class);
                        intent.putExtra("url", item.getSkipUrl());
                        intent.putExtra("title", "活动详情");
                        startActivity(intent);
                    }
                });
            }
            return iv;
        }
    }

    /**
     * 条目点击事件
     *
     * @param adapter
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(activity, StoreDetailActivity.class);
        // position indexes oilShopBeanList, the same list the current adapter was built on, so the
        // clicked row and the shop match.
        OilShopBean oilShopBean = oilShopBeanList.get(position);
        String id = String.valueOf(oilShopBean.getId());
        intent.putExtra("shopId", id);
        intent.putExtra("discount_icon", oilShopBean.getDiscountIcon());
        intent.putExtra("discount_desc", oilShopBean.getDiscountDesc());
        startActivity(intent);
    }

    /**
     * 在此界面回来时，检查搜索条件，以便刷新和请求数据;
     */
    @Override
    public void onResume() {
        super.onResume();
        // Any non-empty shop entry held by the activity triggers a reload from the first row on
        // every resume, keeping the current merchant filter.
        if (!TextUtils.isEmpty(activity.getShopEntry())) {
            tvEnjoyLocation.setText(activity.getShopEntry());
            startLine = 0;
            // Passes true so the merchant buttons are not added again.
            initContentList(true, false);
        }
        //显示通知
        Boolean isShowNotice = activity.getShowNoticeE();
        if (isShowNotice) {
            NoticeDialog dialog = new NoticeDialog(activity, activity.getNoticeUrl());
            dialog.show();
            // Clearing the stored notice values and the activity flag keeps the dialog from
            // reappearing on the next resume.
            SharedPrefsUtil.putValue(activity, "notifyType", "");
            SharedPrefsUtil.putValue(activity, "picUrl", "");
            activity.setShowNoticeE(false);
        }
    }

    /**
     * 回调地址:点击事件反馈
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //从输入搜索页面回调回来的关键字
        if (requestCode == MainActivity.ENJOYADDOIL_SEARCH && resultCode == OilSearchActivity.OILSEARCH_RESULT) {
            // The keyword persists, so later refreshes, merchant switches and load-mores keep
            // filtering by it.
            keyword = data.getStringExtra("searchEntry");
            tvEnjoyLocation.setText(keyword);
            startLine = 0;
            initContentList(true, false);
        }
    }

    /**
     * 添加商家按钮
     */
    public void addRadioButton(MerchantBean merchantBean, Boolean isFirst) {
        RadioButton radioButton = new RadioButton(activity);
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(10, 10, 17, 10);
        radioButton.setLayoutParams(layoutParams);
        radioButton.setText(merchantBean.getName());
        // The merchant's num becomes the view id, and onCheckedChanged turns it back into
        // merchantId. A num of 0 therefore means no merchant filter.
        radioButton.setId(merchantBean.getNum());
        radioButton.setTextSize(14);
        radioButton.setButtonDrawable(android.R.color.transparent);
        radioButton.setGravity(Gravity.CENTER);
        radioButton.setBackground(null);
        ColorStateList colorStateList = getResources().getColorStateList(R.color.enjoy_rg_color_selector);
        // Checked before it is added, so the group records it as the selection when addView runs.
        if (isFirst) {
            radioButton.setChecked(true);
        }
        radioButton.setTextColor(colorStateList);
        rgEnjoyOil.addView(radioButton);
    }

    /**
     * 商家按钮点击事件
     *
     * @param group
     * @param checkedId
     */
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        if (isFirstButton) {
            isFirstButton = false;
        } else {
            // Reads the id from the group. For a merchant with num 5 this gives "5", which becomes
            // the merchantId request parameter.
            merchantId = String.valueOf(group.getCheckedRadioButtonId());
            startLine = 0;
            // The seed button's id 0 becomes an empty merchantId, which drops the parameter and
            // returns to the unfiltered list.
            if (merchantId.equals("0"))
                merchantId = "";
            initContentList(true, false);
        }
    }

    //定位回调成功，获得定位数据
    @Subscribe
    public void onEvent(LocationBean locationBean) {
        Log.i("123", "闪惠定位回调：" + locationBean);
        // The event is only a signal. The coordinates themselves are read from the activity, and
        // the list loads only if the activity has a location.
        if (locationBean != null && isFirst) {
            isFirst = false;
            bdLocation = activity.getBdLocation();
            if (bdLocation != null) {
                initContentList(false, false);
                tvEnjoyTopAddress.setText(bdLocation.getCity());
            }
        }
    }


    /**
     * 下拉刷新
     */
    @Override
    public void refresh() {
        // Goes back to the first page while keeping the current keyword and merchant filter.
        startLine = 0;
        initContentList(true, false);
    }

    /**
     * 上拉加载
     */
    @Override
    public void loadMore() {
        // After two pulls the offset is 20. A failed pull subtracts 10 in onError, so the same
        // page is requested again.
        startLine += 10;       //起始行增加10
        initContentList(true, true);
    }
}
