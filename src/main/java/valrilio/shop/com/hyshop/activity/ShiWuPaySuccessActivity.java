/*
 * Shows the page after a physical-goods payment: initData reads the order number from the
 * launching intent, then initView binds the buttons, sets up a two-column grid with a header
 * attached and calls getProductList. That request posts the token and order number, and its
 * success callback fills in the paid amount and builds the goods adapter from the same
 * PaySuccessBean that onItemClick later indexes. The back arrow and the back-home button both
 * start MainActivity, the order button starts OrderListActivity, and each of them finishes this
 * screen.
 */
package valrilio.shop.com.hyshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bartoszlipinski.recyclerviewheader.RecyclerViewHeader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.adapter.NewGoodsListAdapter;
import valrilio.shop.com.hyshop.bean.PaySuccessBean;
import valrilio.shop.com.hyshop.net.IMNetCallBack;
import valrilio.shop.com.hyshop.net.NetTool;
import valrilio.shop.com.hyshop.tool.MessageUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * Function:实物支付成功
 */
public class ShiWuPaySuccessActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    private String amount;
    /**
     * Order number from the "requestId" extra; it is null if the extra is absent and is sent
     * unchanged as orderNo.
     */
    private String orderNo;
    /**
     * Set only when getProductList succeeds; onItemClick relies on it, which holds because the
     * adapter that fires item clicks is created in that same callback.
     */
    private PaySuccessBean paySuccessBean;
    private TextView tvAmount;
    private TextView tvQueryOrder;
    private TextView tvBack;
    private RecyclerView list;
    private RecyclerViewHeader header;

    @Override
    protected int setShowViewID() {
        return R.layout.activity_shiwu_pay_success;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle();
        // Must run before getProductList below, which sends orderNo.
        initData();
        tvAmount = (TextView) findViewById(R.id.tv_shiwu_pay_amount);
        tvQueryOrder = (TextView) findViewById(R.id.tv_shiwu_pay_query_order);
        tvBack = (TextView) findViewById(R.id.tv_shiwu_pay_back);
        tvQueryOrder.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        list = (RecyclerView) findViewById(R.id.shiwu_pay_list);
        header = (RecyclerViewHeader) findViewById(R.id.shiwu_pay_header);
        // Two columns per row, so goods items are laid out in pairs.
        list.setLayoutManager(new GridLayoutManager(this, 2));
        header.setNestedScrollingEnabled(false);
        header.attachTo(list, true);
        getProductList();
    }

    private void getProductList() {
        Map<String, String> params = new TreeMap<>();
        params.put("token", getToken());
        params.put("orderNo", orderNo);
        NetTool.postNet(this, "100080", params, new IMNetCallBack() {
            @Override
            public void onSuccess(String netData) {
                Log.i("123", "支付成功获取内容：" + netData);
                Gson gson = new Gson();
                // For example a payPrice of "1990" parses to 1990 and shows as 19.9; a value that
                // is not an integer string makes Integer.parseInt throw NumberFormatException.
                paySuccessBean = gson.fromJson(netData, PaySuccessBean.class);
                // 金额以分为单位返回，换算成元显示
                tvAmount.setText(String.valueOf(Integer.parseInt(paySuccessBean.getPayPrice()) / 100f));
                NewGoodsListAdapter adapter = new NewGoodsListAdapter(ShiWuPaySuccessActivity.this, paySuccessBean.getGoodsList());
                // The list had no adapter before this line, so no item click can arrive before the
                // listener below is set.
                list.setAdapter(adapter);
                adapter.setOnItemClickListener(ShiWuPaySuccessActivity.this);
            }

            @Override
            public void onError(VolleyError error) {
                // On failure the amount and list stay empty and no adapter is set, so onItemClick
                // cannot fire.
                MessageUtil.showToast(ShiWuPaySuccessActivity.this, "请检查网络连接");
            }
        }, null);
    }

    private void initData() {
        amount = getIntent().getStringExtra("pay_price");
        orderNo = getIntent().getStringExtra("requestId");
    }

    /**
     * 初始化界面
     */
    private void initTitle() {
        ImageView leftIV = (ImageView) findViewById(R.id.title_image_left);
        TextView rightIV = (TextView) findViewById(R.id.title_text_right);
        TextView titleContent = (TextView) findViewById(R.id.title_image_content);
        rightIV.setVisibility(View.GONE);
        leftIV.setOnClickListener(this);
        titleContent.setText("支付成功");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_image_left:
                // The back arrow acts like the back-home button: it starts MainActivity and
                // finishes this screen rather than only finishing.
                Intent intent = new Intent(ShiWuPaySuccessActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_shiwu_pay_query_order:
                Intent orderListIntent = new Intent(ShiWuPaySuccessActivity.this, OrderListActivity.class);
                startActivity(orderListIntent);
                finish();
                break;
            case R.id.tv_shiwu_pay_back:
                Intent homeIntent = new Intent(ShiWuPaySuccessActivity.this, MainActivity.class);
                startActivity(homeIntent);
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        intent.setClass(ShiWuPaySuccessActivity.this, GoodsDetailActivity.class);
        // The position indexes the same goods list that was given to the adapter. The id travels
        // as a String, as GoodsDetailActivity reads it.
        intent.putExtra("goods_key", String.valueOf(paySuccessBean.getGoodsList().get(position).getGoodsId()));
        startActivity(intent);
    }
}
