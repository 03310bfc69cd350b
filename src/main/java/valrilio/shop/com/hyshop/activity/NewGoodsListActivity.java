/*
 * Shows a two-column grid of goods fetched from the server in pages of 10, with pull-to-refresh
 * and load-more. The intent supplies QUERY_TYPE and INFOID, plus KEYWORD when the query type is
 * "4". getGoodsData posts the start offset, a fetch count of 10, the info id, the query type and
 * an optional keyword with request code "100073". It parses the reply with Gson into
 * NewGoodsListBean, replaces or extends the item list, and rebuilds the adapter. The field
 * startLine is shared: refresh resets it to 0, loadMore adds 10, and a failed load-more subtracts
 * 10 again. Tapping an item opens GoodsDetailActivity with that item's goods id.
 */
package valrilio.shop.com.hyshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.adapter.NewGoodsListAdapter;
import valrilio.shop.com.hyshop.bean.NewGoodsBean;
import valrilio.shop.com.hyshop.bean.NewGoodsListBean;
import valrilio.shop.com.hyshop.net.IMNetCallBack;
import valrilio.shop.com.hyshop.net.NetTool;
import valrilio.shop.com.hyshop.tool.MessageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewGoodsListActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, BaseRefreshListener {

    public static final String INFOID = "info_id";
    public static final String TITLE = "Title_data";
    public static final String QUERY_TYPE = "QUERY_TYPE";
    public static final String KEYWORD="keyWord";
    private RecyclerView list;
    private List<NewGoodsBean> newGoodsBeanList;
    private NewGoodsListAdapter adapter;
    private TextView titleTV;
    private PullToRefreshLayout pullToRefreshLayout;
    private NewGoodsListBean goodsData;
    private String keyWord;


    /**
     * This is the offset of the first item to request. It moves in steps of 10 to match fetchNum.
     */
    private int startLine = 0;

    // 查询类型，"4" 表示按关键字搜索
    private String queryType;

    private String id;
    private ImageView bannerIV;
    private View imageHeader;


    @Override
    protected int setShowViewID() {
        return R.layout.activity_new_goods_list_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        queryType = getIntent().getStringExtra(QUERY_TYPE);
        id = getIntent().getStringExtra(INFOID);
        newGoodsBeanList = new ArrayList<>();
        // QUERY_TYPE must be present; a null queryType makes this equals call throw.
        if (queryType.equals("4"))
        {
            keyWord=getIntent().getStringExtra(KEYWORD);
        }
        initTitle();
        list = (RecyclerView) findViewById(R.id.goods_list);
        list.setLayoutManager(new GridLayoutManager(this, 2));
        list.setNestedScrollingEnabled(false);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.fl_new_goods_list);
        pullToRefreshLayout.setRefreshListener(this);
        getGoodsData(startLine, true);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_image_left:
                finish();
                break;

        }


    }


    private void initTitle() {
        ImageView back = (ImageView) findViewById(R.id.title_image_left);
        titleTV =(TextView) findViewById(R.id.title_image_content);
        ImageView right = (ImageView) findViewById(R.id.title_image_right);
        right.setVisibility(View.GONE);
        back.setOnClickListener(this);
    }

    /**
     * The parameter startLine shadows the field; refresh and loadMore update the field before
     * calling. The boxed isRefresh is unboxed later inside the callbacks.
     */
    private void getGoodsData(int startLine, Boolean isRefresh) {
        Map<String, String> params = new HashMap<>();
        params.put("start", String.valueOf(startLine));
        params.put("fetchNum", "10");
        params.put("infoId", id);
        params.put("queryType", queryType);
        // The keyword is only set for query type "4", so other queries never send it.
        if (!TextUtils.isEmpty(keyWord)) {
            params.put("keyword", keyWord);
        }
        NetTool.postNet(this, "100073", params, new IMNetCallBack() {
            @Override
            public void onSuccess(String netData) {
                Log.i("123", "商品页返回信息： " + netData);
                Gson gson = new Gson();
                goodsData = gson.fromJson(netData, NewGoodsListBean.class);
                // A keyword search shows the typed keyword as the title; every other type shows
                // the title returned by the server.
                if (queryType.equals("4"))
                {
                    titleTV. setText(keyWord);
                }else {
                    titleTV. setText(goodsData.getTitle());
                }


                // A refresh clears the old list, then replaces the reference with the server's
                // list. A load-more appends to the current list. For example, a refresh gives 10
                // items, and loadMore with start 10 adds the next batch to make 20.
                if (isRefresh) {
                    newGoodsBeanList.clear();
                    newGoodsBeanList = goodsData.getGoodsList();
                    pullToRefreshLayout.finishRefresh();
                } else {
                    newGoodsBeanList.addAll(goodsData.getGoodsList());
                    pullToRefreshLayout.finishLoadMore();
                }
                // A new adapter is created on every successful response, so the click listener and
                // empty view are attached again each time.
                adapter = new NewGoodsListAdapter(NewGoodsListActivity.this, newGoodsBeanList);
                list.setAdapter(adapter);
                adapter.setOnItemClickListener(NewGoodsListActivity.this);

                // This empty view, with its button hidden and the text "暂无产品", is what the adapter
                // shows when the goods list has no items.
                View emptyView = getLayoutInflater().inflate(R.layout.notice_one_layout, null);
                View notHaveBtn = emptyView.findViewById(R.id.notice_button);
                notHaveBtn.setVisibility(View.GONE);
                TextView notHaveTV = (TextView) emptyView.findViewById(R.id.notice_tv);
                notHaveTV.setText("暂无产品");
                ImageView notice_iv = (ImageView) emptyView.findViewById(R.id.notice_iv);
                notice_iv.setImageDrawable(getDrawable(R.drawable.empty_product));
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                        , ViewGroup.LayoutParams.MATCH_PARENT);
                emptyView.setLayoutParams(layoutParams);
                adapter.setEmptyView(emptyView);

            }

            // A failed page ends its spinner; a failed load-more takes its offset back, so the
            // next load-more asks for the same page again.
            @Override
            public void onError(VolleyError error) {
                if (isRefresh) {
                    pullToRefreshLayout.finishRefresh();
                } else {
                    NewGoodsListActivity.this.startLine -= 10;
                    pullToRefreshLayout.finishLoadMore();
                }
                MessageUtil.showToast(NewGoodsListActivity.this, "请检查网络连接");
            }

        }, null);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        // Position i indexes newGoodsBeanList, the same list the current adapter was built from.
        // The id is passed as a string under "goods_key".
        int goodsId = newGoodsBeanList.get(i).getGoodsId();
        Intent intent = new Intent();
        intent.setClass(this, GoodsDetailActivity.class);
        intent.putExtra("goods_key", String.valueOf(goodsId));
        startActivity(intent);
    }

    @Override
    public void refresh() {

        // Refresh always restarts from the first page.
        startLine = 0;
        getGoodsData(startLine, true);
    }

    @Override
    public void loadMore() {
        // The offset advances before the request, for example 0 → 10 → 20. A failed request rolls
        // it back by 10.
        startLine += 10;
        getGoodsData(startLine, false);
    }
}
