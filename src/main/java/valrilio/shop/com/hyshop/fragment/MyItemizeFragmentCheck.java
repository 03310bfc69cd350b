/*
 * Shows the checked orders for the time range set on MyItemizeActivity, ten at a time, under a
 * header of totals. The flow is the same as MyItemizeFragment's, with three differences: it posts
 * to the check-order endpoint, relabels the header's count and amount captions, and always builds
 * its adapter with SCAN_TYPE. initView starts the first load. refresh and loadMore move startLine
 * and call initData. Its callbacks either replace or extend scanOrderBeanList, or roll the offset
 * back on a failed load-more.
 */
package valrilio.shop.com.hyshop.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.activity.MyItemizeActivity;
import valrilio.shop.com.hyshop.adapter.MyItemizeAdapter;
import valrilio.shop.com.hyshop.bean.ScanOrderBean;
import valrilio.shop.com.hyshop.net.IMNetCallBack;
import valrilio.shop.com.hyshop.net.NetTool;
import valrilio.shop.com.hyshop.tool.MessageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyItemizeFragmentCheck extends LoadingFragment implements BaseRefreshListener {


    private RecyclerView list;
    private MyItemizeAdapter adapter;
    private List<ScanOrderBean> scanOrderBeanList = new ArrayList<>();
    private PullToRefreshLayout pullToRefreshLayout;
    private TextView tvCompanyName;
    private TextView tvTotalOrderNum;
    private TextView tvTotalOrderNumRight;
    private TextView tvTotalOrderAmount;
    private TextView tvTotalOrderAmountRight;
    private MyItemizeActivity activity;
    /**
     * Fixed at SCAN_TYPE. This class has no setter, so every adapter it builds gets that mode.
     */
    private int type = MyItemizeFragment.SCAN_TYPE;
    /**
     * Offset of the last requested page. It moves in steps of 10 to match the fetchNum sent with
     * each request.
     */
    private int startLine=0;

    /**
     * Prepares the "no orders" notice without its button and starts on the list view. The notice
     * is shown only after a refresh that returns no rows.
     */
    @Override
    protected void noticeInit() {
        ImageView noticeIcon=noticeView.findViewById(R.id.notice_iv);
        TextView noticeMessage=noticeView.findViewById(R.id.notice_tv);
        TextView noticeButton=noticeView.findViewById(R.id.notice_button);
        noticeIcon.setImageResource(R.drawable.order_icon);
        noticeMessage.setText("没有订单");
        noticeButton.setVisibility(View.GONE);
        showContentView();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    protected int setContentViewID() {
        return R.id.list;
    }

    @Override
    protected int setNoticeViewID() {
        return R.id.notice_layout;
    }

    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    protected int setShowViewID() {
        return R.layout.fragment_my_itemize;
    }

    @Override
    protected void initView(View view) {
        list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setNestedScrollingEnabled(false);
        // initData reads the token and the range ends from this activity on every request, so the
        // host must be a MyItemizeActivity.
        activity = (MyItemizeActivity) getActivity();

        tvCompanyName = view.findViewById(R.id.tv_company_name);
        tvTotalOrderNum = view.findViewById(R.id.tv_total_order_num);
        tvTotalOrderNumRight = view.findViewById(R.id.tv_total_order_num_right);
        tvTotalOrderAmount = view.findViewById(R.id.tv_total_order_amount);
        tvTotalOrderAmountRight = view.findViewById(R.id.tv_total_order_amount_right);
        // The same layout serves both fragments, so the count and amount captions are relabelled
        // here for checked orders.
        tvTotalOrderNumRight.setText("验证总数(单)");
        tvTotalOrderAmountRight.setText("验证总额(元)");
        pullToRefreshLayout = view.findViewById(R.id.fl_cashier);
        pullToRefreshLayout.setRefreshListener(this);
        // startLine is still 0, so the first request is treated as a refresh.
        initData(startLine,false);
    }

    /**
     * The parameter shadows the field. isLoadMore chooses between replacing and appending rows,
     * and between finishing the refresh and the load-more animation.
     */
    public void initData(int startLine, final Boolean isLoadMore) {
        String token = activity.getToken();
        String startTime = activity.getStartTime();
        String endTime = activity.getEndTime();
        Log.i("123", "startTime == " + startTime + " endTime == " + endTime);
        Map<String, String> params = new TreeMap<>();
        params.put("token", token);
        params.put("startLine", String.valueOf(startLine));
        params.put("fetchNum", "10");
        // Both range ends must be non-empty for either to be sent. Otherwise the request carries
        // only the token and paging values.
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {

        } else {
            params.put("startTime", startTime);
            params.put("endTime", endTime);
        }
        loadingDialog.show();
        NetTool.postT(activity, "https://h5.cashier.example/HLJCashierApp/appGetCheckOrderList", params, new IMNetCallBack() {
            @Override
            public void onSuccess(String netData) {
            	// Clearing before parsing makes a refresh reply replace the earlier rows.
            	if (!isLoadMore) {
                    scanOrderBeanList.clear();
                    pullToRefreshLayout.finishRefresh();
                } else {
                    pullToRefreshLayout.finishLoadMore();
                }
                loadingDialog.dismiss();
                Log.i("123", "验券付订单返回数据 : " + netData);
                try {
                    JSONObject object = new JSONObject(netData);
                    // A retcode other than 1 skips the header, row and view updates. A
                    // JSONException is only printed.
                    if (1 == object.optInt("retcode")) {
                        JSONObject jsonObject1 = object.getJSONObject("object");
                        tvCompanyName.setText(jsonObject1.optString("companyName"));
                        tvTotalOrderNum.setText(jsonObject1.optString("totalNum"));
                        // The total is a whole number of hundredths. For example, "980" is shown
                        // as 9.8.
                        tvTotalOrderAmount.setText(Integer.parseInt(jsonObject1.optString("totalPrice")) / 100f + "");
                        JSONArray array = jsonObject1.optJSONArray("orderList");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            ScanOrderBean scanOrderBean = new ScanOrderBean();
                            scanOrderBean.setId(jsonObject.optInt("id"));
                            scanOrderBean.setCreatetime(jsonObject.optString("createtime"));
                            scanOrderBean.setOrderid(jsonObject.optString("orderid"));
                            scanOrderBean.setOrderprice(jsonObject.optInt("orderprice"));
                            // checkstatus is stored in the paystatus slot, so the shared adapter
                            // reads the check status through the same bean field.
                            scanOrderBean.setPaystatus(jsonObject.optInt("checkstatus"));
                            scanOrderBeanList.add(scanOrderBean);
                        }
                        // Rebuilt over the whole accumulated list on every successful reply,
                        // including load-more replies.
                        adapter = new MyItemizeAdapter(getActivity(), scanOrderBeanList, type);
                        list.setAdapter(adapter);
                        // The notice can replace the list only on a refresh with no rows. An empty
                        // further page leaves the shown rows in place.
                        if (!isLoadMore) {
                            if(array.length()==0){
                            showNoticeView();

                            }else{
                                showContentView();
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                loadingDialog.dismiss();
                // A failed refresh empties the list and tells the adapter; a failed load-more keeps
                // the rows and gives its page back, so the next one asks for the same rows.
                if (isLoadMore) {
                    MyItemizeFragmentCheck.this.startLine -= 10;
                    pullToRefreshLayout.finishLoadMore();
                } else {
                    scanOrderBeanList.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                    pullToRefreshLayout.finishRefresh();
                }
                MessageUtil.showToast(activity, "请检查网络连接");
            }
        });

    }


    /**
     * Starts again from row 0 so the reply replaces the list.
     */
    @Override
    public void refresh() {
        startLine = 0;
        initData(startLine,false);
    }

    /**
     * Moves one page of 10 forward before requesting, so the first load-more asks for rows
     * starting at 10.
     */
    @Override
    public void loadMore() {
        startLine += 10;
        initData(startLine,true);

    }


}
