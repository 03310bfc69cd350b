/*
 * Lists the user's coupons page by page with pull-to-refresh and load-more. The isMiss argument
 * picks the mode: the valid-coupon page asks for ticket status 1 and keeps only usable tickets,
 * the expired page asks for status 2 and keeps the rest. refresh and loadMore move startLine in
 * steps of 10 and call initData, whose response filters the page into effectiveTicketBeanList and
 * then either replaces or extends ticketBeanList, the list the single adapter shows. The callbacks
 * end the refresh or load-more spinner on both success and error.
 */
package valrilio.shop.com.hyshop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.activity.MissCouponActivity;
import valrilio.shop.com.hyshop.activity.RecyclerViewNoBugLinearLayoutManager;
import valrilio.shop.com.hyshop.adapter.QueryCouponAdapter;
import valrilio.shop.com.hyshop.bean.QueryCouponBean;
import valrilio.shop.com.hyshop.bean.TicketBean;
import valrilio.shop.com.hyshop.net.IMNetCallBack;
import valrilio.shop.com.hyshop.net.NetTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CouponFragment extends BaseFragment implements View.OnClickListener, BaseRefreshListener {
    private Boolean isMiss;
    private LinearLayout llMissCoupon;
    private RecyclerView rcCoupon;
    private PullToRefreshLayout pullToRefreshLayout;
    private QueryCouponAdapter adapter;
    /**
     * Sent as ticketSts; initView overwrites it from isMiss, so a value set through the setter
     * before the view is created is lost.
     */
    private int ticketStatus;
    private List<TicketBean> ticketBeanList = new ArrayList<>();
    /**
     * Holds only the filtered rows of the latest response and is cleared at the start of each
     * success callback.
     */
    private List<TicketBean> effectiveTicketBeanList = new ArrayList<>();
    /**
     * Offset of the first row to ask for; it stays a multiple of 10 because it only moves through
     * refresh, loadMore and the error rollback.
     */
    private int startLine = 0;

    public int getTicketStatus() {
        return ticketStatus;
    }

    public void setTicketStatus(int ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    protected int setShowViewID() {
        return R.layout.fragment_coupon;
    }

    @Override
    protected void initView(View view) {
        isMiss = getArguments().getBoolean("isMiss", false);
        rcCoupon = (RecyclerView) view.findViewById(R.id.rc_coupon);
        rcCoupon.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        llMissCoupon = (LinearLayout) view.findViewById(R.id.ll_miss_coupon);
        // The entry to the expired page; hidden in expired mode so that page cannot open itself
        // again.
        llMissCoupon.setOnClickListener(this);
        rcCoupon.setNestedScrollingEnabled(false);
        pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_coupon);
        pullToRefreshLayout.setRefreshListener(this);

        if (isMiss) {
            llMissCoupon.setVisibility(View.GONE);
            ticketStatus = 2;
        } else {
            llMissCoupon.setVisibility(View.VISIBLE);
            ticketStatus = 1;
        }


        // The first load counts as a refresh, so it starts from an empty list.
        initData(startLine, true);


    }

    /**
     * The startLine parameter shadows the field; the error path changes the field through
     * CouponFragment.this.
     */
    private void initData(int startLine, Boolean isRefresh) {
        Map<String, String> params = new TreeMap<>();
        params.put("token", getToken());
        params.put("ticketSts", String.valueOf(ticketStatus));
        params.put("start", String.valueOf(startLine));
        // Page size must match the step of 10 in loadMore and in the error rollback, or pages
        // overlap or skip rows.
        params.put("fetchNum", "10");
        NetTool.postNet(getActivity(), "100076", params, new IMNetCallBack() {
            @Override
            public void onSuccess(String netData) {
                // The screen was left before the answer came: there is nothing to show it in.
                if (getActivity() == null) return;
                effectiveTicketBeanList.clear();
                Log.i("123", "查询优惠券信息：" + netData);
                Gson gson = new Gson();
                QueryCouponBean queryCouponBean = gson.fromJson(netData, QueryCouponBean.class);

                //失效页面保留已使用或过期的优惠券，否则只保留有效的优惠券
                for (int i = 0; i < queryCouponBean.getTicketList().size(); i++) {

                    TicketBean ticketBean = queryCouponBean.getTicketList().get(i);
                    if (isMiss) {
                        // A ticket is usable only when status and expireFlag are both "1"; for
                        // example status "2" with expireFlag "1" is kept here and dropped on the
                        // valid page.
                        if (!(ticketBean.getStatus().equals("1") && ticketBean.getExpireFlag().equals("1"))) {
                            effectiveTicketBeanList.add(ticketBean);
                        }

                    } else {
                        if (ticketBean.getStatus().equals("1") && ticketBean.getExpireFlag().equals("1")) {
                            effectiveTicketBeanList.add(ticketBean);

                        }
                    }
                }
                // Because the filter drops rows, a page of 10 can add fewer than 10, even none,
                // while startLine still advances by 10.
                if (isRefresh) {
                    ticketBeanList.clear();
                    pullToRefreshLayout.finishRefresh();
                    ticketBeanList.addAll(effectiveTicketBeanList);

                } else {
                    pullToRefreshLayout.finishLoadMore();
                    ticketBeanList.addAll(effectiveTicketBeanList);

                }
                // One adapter over the whole accumulated list, so a loaded page keeps the scroll
                // position.
                if (rcCoupon.getAdapter() == null) {
                    adapter = new QueryCouponAdapter(getActivity(), ticketBeanList);
                    rcCoupon.setAdapter(adapter);
                } else {
                    // Later responses reuse this adapter and only report that the shared list
                    // changed.
                    adapter.notifyDataSetChanged();
                }

                //优惠券列表为空时页面
                View view = getActivity().getLayoutInflater().inflate(R.layout.notice_one_layout,null);
                view.findViewById(R.id.notice_button).setVisibility(View.GONE);
                TextView notice_tv = view.findViewById(R.id.notice_tv);
                notice_tv.setText("暂无优惠券");
                ImageView notice_iv = view.findViewById(R.id.notice_iv);
                notice_iv.setImageDrawable(getActivity().getDrawable(R.drawable.empty_two));
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The empty view is rebuilt with each response, and the adapter shows it when the
                // list has no rows.
                adapter.setEmptyView(view);
            }

            @Override
            public void onError(VolleyError error) {
                // A failed load-more gives its page back, so the next one asks for the same rows.
                if (isRefresh) {
                    pullToRefreshLayout.finishRefresh();
                } else {
                    CouponFragment.this.startLine -= 10;
                    pullToRefreshLayout.finishLoadMore();
                }
            }
        }, null);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_miss_coupon:
                Intent intent = new Intent(getActivity(), MissCouponActivity.class);
                intent.putExtra("isShowTwo", true);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void refresh() {
        // A refresh always restarts from the first row, dropping whatever pages were loaded.
        startLine = 0;
        initData(startLine, true);
    }

    @Override
    public void loadMore() {
        // Advances before the request; if it fails, onError subtracts 10 again, so with startLine
        // at 20 a failed load leaves it at 20 after briefly being 30.
        startLine += 10;
        initData(startLine, false);
    }
}
