/*
 * Shows one order category per instance: setState picks the orderType code, and initView attaches
 * an empty OrderItemAdapter and requests service "100066" with the token, type, start and
 * fetchNum. Non-empty responses are appended to the adapter, and a refresh flag decides whether
 * the existing rows are cleared first. An empty response fills the notice view's "guess you like"
 * grid from the recommendations instead. onRefresh and OrderFreshEvent posts both set the flag and
 * request again.
 */
package valrilio.shop.com.hyshop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bartoszlipinski.recyclerviewheader.RecyclerViewHeader;
import com.google.gson.Gson;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.activity.MainActivity;
import valrilio.shop.com.hyshop.activity.OrderListActivity;
import valrilio.shop.com.hyshop.adapter.GuessLikeAdapter;
import valrilio.shop.com.hyshop.adapter.OrderItemAdapter;
import valrilio.shop.com.hyshop.bean.OrderListBean;
import valrilio.shop.com.hyshop.bean.event.OrderFreshEvent;
import valrilio.shop.com.hyshop.net.IMNetCallBack;
import valrilio.shop.com.hyshop.net.NetTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderListFragment extends LoadingFragment implements View.OnClickListener {
    /**
     * orderType codes sent to the server run from ORDER_ALL = 1 up to ORDER_ISSUE = 5.
     */
    public static final int ORDER_ALL = 1;
    public static final int ORDER_WAIT_PAY = ORDER_ALL + 1;
    public static final int ORDER_WAIT_SEND = ORDER_ALL + 2;
    public static final int ORDER_WAIT_GET = ORDER_ALL + 3;
    public static final int ORDER_ISSUE = ORDER_ALL + 4;
    public static final String ORDER_STATE = "order_state";

    private RecyclerView orderList;
    private RecyclerView emptyList;
    private RecyclerViewHeader emptyHeader;
    private OrderItemAdapter adapter;
    private int orderState = ORDER_ALL;
    /**
     * Sent as "start" and "fetchNum"; nothing in this class changes page, so every request asks
     * for the first 15 orders.
     */
    private int page = 0;
    private int rows = 15;
    /**
     * Set before a reload and cleared when the non-empty response arrives, which is when the old
     * rows are dropped.
     */
    private boolean isFresh = false;

    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {
        eventBus = EventBus.getDefault();
    }

    /**
     * Returns this for chaining; it must be called before initView runs, because the first request
     * uses orderState.
     */
    public OrderListFragment setState(int state) {
        orderState = state;
        return this;
    }

    @Override
    protected int setShowViewID() {
        return R.layout.fragment_order_list_layout;
    }

    @Override
    protected void initView(View view) {
        // The host must be an OrderListActivity for this cast to succeed.
        OrderListActivity orderListActivity = (OrderListActivity) getActivity();
        orderList = (RecyclerView) view.findViewById(R.id.order_list);
        orderList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts empty; responses change it through getData() followed by notifyDataSetChanged().
        adapter = new OrderItemAdapter(orderListActivity, getToken(), new ArrayList<>());
        orderList.setAdapter(adapter);
        getOrderList();
    }

    @Override
    protected void noticeInit() {
        ImageView noticeIcon = (ImageView) noticeView.findViewById(R.id.notice_iv);
        TextView noticeMessage = (TextView) noticeView.findViewById(R.id.notice_tv);
        TextView noticeButton = (TextView) noticeView.findViewById(R.id.notice_button);
        emptyList = (RecyclerView) noticeView.findViewById(R.id.guess_list);
        emptyHeader = (RecyclerViewHeader) noticeView.findViewById(R.id.notice_header);
        noticeIcon.setImageResource(R.drawable.empty_product);
        noticeMessage.setText("快去购买你喜爱的商品吧～");
        noticeButton.setText("返回首页");
        noticeButton.setOnClickListener(this);
        // Recommendations shown on the empty screen use a two-column grid that scrolls with its
        // header rather than on its own.
        emptyList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        emptyList.setNestedScrollingEnabled(false);
        emptyHeader.attachTo(emptyList, true);
        // Shows the order list by default; the notice view appears only when a response has no
        // orders.
        showContentView();
    }

    @Override
    protected int setContentViewID() {
        return R.id.order_list;
    }

    @Override
    protected int setNoticeViewID() {
        return R.id.notice_layout;
    }

    private void getOrderList() {
        Map<String, String> params = new HashMap<>();
        params.put("token", getToken());
        params.put("orderType", orderState + "");
        params.put("start", page + "");
        params.put("fetchNum", rows + "");
        // The token is left out of the log
        Log.i("123","请求信息 : orderType=" + orderState + ", start=" + page + ", fetchNum=" + rows);
        NetTool.postNet(getActivity(), "100066", params, new IMNetCallBack() {
            @Override
            public void onSuccess(String netData) {
                Log.i("123", "我的订单查询返回数" + orderState + "据：" + netData);
                Gson gson = new Gson();
                OrderListBean orderList = gson.fromJson(netData, OrderListBean.class);
                // A null or empty order list counts as "no orders"; emptyList is assigned in
                // noticeInit, so that must have run before this branch is reached.
                if (orderList.getOrderList() == null || orderList.getOrderList().size() <= 0) {
                    GuessLikeAdapter guessLikeAdapter = new GuessLikeAdapter(getActivity(), orderList.getRecommendList());
                    emptyList.setAdapter(guessLikeAdapter);
                    showNoticeView();
                } else {
                    // isFresh is only consumed here, so after an empty refresh the next non-empty
                    // response still clears the old rows before adding new ones.
                    if (isFresh) {
                        isFresh = false;
                        adapter.getData().clear();
                    }
                    adapter.getData().addAll(orderList.getOrderList());
                    adapter.notifyDataSetChanged();
                    showContentView();
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        }, null);
    }

    /**
     * Public entry for the host to reload this category, replacing the current rows.
     */
    public void onRefresh() {
        isFresh = true;
        getOrderList();
    }


    @Subscribe
    public void onEvent(OrderFreshEvent fresh) {
        // An OrderFreshEvent reloads the same way onRefresh does.
        if (fresh != null) {
            isFresh = true;
            getOrderList();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notice_button:
                Intent intent = new Intent(getActivity(), MainActivity.class);
                // Goes back to MainActivity with the "isGoHome" flag and finishes the order list
                // screen.
                intent.putExtra("isGoHome", true);
                startActivity(intent);
                getActivity().finish();
                break;
        }
    }
}
