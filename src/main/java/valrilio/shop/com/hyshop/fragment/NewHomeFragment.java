/*
 * Loads the home screen in two requests: service "100072" returns the banner, subject, brand and
 * topic data, and initMain lays these out before calling initData for the recommended-goods page
 * from service "100075". The state shared between the two is startLine, which gives the goods
 * offset, and newGoodsBeen, which holds the goods list; refresh() resets startLine before
 * reloading everything, and loadMore() only advances it and calls initData. The subject and brand
 * grid click listeners read from mainData by position, so they depend on the last successful
 * "100072" response. The city label takes its value from the host MainActivity at three points: on
 * start, on each resume and on every LocationBean event. onResume also shows a one-time notice
 * dialog.
 */
package valrilio.shop.com.hyshop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import valrilio.shop.com.hyshop.activity.CitySelectActivity;
import valrilio.shop.com.hyshop.activity.GoodsDetailActivity;
import valrilio.shop.com.hyshop.activity.MainActivity;
import valrilio.shop.com.hyshop.activity.NewCategoryGoodsListActivity;
import valrilio.shop.com.hyshop.activity.NewGoodsListActivity;
import valrilio.shop.com.hyshop.activity.SearchActivity;
import valrilio.shop.com.hyshop.adapter.BrandGridViewAdapter;
import valrilio.shop.com.hyshop.adapter.MainActivityAdapter;
import valrilio.shop.com.hyshop.adapter.MainGridAdapter;
import valrilio.shop.com.hyshop.adapter.NewGoodsListAdapter;
import valrilio.shop.com.hyshop.bean.MainBannerBean;
import valrilio.shop.com.hyshop.bean.MainBottomDataBean;
import valrilio.shop.com.hyshop.bean.MainBrandBean;
import valrilio.shop.com.hyshop.bean.MainDataBean;
import valrilio.shop.com.hyshop.bean.MainTopicBean;
import valrilio.shop.com.hyshop.bean.NewGoodsBean;
import valrilio.shop.com.hyshop.bean.event.LocationBean;
import valrilio.shop.com.hyshop.dialog.NoticeDialog;
import valrilio.shop.com.hyshop.net.IMNetCallBack;
import valrilio.shop.com.hyshop.net.ImageCacheUtil;
import valrilio.shop.com.hyshop.net.NetTool;
import valrilio.shop.com.hyshop.tool.MessageUtil;
import valrilio.shop.com.hyshop.tool.SharedPrefsUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Home page: banner, subject grid, two-row brand strip, topic list, then recommended goods in a
 * two-column grid fetched ten at a time. Pull-to-refresh reloads the top sections and the first
 * goods page, and load-more fetches the next page.
 */
public class NewHomeFragment extends BaseFragment implements View.OnClickListener, BaseRefreshListener {
    /**
     * Set in initView by casting getActivity(), so this fragment must be hosted by MainActivity or
     * the cast throws; the location, city and notice flag all come from it.
     */
    private MainActivity activity;
    private BannerView banner;
    private GridView grid;
    private GridView gvBrand;//品牌
    private RecyclerView rvActivity;
    private RecyclerView list;
    private GridView headline;
    /**
     * Replaced on every successful "100072" response; the subject and brand click handlers index
     * into its lists, which line up with the adapters built from the same object in initMain.
     */
    private MainDataBean mainData;
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * Sent as "start" to "100075"; 0 means the first page, and each loadMore moves it by the page
     * size, e.g. two load-mores give 20.
     */
    private int startLine = 0;
    private TextView tvHomeCity;
    /**
     * Snapshot taken once in initView; it stays null if the host has not located yet, and later
     * updates reach the label through onEvent instead.
     */
    private BDLocation bdLocation;
    /**
     * Holds every recommended page fetched since the last refresh. Item clicks index into it by
     * position.
     */
    private List<NewGoodsBean> newGoodsBeen = new ArrayList<>();
    private NewGoodsListAdapter adapter;


    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {
        // Uses the process-wide default bus so onEvent can receive LocationBean posts.
        eventBus = EventBus.getDefault();
    }

    @Override
    protected int setShowViewID() {
        return R.layout.fragment_new_home_layout;
    }

