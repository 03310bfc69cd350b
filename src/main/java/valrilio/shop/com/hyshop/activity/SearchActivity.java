/*
 * Runs the product search screen, showing the saved search history and server-recommended keywords
 * as tappable chips. A chosen or typed keyword opens NewGoodsListActivity. History is stored with
 * Hawk under searchEntryList. The search button, the Enter key and recommended chips add a keyword
 * that is not yet in that list and write the list back, while history chips only search. Each
 * search passes QUERY_TYPE 4, info_id 0 and the keyword, and this screen stays open underneath.
 */
package valrilio.shop.com.hyshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.orhanobut.hawk.Hawk;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.net.IMNetCallBack;
import valrilio.shop.com.hyshop.net.NetTool;
import valrilio.shop.com.hyshop.tool.MessageUtil;
import valrilio.shop.com.hyshop.view.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements View.OnKeyListener {

    private TextView tvSearchCannel;
    private EditText etSearch;
    /**
     * Filled once from the recommendation reply and handed to the recommendation FlowLayout.
     */
    private List<String> recommendEntryList = new ArrayList<>();
    private List<String> historyEntryList = new ArrayList<>();
    /**
     * Read again from Hawk on every search, so each save starts from the stored list and not from
     * an earlier copy.
     */
    private List<String> searchEntryList;
    private FlowLayout flSearchHistory;
    private FlowLayout flSearchRecommend;
    private ImageView ivBack;

    @Override
    protected int setShowViewID() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        etSearch = (EditText) findViewById(R.id.et_search);
        tvSearchCannel = (TextView) findViewById(R.id.tv_search_cannel);
        ivBack = (ImageView) findViewById(R.id.title_image_left);
        flSearchHistory = (FlowLayout) findViewById(R.id.fl_search_history);
        flSearchRecommend = (FlowLayout) findViewById(R.id.fl_search_recommend);
        tvSearchCannel.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        etSearch.setOnKeyListener(this);
        initData();
    }


    /**
     * 初始化历史搜索记录和推荐词条
     */
    private void initData() {
        // Hawk returns null when nothing has been saved yet, and then the history area is left
        // unset.
        historyEntryList = Hawk.get("searchEntryList");
        if (historyEntryList != null) {
            //集合逆置
            Collections.reverse(historyEntryList);
            flSearchHistory.setFlowLayout(historyEntryList, new FlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(String content) {
                    Intent intent = new Intent(SearchActivity.this, NewGoodsListActivity.class);
                    intent.putExtra("QUERY_TYPE", "4");
                    intent.putExtra("info_id", "0");
                    intent.putExtra("keyWord", content);
                    startActivity(intent);
                }
            });
        }
        // Requests recommended keywords with recType 1 and fetchNum 10. The names in the reply's
        // keywordList become the recommendation chips.
        Map<String, String> params = new HashMap<>();
        params.put("recType", "1");
        params.put("fetchNum", "10");
        NetTool.postNet(SearchActivity.this, "100065", params, new IMNetCallBack() {
            @Override
            public void onSuccess(String netData) {
                Log.i("123", "推荐磁条返回数据 -- " + netData);
                try {
                    JSONArray jsonArray = new JSONObject(netData).getJSONArray("keywordList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        recommendEntryList.add(jsonObject.optString("name"));
                    }
                    flSearchRecommend.setFlowLayout(recommendEntryList, new FlowLayout.OnItemClickListener() {
                        @Override
                        public void onItemClick(String content) {
                            // Unlike a history chip, a recommended keyword is added to the stored
                            // history before the search opens.
                            searchEntryList = Hawk.get("searchEntryList");
                            if (searchEntryList == null) {
                                searchEntryList = new ArrayList<>();
                            }
                            // Duplicates are skipped, so a repeated keyword keeps its first
                            // position and does not move to the front of the reversed history.
                            if (!searchEntryList.contains(content)) {
                                searchEntryList.add(content);
                            }
                            Hawk.put("searchEntryList", searchEntryList);
                            Intent intent = new Intent(SearchActivity.this, NewGoodsListActivity.class);
                            intent.putExtra("QUERY_TYPE", "4");
                            intent.putExtra("info_id", "0");
                            intent.putExtra("keyWord", content);
                            startActivity(intent);
                            Log.i("123", "点击了推荐词条：" + content);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request leaves the recommendation area without chips.
            @Override
            public void onError(VolleyError error) {

            }
        }, null);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_image_left:
                finish();
                break;
            case R.id.tv_search_cannel:
                // The search button and the Enter key follow the same steps: reject empty text,
                // add a new keyword to the stored history, then open the results.
                String searchEntry = etSearch.getText().toString();
                if (TextUtils.isEmpty(searchEntry)) {
                    MessageUtil.showToast(SearchActivity.this, "搜索内容不能为空");
                } else {
                    searchEntryList = Hawk.get("searchEntryList");
                    if (searchEntryList == null) {
                        searchEntryList = new ArrayList<>();
                    }
                    if (!searchEntryList.contains(searchEntry)) {
                        searchEntryList.add(searchEntry);
                    }
                    Hawk.put("searchEntryList", searchEntryList);
                    Intent intent = new Intent(SearchActivity.this, NewGoodsListActivity.class);
                    intent.putExtra("QUERY_TYPE", "4");
                    intent.putExtra("info_id", "0");
                    intent.putExtra("keyWord", searchEntry);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returns true only when a search was launched. That consumes the key; empty input and
        // other keys pass through to the EditText. Only the key-down of Enter searches, so one
        // press searches once.
        boolean isDeal = false;
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            String searchEntry = etSearch.getText().toString();
            if (TextUtils.isEmpty(searchEntry)) {
                MessageUtil.showToast(SearchActivity.this, "搜索内容不能为空");
            } else {
                searchEntryList = Hawk.get("searchEntryList");
                if (searchEntryList == null) {
                    searchEntryList = new ArrayList<>();
                }
                if (!searchEntryList.contains(searchEntry)) {
                    searchEntryList.add(searchEntry);
                }
                Hawk.put("searchEntryList", searchEntryList);
                Intent intent = new Intent(SearchActivity.this, NewGoodsListActivity.class);
                intent.putExtra("QUERY_TYPE", "4");
                intent.putExtra("info_id", "0");
                intent.putExtra("keyWord", searchEntry);
                startActivity(intent);
                isDeal = true;
            }
        }

        return isDeal;
    }
}
