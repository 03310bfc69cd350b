/*
 * Shows a two-column grid of goods for one category, loaded ten at a time with pull-to-refresh and
 * load-more, and opens the goods detail screen when an item is tapped. The setters store the
 * category and query type, which must be set before the view is created. initView requests the
 * first page, and refresh and loadMore move startLine before calling getGoodsData. Each reply is
 * parsed with Gson into NewGoodsListBean. newGoodsBeanList is both what the adapter shows and what
 * onItemClick indexes into.
 */
package valrilio.shop.com.hyshop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import valrilio.shop.com.hyshop.activity.GoodsDetailActivity;
import valrilio.shop.com.hyshop.adapter.NewGoodsListAdapter;
import valrilio.shop.com.hyshop.bean.NewGoodsBean;
import valrilio.shop.com.hyshop.bean.NewGoodsListBean;
import valrilio.shop.com.hyshop.net.IMNetCallBack;
import valrilio.shop.com.hyshop.net.NetTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewGoodsListFragment extends BaseFragment implements
		BaseQuickAdapter.OnItemClickListener, BaseRefreshListener {

	private PullToRefreshLayout pullToRefreshLayout;
	private int startLine;
	private RecyclerView list;
	private List<NewGoodsBean> newGoodsBeanList = new ArrayList<>();
	private String categoryId;
	/**
	 * Sent as queryType on every request. It is "2" unless setQueryType is called first.
	 */
	private String queryType = "2";
	private NewGoodsListBean goodsData;
	private Activity myActivity;//Fragment所依赖的Activity

	/**
	 * Keeps the activity so the success callback can inflate the empty view through getMyActivity.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		myActivity = activity;
	}

	@Override
	protected void onFragmentCreate(Bundle savedInstanceState) {
		
	}

	@Override
	protected int setShowViewID() {
		return R.layout.fragment_new_goods_list_layout;
	}

	public void setQueryType(String queryType) {
		this.queryType = queryType;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	public String search;
	public void setSearch(String search) {
		this.search = search;
	}

	@Override
	protected void initView(View view) {
		list = view.findViewById(R.id.list);
		list.setLayoutManager(new GridLayoutManager(getActivity(), 2));
		pullToRefreshLayout = view.findViewById(R.id.fl_new_goods_list);
		pullToRefreshLayout.setRefreshListener(this);
		list.setNestedScrollingEnabled(false);
		// The first page is requested with isRefresh true, so the reply replaces the list.
		getGoodsData(startLine, true);
	}

	/**
	 * isRefresh true replaces the list and finishes the refresh animation. False appends the page
	 * and finishes load-more.
	 */
	private void getGoodsData(int startLine, final Boolean isRefresh) {
		Log.i("123", "分类获取数据categoryId：" + categoryId);
		Map<String, String> params = new HashMap<>();
		params.put("start", String.valueOf(startLine));
		params.put("fetchNum", "10");
		// categoryId is sent as it is. It must be set before the view is created, since initView
		// requests at once.
		params.put("infoId", categoryId);
		params.put("queryType", queryType);
		NetTool.postNet(getActivity(), "100073", params,
				new IMNetCallBack() {

					@Override
					public void onSuccess(String netData) {

						Log.i("123", "分类获取数据：" + netData);

						Gson gson = new Gson();
						goodsData = gson.fromJson(netData,
								NewGoodsListBean.class);
						if (isRefresh) {
							newGoodsBeanList.clear();
							// The list becomes the parsed bean's own list. Later load-more pages
							// are added to it, and the clear above affects only the previous list.
							newGoodsBeanList = goodsData.getGoodsList();
							pullToRefreshLayout.finishRefresh();
						} else {
							newGoodsBeanList
									.addAll(goodsData.getGoodsList());
							pullToRefreshLayout.finishLoadMore();
						}
						
						// A new adapter over the whole list is created on each success, so the
						// click listener is attached again each time.
						NewGoodsListAdapter adapter = new NewGoodsListAdapter(
								getActivity(), newGoodsBeanList);
						list.setAdapter(adapter);
						adapter.setOnItemClickListener(NewGoodsListFragment.this);
                       
                        // BaseQuickAdapter shows this view when the list has no items. It carries
                        // a "no products" message and icon and hides the button.
                        View emptyView=getMyActivity().getLayoutInflater().inflate(R.layout.notice_one_layout,null);
                        emptyView.findViewById(R.id.notice_button).setVisibility(View.GONE);
                        ((TextView)emptyView.findViewById(R.id.notice_tv)).setText("暂无产品");
                        ImageView notice_iv=emptyView.findViewById(R.id.notice_iv);
                        notice_iv.setImageDrawable(getActivity().getDrawable(R.drawable.empty_product));
                        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.
                                LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        adapter.setEmptyView(emptyView);

					}

					@Override
					public void onError(VolleyError error) {
						// A failed load-more steps the offset back, so the next pull asks for
						// the same page.
						if (isRefresh) {
							pullToRefreshLayout.finishRefresh();
						} else {
							NewGoodsListFragment.this.startLine -= 10;
							pullToRefreshLayout.finishLoadMore();
						}
					}
				}, null);
	}

	/**
	 * position indexes newGoodsBeanList because the adapter is built over that list. The goods id
	 * is passed as a string under "goods_key".
	 */
	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		int goodsId = newGoodsBeanList.get(position).getGoodsId();
		Intent intent = new Intent();
		intent.setClass(getActivity(), GoodsDetailActivity.class);
		intent.putExtra("goods_key", String.valueOf(goodsId));
		startActivity(intent);
	}

	/**
	 * Resets the offset to 0 and requests with isRefresh true, so the reply replaces the list.
	 */
	@Override
	public void refresh() {
		startLine = 0;
		getGoodsData(startLine, true);
	}

	/**
	 * Advances one page of 10 and appends the reply. From offset 0, the first load-more asks for
	 * rows starting at 10.
	 */
	@Override
	public void loadMore() {
		startLine += 10;
		getGoodsData(startLine, false);
	}

	public Activity getMyActivity() {
		return myActivity;
	}
}