    @Override
    protected void initView(View view) {
        activity = (MainActivity) getActivity();
        list = (RecyclerView) view.findViewById(R.id.main_list);
        pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.activity_main);
        // Pull-down calls refresh() and pull-up calls loadMore() on this fragment.
        pullToRefreshLayout.setRefreshListener(this);
        grid = (GridView) view.findViewById(R.id.main_grid);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent();
                intent.setClass(getActivity(),NewCategoryGoodsListActivity.class);
                Bundle bundle=new Bundle();
                // The whole subject list goes along with the clicked cell index as "category_id",
                // so the third cell sends 2, not an id from the data.
                bundle.putSerializable("category", (Serializable) mainData.getSubjectList());
                bundle.putInt("category_id",i);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        });
        banner = (BannerView) view.findViewById(R.id.main_banner);
        //主页品牌
        gvBrand = (GridView) view.findViewById(R.id.gv_brand);
        gvBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(activity,NewGoodsListActivity.class);
                // The brand id is looked up by the clicked position in mainData, and QUERY_TYPE is
                // sent as the string "1".
                intent.putExtra("info_id", mainData.getBrandList().get(position).getBrandId());
                intent.putExtra("QUERY_TYPE", "1");
                startActivity(intent);
            }
        });
        //顶部城市定位
        tvHomeCity = (TextView) view.findViewById(R.id.tv_home_top_city);
        tvHomeCity.setOnClickListener(this);
        bdLocation = activity.getBdLocation();
        if (bdLocation != null)
            tvHomeCity.setText(activity.getBdLocation().getCity());
        rvActivity = (RecyclerView) view.findViewById(R.id.main_activity);
        //搜索
        TextView tvHomeSearch = (TextView) view.findViewById(R.id.tv_home_search);
        tvHomeSearch.setOnClickListener(this);
        // Two goods per row; nested scrolling is off so the list moves with the outer
        // pull-to-refresh container instead of scrolling by itself.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),2);
        list.setLayoutManager(gridLayoutManager);
        list.setNestedScrollingEnabled(false);
        // The first load starts as soon as views are bound, with startLine still 0.
        getMainData();
    }

    private void getMainData(){
        // Dismissed either in initTopicLL after a successful parse or in onError.
        loadingDialog.show();
        // Home data needs no parameters, so an empty map is sent.
        NetTool.postNet(getActivity(), "100072", new HashMap<String, String>(), new IMNetCallBack() {
            @Override
            public void onSuccess(String netData) {
                if (mainData!=null)
                    mainData=null;
                Log.i("123", "新版首页数据：  " + netData);
                Gson gson = new Gson();
                // A fresh object is parsed for each response, and initMain rebuilds every top
                // section from it.
                mainData = gson.fromJson(netData, MainDataBean.class);
                initMain(mainData);
            }

            @Override
            public void onError(VolleyError error) {
                loadingDialog.dismiss();
                // Without finishRefresh a failed pull-to-refresh would leave the refresh indicator
                // running.
                pullToRefreshLayout.finishRefresh();
                MessageUtil.showToast(activity,"请检查网络连接");
            }
        }, null);
    }
    private void initMain(MainDataBean data){
        banner.setViewFactory(new BannerViewFactory());
        banner.setDataList(data.getBannerList());
        banner.start();
        MainGridAdapter gAdapter = new MainGridAdapter(data.getSubjectList(),getActivity());
        grid.setAdapter(gAdapter);
        initBrand(data.getBrandList());
        initTopicLL(data.getTopicList());
        // Requests from the current startLine and appends to newGoodsBeen; refresh() first sets
        // startLine to 0, and the page from 0 replaces the list.
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_home_top_city:
                Intent intent = new Intent(activity, CitySelectActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_home_search:
                Intent intent2 = new Intent(activity, SearchActivity.class);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }
    @Override
    public void refresh() {
        startLine = 0;
        getMainData();
    }

    @Override
    public void loadMore() {
        // Moves the offset to the next page of ten (0 to 10 to 20) and requests it; onError undoes
        // this step if the request fails.
        startLine+=10;
        initData();
    }

    public class BannerViewFactory implements BannerView.ViewFactory<MainBannerBean> {
        @Override
        public View create(final MainBannerBean item, final int position, ViewGroup container) {
            ImageView iv = new ImageView(container.getContext());
            // Loads picUrl at high priority, with the product_default drawable as the fallback
            // image.
            ImageCacheUtil.initPic(activity, iv, item.getPicUrl(), Priority.HIGH, null, activity.getDrawable(R.drawable.product_default));
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent();
                    intent.setClass(getActivity(),ActiveWebActivity.class);
                    // Each slide opens its own actUrl in ActiveWebActivity under a fixed title.
                    intent.putExtra("url", item.getActUrl());
                    intent.putExtra("title", "活动详情");
                    startActivity(intent);
                }
            });
            return iv;
        }
    }
    //品牌
    private void initBrand(List<MainBrandBean> brand){
        // The screen is divided into four brand columns, so each column is widthPixels/NUM wide.
        int NUM = 4;
        int count;
        int columns;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        BrandGridViewAdapter brandGridViewAdapter = new BrandGridViewAdapter(activity, brand);
        count = brandGridViewAdapter.getCount();
        // Up to three brands take one column each; more round count/2 up, so an odd count leaves
        // the last column with one brand; 7 brands give 4 columns.
        if (count<=3){
            columns = count;
        }else if (count%2==0){
            columns = count/2;
        }else{
            columns = count/2+1;
        }
        gvBrand.setAdapter(brandGridViewAdapter);
        // The multiplication runs before the division to keep integer precision; on a 1080px
        // screen 6 brands give 3 columns and 810px, and 10 brands give 5 columns and 1350px, which
        // is wider than the screen.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dm.widthPixels*columns/NUM,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        gvBrand.setLayoutParams(params);
        gvBrand.setColumnWidth(dm.widthPixels/NUM);
        gvBrand.setStretchMode(GridView.NO_STRETCH);
        // Three or fewer brands fit in one row; above that, columns gives two rows.
        if (count<=3){
            gvBrand.setNumColumns(count);
        }else{
            gvBrand.setNumColumns(columns);
        }
    }
    //专题
    private void initTopicLL(List<MainTopicBean> data){
        // Taking focus away keeps the nested topic list from grabbing focus when it is filled.
        rvActivity.setFocusable(false);
        rvActivity.setLayoutManager(new LinearLayoutManager(activity));
        MainActivityAdapter activityAdapter = new MainActivityAdapter(activity,data);
        rvActivity.setAdapter(activityAdapter);
        rvActivity.setNestedScrollingEnabled(false);
        // The refresh indicator and loading dialog end here, once the top sections are set, before
        // the goods page requested by initData has returned.
        pullToRefreshLayout.finishRefresh();
        loadingDialog.dismiss();
    }
    public void initData() {
        // A TreeMap sends the keys in sorted order, fetchNum before start.
        Map<String, String> params = new TreeMap<>();
        params.put("start", String.valueOf(startLine));
        // The page size of 10 must match the step used by loadMore and onError.
        params.put("fetchNum", "10");
        NetTool.postNet(getActivity(), "100075", params, new IMNetCallBack() {
            @Override
            public void onSuccess(String netData) {
                Log.i("123", "首页底部数据：" + netData);
                Gson gson = new Gson();
                MainBottomDataBean bottomDataBean = gson.fromJson(netData, MainBottomDataBean.class);
                // The page from 0 replaces the list, others are appended; then the adapter is
                // rebuilt over the whole accumulated list.
                if (startLine == 0)
                    newGoodsBeen.clear();
                newGoodsBeen.addAll(bottomDataBean.getRecommenList());
                // The new adapter wraps the same newGoodsBeen list, so click positions line up
                // with newGoodsBeen.get(position).
                adapter = new NewGoodsListAdapter(getActivity(), newGoodsBeen);
                list.setAdapter(adapter);
                // Ends the load-more state; onError ends it too.
                pullToRefreshLayout.finishLoadMore();
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), GoodsDetailActivity.class);
                        // The numeric goods id is passed as a string under "goods_key".
                        intent.putExtra("goods_key", String.valueOf(newGoodsBeen.get(position).getGoodsId()));
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onError(VolleyError error) {
                // A failed load-more steps the offset back, so the next pull asks for the same page.
                if (startLine > 0)
                    startLine -= 10;
                pullToRefreshLayout.finishLoadMore();
            }
        }, null);
    }
    @Override
    public void onResume() {
        super.onResume();
        // A non-empty city stored on the host overrides the label each time the fragment resumes.
        if (!TextUtils.isEmpty(activity.getCity()))
            setCity(activity.getCity());
        //判断是否需要展示弹窗
        Boolean isShowNotice = activity.getShowNoticeM();
        // The Boolean is unboxed here, so getShowNoticeM must not return null.
        if (isShowNotice){
            NoticeDialog dialog = new NoticeDialog(activity,activity.getNoticeUrl());
            dialog.show();
            // Clearing the stored notice type and picture and resetting the flag makes the dialog
            // appear once rather than on every resume.
            SharedPrefsUtil.putValue(activity, "notifyType", "");
            SharedPrefsUtil.putValue(activity, "picUrl", "");
            activity.setShowNoticeM(false);
        }
    }
    public void setCity(String city){
        tvHomeCity.setText(city);
    }

    @Subscribe
    public void onEvent(LocationBean locationBean){
        Log.i("123","首页定位回调："+locationBean);
        // Null events are ignored; the city is read from the host's current location, not from the
        // event itself.
        if (locationBean!=null){
            tvHomeCity.setText(activity.getBdLocation().getCity());
        }
    }
}
