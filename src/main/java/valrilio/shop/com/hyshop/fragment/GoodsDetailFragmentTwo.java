/*
 * Shows a product's long description as HTML. initView enables JavaScript, wide viewport and
 * overview mode on the WebView, builds a style block and posts goodsId, so setGoodsId must be
 * called first. On success the reply is parsed and its content is put after the style block and
 * loaded into the WebView. A failed request is ignored and leaves the WebView empty.
 */
package valrilio.shop.com.hyshop.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.activity.GoodsDetailActivity;
import valrilio.shop.com.hyshop.bean.GoodsDetailBean;
import valrilio.shop.com.hyshop.net.IMNetCallBack;
import valrilio.shop.com.hyshop.net.NetTool;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品详情-2
 */
public class GoodsDetailFragmentTwo extends BaseFragment {
    /*
        商品详情
     */
    private WebView wbGoods;
    /**
     * Style block placed before every loaded description. It scales images to full width while
     * keeping their ratio, gives the body 15px margins on the left, right and top, and sets text
     * to 45px.
     */
    private String linkCss; //内容样式

    private String goodsId;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    private GoodsDetailActivity activity;
    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    protected int setShowViewID() {
        return R.layout.fragment_goods_detail_two;
    }

    @Override
    protected void initView(View view) {
        activity = (GoodsDetailActivity) getActivity();
        wbGoods = (WebView) view.findViewById(R.id.wb_goods);
        WebSettings wsSettings = wbGoods.getSettings();
        wsSettings.setJavaScriptEnabled(true);
        // Wide viewport with overview mode lets the page lay out at its own width and then zoom
        // out to fit the screen.
        wsSettings.setUseWideViewPort(true);
        wsSettings.setLoadWithOverviewMode(true);
        linkCss = "<style type=\"text/css\"> img {" +
                "width:100%;" +
                "height:auto;" +
                "}" +
                "body {" +
                "margin-right:15px;" +
                "margin-left:15px;" +
                "margin-top:15px;" +
                "font-size:45px;" +
                "}" +
                "</style>";

        getGoodsDetail();
    }

    /**
     * 获取商品详情
     */
    private void getGoodsDetail() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("goodsId", goodsId);

        NetTool.postNet(activity, "100017", params, new IMNetCallBack() {
            @Override
            public void onSuccess(String netData) {
                Log.i("123", "获取商品详情信息：" + netData);
                Gson gson = new Gson();
                GoodsDetailBean goods = gson.fromJson(netData, GoodsDetailBean.class);
                String content = goods.getContent();
                // The server content is appended after the style and must be an HTML fragment. It
                // is loaded as plain UTF-8 text/html, so '%' and '#' in it stay as they are.
                String html = "<html><header>" + linkCss + "</header>" +content + "</body></html>";
                // With a null base URL the page loads as about:blank, so relative links and image
                // paths in the content have nothing to resolve against.
                wbGoods.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            }

            @Override
            public void onError(VolleyError error) {

            }
        }, null);
    }
}
