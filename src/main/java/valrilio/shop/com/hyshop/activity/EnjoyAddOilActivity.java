/*
 * Lists fuel shops near the device's location, with a row of filter tabs at the top. One request
 * builder, initContentList, posts the location, paging and optional keyword or merchant filter,
 * then rebuilds the shop list from the reply. The first load also appends one tab per merchant
 * after a fixed "nearest" tab; later loads from a search result or a tab change pass true so no
 * tabs are added. Tab index i maps to merchant i - 1, so merchantBeanList order must stay aligned
 * with the tabs. Tapping a shop opens its detail screen.
 */
package valrilio.shop.com.hyshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.adapter.EnjoyOilListAdapter;
import valrilio.shop.com.hyshop.bean.MerchantBean;
import valrilio.shop.com.hyshop.bean.OilShopBean;
import valrilio.shop.com.hyshop.net.IMNetCallBack;
import valrilio.shop.com.hyshop.net.NetTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 即惠加油
 */

public class EnjoyAddOilActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Request code for the search screen, matched in onActivityResult.
     */
    private static final int ENJOYADDOIL_SEARCH = 12;
    TextView tvEnjoyLocation;
    TextView tvEnjoyOilName;
    TextView tvEnjoyOilMeter;
    ImageView ivEnjoyOil;
    RecyclerView rvEnjoyOil;
    private RadioGroup rgEnjoyOil;
    /**
     * Read in initContentList for longitude and latitude, so it must be set before the first
     * request.
     */
    private BDLocation bdLocation;
    /**
     * Set only from a search result and then kept, so later tab changes still filter by it.
     */
    private String keyword;
    /**
     * Null or empty means no merchant filter; set by onCheckedChanged from the chosen tab.
     */
    private String merchantId;
    /**
     * Sent as start; the shown code leaves it at 0, so each request asks for the first 10 entries.
     */
    private int startLine = 0;
    /**
     * Filled in reply order; entry i backs radio child i + 1.
     */
    private List<MerchantBean> merchantBeanList = new ArrayList<>();
    private List<OilShopBean> oilShopBeanList = new ArrayList<>();


    @Override
    protected int setShowViewID() {
        return R.layout.activity_enjoy_add_oil;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvEnjoyLocation = (TextView) findViewById(R.id.tv_enjoy_location);
        tvEnjoyOilMeter = (TextView) findViewById(R.id.tv_enjoy_oil_meter);
        rvEnjoyOil = (RecyclerView) findViewById(R.id.rv_enjoy_oil);
        rgEnjoyOil = (RadioGroup) findViewById(R.id.rg_enjoy_oil);
        ivEnjoyOil = (ImageView) findViewById(R.id.iv_enjoy_oil);

        ivEnjoyOil.setOnClickListener(this);
        tvEnjoyLocation.setOnClickListener(this);
        rvEnjoyOil.setLayoutManager(new LinearLayoutManager(this));
        // 设置禁止滑动，这样滑动起来就平滑了
        rvEnjoyOil.setNestedScrollingEnabled(false);
        rgEnjoyOil.setOnCheckedChangeListener(this);

        bdLocation = getBdLocation();

        // Added before the first request so it is child 0, ahead of the merchant tabs that reply
        // appends.
        addRadioButton("离我最近", true);//先给个默认选项

        // false so this first reply builds the merchant tabs.
        initContentList(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_enjoy_location:
                Intent intent = new Intent(EnjoyAddOilActivity.this, OilSearchActivity.class);
                startActivityForResult(intent, ENJOYADDOIL_SEARCH);
                break;
        }
    }

    private void initContentList(final Boolean isSelectMerchant) {
        loadingDialog.show();
        // A TreeMap keeps the parameters ordered by key.
        Map<String, String> params = new TreeMap<>();
        String positionX = String.valueOf(bdLocation.getLongitude());
        String positionY = String.valueOf(bdLocation.getLatitude());
        params.put("positionX", positionX);//当前位置的经纬度
        params.put("positionY", positionY);//当前位置的经纬度
        params.put("start", String.valueOf(startLine));// 开始获取列表的位置
        params.put("fetchNum", String.valueOf(10));//获取列表的条数
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);//关键字搜索
        }
        if (!TextUtils.isEmpty(merchantId)) {
            params.put("merchantId", merchantId);//商户的id   点击右边的按钮  去请求右边的 =店舖
        }
        Log.i("123", "params.toString () == " + params.toString());
        NetTool.postNet(this, "100071", params, new IMNetCallBack() {
            @Override
            public void onSuccess(String netData) {
                Log.i("123", "123加油返回结果 --- " + netData);
                loadingDialog.dismiss();
                // Both lists are emptied before parsing, so each reply replaces the shown data
                // rather than adding to it.
                merchantBeanList.clear();
                oilShopBeanList.clear();
                try {
                    JSONObject object = new JSONObject(netData);
                    JSONArray merchantArray = object.getJSONArray("merchantList");
                    for (int i = 0; i < merchantArray.length(); i++) {
                        MerchantBean merchantBean = new Gson().fromJson(merchantArray.getJSONObject(i).toString(), MerchantBean.class);
                        merchantBeanList.add(merchantBean);
                        // Only the first load passes false; reloads from search or tabs pass true
                        // so tabs are not appended again.
                        if (!isSelectMerchant) {//判断是否是选择的商品
                            addRadioButton(merchantBean.getName(), false);
                        }
                    }
                    JSONArray shopArray = object.getJSONArray("shopList");
                    for (int i = 0; i < shopArray.length(); i++) {
                        OilShopBean shopBean = new Gson().fromJson(shopArray.getJSONObject(i).toString(), OilShopBean.class);
                        oilShopBeanList.add(shopBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A fresh adapter over the same list each time, so onItemClick positions index
                // oilShopBeanList directly.
                EnjoyOilListAdapter adapter = new EnjoyOilListAdapter(EnjoyAddOilActivity.this, oilShopBeanList);
                rvEnjoyOil.setAdapter(adapter);
                adapter.setOnItemClickListener(EnjoyAddOilActivity.this);
            }

            @Override
            public void onError(VolleyError error) {
                // A failed request only closes the dialog; the previous lists and adapter stay as
                // they were.
                loadingDialog.dismiss();
            }
        }, null);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, StoreDetailActivity.class);
        // The shop id is converted to a string and passed as the "shopId" extra.
        String id = String.valueOf(oilShopBeanList.get(position).getId());
        intent.putExtra("shopId", id);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only when both the request code and the search screen's result code match; data is
        // read without a null check.
        if (requestCode == ENJOYADDOIL_SEARCH && resultCode == OilSearchActivity.OILSEARCH_RESULT) {//获取返回的搜索关键字供加油接口使用
            keyword = data.getStringExtra("searchEntry");
            tvEnjoyLocation.setText(keyword);
            initContentList(true);//listView点击事件也去请求相同的数据 所以此处写true
        }
    }

    /**
     * Builds a tab with a transparent button drawable, so only its text shows. Margins are 10
     * pixels, and setTextSize with no unit is in sp. isFirst picks the highlight colour for the
     * default tab. No id is set here; RadioGroup assigns one to a child added without an id, which
     * onCheckedChanged compares against.
     */
    public void addRadioButton(String text, Boolean isFirst) {
        RadioButton radioButton = new RadioButton(this);//实例化一个RadioButton对象
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(10, 10, 10, 10);
        radioButton.setLayoutParams(layoutParams);
        radioButton.setText(text); //设置内容
        radioButton.setTextSize(14);//设置大小
        radioButton.setButtonDrawable(android.R.color.transparent); //去掉单选按钮
        radioButton.setGravity(Gravity.CENTER);
        radioButton.setBackground(null);
        if (isFirst) {
            radioButton.setTextColor(getResources().getColor(R.color.ping_bg));
        } else {
            radioButton.setTextColor(getResources().getColor(R.color.font_black));
        }

        rgEnjoyOil.addView(radioButton);// 将新radioButton添加到RadioGroup实例中去
    }

    @Override
    public void onCheckedChanged(RadioGroup group,
                                 @IdRes int checkedId) {
        // Recolours every child: ping_bg for the checked one and font_black for the rest. The list
        // is reloaded when the checked child is reached, filtered by its merchant (child i is
        // merchant i - 1; the first child, nearest, filters none).
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) group.getChildAt(i);
            if ((group.getCheckedRadioButtonId()) == radioButton.getId()) {
                radioButton.setTextColor(getColor(R.color.ping_bg));
                // For example, checking the third child (i = 2) sends
                // merchantBeanList.get(1).getNum(). Checking child 0 sets null, so the merchantId
                // parameter is left out.
                merchantId = i == 0 ? null : String.valueOf(merchantBeanList.get(i - 1).getNum());
                // true keeps the reply from appending the merchant tabs a second time.
                initContentList(true);//同样是请求相同的数据
            } else {
                radioButton.setTextColor(getColor(R.color.font_black));
            }
        }
    }
}
