/*
 * Shows discounted goods in a two-column grid, loading them ten at a time with NetTool.postNet and
 * parsing each reply with Gson into a TehuiBean. startLine is the offset of the next request:
 * refresh resets it to 0 and replaces the list, loadMore raises it by 10 and appends, and onError
 * takes that raise back. After each successful reply a new TeHuiGridViewAdapter over the whole
 * accumulated list is set on the grid.
 */
package valrilio.shop.com.hyshop.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.adapter.TeHuiGridViewAdapter;
import valrilio.shop.com.hyshop.bean.TeHuiGoodBean;
import valrilio.shop.com.hyshop.bean.TehuiBean;
import valrilio.shop.com.hyshop.net.IMNetCallBack;
import valrilio.shop.com.hyshop.net.NetTool;
import valrilio.shop.com.hyshop.tool.MessageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 特惠界面
 */

public class TeHuiActivity extends BaseActivity implements BaseRefreshListener {


    private ImageView ivLeft;
    private ImageView ivUp;
    private RecyclerView rcTehui;
    /**
     * Offset sent as "start"; after the first page and two load-mores it is 20, asking for items
     * from 20 onward.
     */
    private int startLine = 0;
    private List<TeHuiGoodBean> teHuiGoodBeanList = new ArrayList<>();
    private PullToRefreshLayout pullToRefreshLayout;

    @Override
    protected int setShowViewID() {
        return R.layout.activity_tehui;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ivLeft = (ImageView) findViewById(R.id.iv_tehui_left);
        ivUp = (ImageView) findViewById(R.id.iv_tehui_up);
        ivLeft.setOnClickListener(this);
        ivUp.setOnClickListener(this);
        rcTehui = (RecyclerView) findViewById(R.id.rc_tehui);
        rcTehui.setNestedScrollingEnabled(false);
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        rcTehui.setLayoutManager(layoutManager);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_tehui);
        pullToRefreshLayout.setRefreshListener(this);

        // The first load starts at offset 0 as a refresh, so it clears the list and ends the
        // refresh animation.
        initData(startLine, true);
    }

    /**
     * The startLine parameter shadows the field, which is why onError names
     * TeHuiActivity.this.startLine to undo a load-more.
     */
    private void initData(final int startLine,final Boolean refresh) {
        Map param = new HashMap<>();
        param.put("start", String.valueOf(startLine));
        param.put("fetchNum", "10");
        NetTool.postNet(this, "100082", param, new IMNetCallBack() {
            @Override
            public void onSuccess(String netData) {
                // Only a refresh clears the list, so page 0 replaces what was shown while later
                // pages are added after it; each branch also stops its own pull animation.
                if (refresh){
                    teHuiGoodBeanList.clear();
                    pullToRefreshLayout.finishRefresh();
                }else{
                    pullToRefreshLayout.finishLoadMore();
                }
                Gson gson = new Gson();
                TehuiBean tehuiBean = gson.fromJson(netData, TehuiBean.class);
                teHuiGoodBeanList.addAll(tehuiBean.getGoodsList());
                // The adapter is rebuilt over the full list rather than updated, so the grid shows
                // every page loaded so far.
                TeHuiGridViewAdapter adapter = new TeHuiGridViewAdapter(TeHuiActivity.this, teHuiGoodBeanList);
                rcTehui.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

            // A failed page ends its animation; a failed load-more takes its offset back, so the
            // next load-more asks for the same page again.
            @Override
            public void onError(VolleyError error) {
                if (refresh){
                    pullToRefreshLayout.finishRefresh();
                }else{
                    TeHuiActivity.this.startLine -= 10;
                    pullToRefreshLayout.finishLoadMore();
                }
                MessageUtil.showToast(TeHuiActivity.this, "请检查网络连接");
            }
        },null);
    }

    @Override
    public void onClick(View v) {
        // Only the left image has a case; it closes the screen.
        switch (v.getId()) {
            case R.id.iv_tehui_left:
                this.finish();
                break;
        }
    }

    @Override
    public void refresh() {
        startLine=0;
        initData(startLine,true);
    }

    @Override
    public void loadMore() {
        startLine+=10;
        initData(startLine,false);
    }
}
