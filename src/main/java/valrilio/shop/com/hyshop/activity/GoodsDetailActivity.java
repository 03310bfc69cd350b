/*
 * Shows one product fetched by id: main image, name, prices, label icons, tag chips, a horizontal
 * row of similar products and an HTML description in a WebView. initView reads the id from the
 * GOODS_KEY extra and finds the views; each onResume posts the request, and a successful reply is
 * parsed into goods, which initGoods spreads over the views. The click handlers and popups read
 * goods later, and the purchase buttons and both popup methods do nothing while it is null. The
 * two popups share the pop field and dim the window, which onDismiss undoes.
 */
package valrilio.shop.com.hyshop.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Priority;
import com.google.gson.Gson;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.adapter.ProductAttrAdapter;
import valrilio.shop.com.hyshop.adapter.ProductAttrTwoAdapter;
import valrilio.shop.com.hyshop.adapter.SimilarGoodsItemAdapter;
import valrilio.shop.com.hyshop.bean.AdvLabelBean;
import valrilio.shop.com.hyshop.bean.GoodsDetailBean;
import valrilio.shop.com.hyshop.bean.LabelItemBean;
import valrilio.shop.com.hyshop.bean.PicBean;
import valrilio.shop.com.hyshop.bean.SimilarGoodsItemBean;
import valrilio.shop.com.hyshop.dialog.ChoiceGoodsDialog;
import valrilio.shop.com.hyshop.net.IMNetCallBack;
import valrilio.shop.com.hyshop.net.ImageCacheUtil;
import valrilio.shop.com.hyshop.net.NetTool;
import valrilio.shop.com.hyshop.tool.MessageUtil;
import valrilio.shop.com.hyshop.tool.Tools;
import valrilio.shop.com.hyshop.view.BadgeView;
import valrilio.shop.com.hyshop.view.MyGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {
    /**
     * Extra name under which callers put the product id as a String; onItemClick uses it to open
     * this same screen for a similar product.
     */
    public static final String GOODS_KEY = "goods_key";
    private Button button;
    private View addCart;
    private View buyNow;
    private BadgeView badge;
    private View buyNoticeLL;//购买须知布局
    private MyGridView similarGoods;
    /**
     * Null until the first successful reply, then replaced by every later reply because onResume
     * fetches again.
     */
    private GoodsDetailBean goods;
    private LayoutInflater inflater;
    private String goodsId;
    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    //加入购物车的数量
    private int addNum = 0;
    private TextView tvGoodsCar;
    private WebView wbGoods;
    /**
     * Built once in initWebView and placed in front of the description in every page
     * getGoodsDetail loads.
     */
    private String linkCss;
    /**
     * Holds the popup shown most recently; the close buttons in both popup methods dismiss
     * whatever it holds when they are clicked.
     */
    private PopupWindow pop;//弹出窗口
    private ImageView ivYouFei;//标签-包邮
    private ImageView ivGoodsDetailCoupon;//标签-优惠券
    private TextView tvGoodsDetailCoupon;//标签-优惠券文字
    private LinearLayout llGoodsDetailCoupon;//布局-优惠券
    private ImageView ivGoodsDetailPoints;//标签-积分
    private TextView tvGoodsDetailPoints;//标签-积分文字
    private LinearLayout llGoodsDetailPoints;//布局-积分
    private LinearLayout llTags;//布局-标签
    private LinearLayout llBuyNeedKnow;//布局-购买须知帮助中心
    private LinearLayout llProductAttr;//布局-产品参数
    private LinearLayout llBottom;//布局-全局

    @Override
    protected int setShowViewID() {
        return R.layout.activity_new_goods_detail_version_one;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Read once here; getGoodsDetail sends this value as it is, null included when the extra
        // is absent.
        goodsId = getIntent().getStringExtra(GOODS_KEY);
        tvGoodsCar = (TextView) findViewById(R.id.tv_goods_car);
        tvGoodsCar.setOnClickListener(this);
        findViewById(R.id.iv_good_detail_left).setOnClickListener(this);
        button = (Button) findViewById(R.id.btn_msg);
        addCart = findViewById(R.id.add_cart);
        buyNow = findViewById(R.id.buy_now);
        addCart.setOnClickListener(this);
        buyNow.setOnClickListener(this);
        ivYouFei = (ImageView) findViewById(R.id.iv_youfei);
        llGoodsDetailCoupon = (LinearLayout) findViewById(R.id.ll_goods_detail_coupon);
        llGoodsDetailCoupon.setOnClickListener(this);
        ivGoodsDetailCoupon = (ImageView) findViewById(R.id.iv_goods_detail_coupon);
        tvGoodsDetailCoupon = (TextView) findViewById(R.id.tv_goods_detail_coupon);
        llGoodsDetailPoints = (LinearLayout) findViewById(R.id.ll_goods_detail_points);
        llGoodsDetailPoints.setOnClickListener(this);
        ivGoodsDetailPoints = (ImageView) findViewById(R.id.iv_goods_detail_points);
        tvGoodsDetailPoints = (TextView) findViewById(R.id.tv_goods_detail_points);
        llTags = (LinearLayout) findViewById(R.id.ll_tags);
        llTags.setOnClickListener(this);
        llProductAttr = (LinearLayout) findViewById(R.id.ll_product_detail_attr);
        llProductAttr.setOnClickListener(this);
        llBuyNeedKnow = (LinearLayout) findViewById(R.id.ll_buy_need_know);
        llBuyNeedKnow.setOnClickListener(this);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        // The views are only looked up here; the data request is made in onResume, which runs
        // after this, so every view is found before a reply can arrive.
        initGoodsViews();
        initWebView();
        addPoint();
    }

    private void initWebView() {
        wbGoods = (WebView) findViewById(R.id.wb_goods);
        WebSettings settings = wbGoods.getSettings();
        // Wide viewport with overview mode scales the loaded page to fit the view's width.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Images are stretched to the full width with proportional height, and the body gets 15px
        // side and top margins and a 45px font.
        linkCss = "<style type=\"text/css\"> img {" + "width:100%;height:auto;" + "}" + "body {" + "margin-right:15px;margin-left:15px;margin-top:15px;font-size:45px;" + "}" + "</style>";
    }

    private void initGoodsViews() {
        inflater = LayoutInflater.from(this);
        // One quarter of the screen width minus 60dp; on a 1080px screen where dip2px gives 180
        // for 60dp, size is (1080 - 180) / 4 = 225.
        size = (Tools.getScreenWidth(this) - Tools.dip2px(this, 60)) / 4;
        ivGoods = (ImageView) findViewById(R.id.iv_goods_detail);
        similarGoods = (MyGridView) findViewById(R.id.similar_goods);
        goodsName = (TextView) findViewById(R.id.goods_name);
        goodsPrice = (TextView) findViewById(R.id.goods_price);
        marketPrice = (TextView) findViewById(R.id.market_price);
        tag = (TagFlowLayout) findViewById(R.id.tag);
        buyNoticeLL = findViewById(R.id.buy_notice_ll);
        tagFlowLayout = (TagFlowLayout) findViewById(R.id.goods_tag);
        // The tag chips are display only.
        tagFlowLayout.setClickable(false);
        buyNoticeLL.setOnClickListener(this);
        similarGoods.setOnItemClickListener(this);
    }

    /**
     * 获取商品信息
     */
    private void getGoodsDetail() {
        // Both callbacks below dismiss this dialog, so it closes on success and on error.
        loadingDialog.show();
        Map<String, String> params = new HashMap<>();
        // The token is sent only when one exists, so the request still goes out when no user is
        // logged in.
        if (!TextUtils.isEmpty(getToken())) {
            params.put("token", getToken());
        }
        params.put("goodsId", goodsId);
        Log.i("123", "请求商品参数：goodsId=" + goodsId);
        NetTool.postNet(this, "100017", params, new IMNetCallBack() {
            @Override
            public void onSuccess(String netData) {
                loadingDialog.dismiss();
                Log.i("123", "获取商品信息：" + netData);
                Gson gson = new Gson();
                // A null parse result stops here, leaving whatever an earlier reply put on screen.
                goods = gson.fromJson(netData, GoodsDetailBean.class);
                if (goods == null)
                    return;
                initGoods();
                String content = goods.getContent();
                // The stylesheet goes inside a header element ahead of the content, which is
                // inserted unchanged.
                String html = "<html><header>" + linkCss + "</header>" + content + "</body></html>";
                // With a base URL the data is taken as it is, so a % or # in the content stays text.
                wbGoods.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            }

            @Override
            public void onError(VolleyError error) {
                loadingDialog.dismiss();
                // On failure goods keeps its previous value, so earlier data stays on screen and
                // in use by the click handlers.
                MessageUtil.showToast(GoodsDetailActivity.this, "请检查网络连接");
            }
        }, null);
    }

    private void initGoods() {
        if (goods != null)
            initBanner(goods.getPicList());//商品图片
        goodsName.setText(goods.getName());//商品名字
        // The price string must hold a whole number, which is divided by 100: "1999" shows 19.99
        // and "2000" shows 20.0.
        goodsPrice.setText(String.valueOf(Integer.parseInt(goods.getPrice()) / 100f));//商品价格
        // The market price is shown as received, with no division.
        marketPrice.setText("市场价：" + goods.getMarketPrice() + "RMB");
        if (goods.getSimilarList() != null)
            initSimilarGoods(goods.getSimilarList());//推荐列表

        // If getLabel() or an item in it throws, the catch skips the rest of the labels; the
        // product-parameter visibility below is set all the same.
        try {
            for(int i=0;i<goods.getLabel().size();i++){
                LabelItemBean labelItemBean = goods.getLabel().get(i);
                // Label types: 1 sets the free-shipping icon, 2 sets coupon text and icon only for
                // a logged-in user, 3 sets points text and icon; other types are ignored, and for
                // a repeated type the last label wins.
                if(labelItemBean.getLabType()==1){
                    //包邮
                    ImageCacheUtil.initPic(this,ivYouFei,labelItemBean.getIconUrl(),Priority.HIGH,null,getResources().getDrawable(R.drawable.mianyou));
                }

                if(labelItemBean.getLabType()==2&&haveLogin()){
                    //优惠券
                    tvGoodsDetailCoupon.setText(labelItemBean.getTextInfo());
                    ImageCacheUtil.initPic(this,ivGoodsDetailCoupon,labelItemBean.getIconUrl(),Priority.HIGH,getResources().getDrawable(R.drawable.youhuiquan),getResources().getDrawable(R.drawable.youhuiquan));
                }

                if(labelItemBean.getLabType()==3){
                    //积分
                    tvGoodsDetailPoints.setText(labelItemBean.getTextInfo());
                    ImageCacheUtil.initPic(this,ivGoodsDetailPoints,labelItemBean.getIconUrl(),Priority.HIGH,getResources().getDrawable(R.drawable.jifen),getResources().getDrawable(R.drawable.jifen));
                }
            }
        }catch (Exception e){
        }
        //如果没有产品参数则隐藏
        if(goods.getStandardList()==null||goods.getStandardList().size()==0){
            llProductAttr.setVisibility(View.GONE);
        }else{
            llProductAttr.setVisibility(View.VISIBLE);
        }

        //如果商品标签为null或者商品标签个数=0则隐藏
        if(goods.getAdvLabelList()==null||goods.getAdvLabelList().size()==0){
            llTags.setVisibility(View.GONE);
        }else{
            llTags.setVisibility(View.VISIBLE);
        }
        // The tag chips get a new adapter on every reply.
        setGoodsTag(goods.getAdvLabelList());
    }

    private void initBanner(List<PicBean> pics) {
        // Only the first picture is shown. Without pictures the image is left as it is.
        if (pics == null || pics.isEmpty())
            return;
        ImageCacheUtil.initPicNoCache(this, ivGoods, pics.get(0).getPicUrl());
    }

    /**
     * 相似商品推荐
     */
    private void initSimilarGoods(List<SimilarGoodsItemBean> similarList) {
        // Example for 3 items at density 2: the grid is 3 * 144 * 2 = 864px wide and each column
        // is 280px; each item reserves 144dp, its 140dp column plus 4dp.
        int size = similarList.size();
        int length = 140;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int gridviewWidth = (int) (size * (length + 4) * density);
        int itemWidth = (int) (length * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        similarGoods.setLayoutParams(params);
        similarGoods.setColumnWidth(itemWidth);
        similarGoods.setHorizontalSpacing(5);
        similarGoods.setStretchMode(GridView.NO_STRETCH);
        // One column per item keeps all similar products in a single row.
        similarGoods.setNumColumns(size);
        SimilarGoodsItemAdapter adapter = new SimilarGoodsItemAdapter(this, similarList);
        similarGoods.setAdapter(adapter);
    }

    //标签布局
    private TagFlowLayout tag;

    private TagFlowLayout tagFlowLayout;
    private int size;

    /**
     * Each chip is inflated from goods_lab_item using tag for layout parameters but not attached
     * to it; the flow layout adds the returned view.
     */
    public void setGoodsTag(final List<AdvLabelBean> advLabelBeanList) {
        tagFlowLayout.setAdapter(new TagAdapter<AdvLabelBean>(advLabelBeanList) {
            @Override
            public View getView(FlowLayout parent, int position, AdvLabelBean advLabelBean) {
                View item = inflater.inflate(R.layout.goods_lab_item, tag, false);
                TextView tvTags = (TextView) item.findViewById(R.id.tv_goods_detail_tag);
                ImageView ivTags = (ImageView) item.findViewById(R.id.iv_goods_detail_tag);
                tvTags.setText(advLabelBean.getTextInfo());
                // No placeholder or error image is given, so a failed load leaves the icon empty.
                ImageCacheUtil.initPic(GoodsDetailActivity.this, ivTags, advLabelBean.getIconUrl(), Priority.HIGH, null, null);

                return item;
            }
        });
    }

    private ImageView ivGoods;
    private TextView goodsName;
    private TextView goodsPrice;
    private TextView marketPrice;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_goods_car://购物车
                // Logged in opens the cart, otherwise the login screen.
                if (haveLogin()) {
                    Intent intent = new Intent();
                    intent.setClass(this, ShoppingCarActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, LoginAndRegisterActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.add_cart://加入购物车
                // Add-to-cart and buy-now open the same dialog with the loaded goods and token;
                // buy-now differs only by isBuyNow(true).
                if (checkLogin() && goods != null) {
                    ChoiceGoodsDialog choiceDialog = new ChoiceGoodsDialog(this, goods, getToken());
                    choiceDialog.show();
                }
                break;
            case R.id.buy_now://立即购买
                if (checkLogin() && goods != null) {
                    ChoiceGoodsDialog choiceDialog = new ChoiceGoodsDialog(this, goods, getToken());
                    choiceDialog.isBuyNow(true);
                    choiceDialog.show();
                }
                break;
            case R.id.iv_good_detail_left://返回
                finish();
                break;
            case R.id.ll_goods_detail_coupon://优惠券
                if(haveLogin()){
                    Intent intent = new Intent(this, CouponActivity.class);
                    // The logged-in user's mobile number from getUserInfo is appended as a query
                    // parameter.
                    String url = "https://coupon.example/card-package/memberMobileCoupon.do?mobile=" + getUserInfo().getMobile() + "&channel=APP";
                    intent.putExtra("isShowTwo", true);
                    intent.putExtra("coupon_url", url);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(this, LoginAndRegisterActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_goods_detail_points://积分
                // PopWindow compares this exact string to choose its points layout.
                PopWindow("商品积分");
                break;
            case R.id.ll_tags://标签
                showProductPopWindow(1);
                break;
            case R.id.ll_product_detail_attr://商品参数
                showProductPopWindow(2);
                break;
            case R.id.ll_buy_need_know://购买须知
                PopWindow("购买须知");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume refreshes the screen after returning from login or the cart, so
        // the login-only coupon label can appear.
        getGoodsDetail();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(this, GoodsDetailActivity.class);
        // The grid's adapter was built from goods' similar list, so position indexes the same item
        // whose id opens a new detail screen.
        intent.putExtra(GOODS_KEY, String.valueOf(goods.getSimilarList().get(position).getGoodsId()));
        startActivity(intent);
    }

    /**
     * A title equal to "商品积分" shows the points layout; any other title shows that title with
     * ruleInfo rendered as HTML.
     */
    private void PopWindow( String title) {
        if (goods == null)
            return;
        View view = LayoutInflater.from(this).inflate(R.layout.attr_popwindow, null);

        Button btAttr = (Button) view.findViewById(R.id.bt_attr);
        btAttr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        LinearLayout llPopPoints = (LinearLayout) view.findViewById(R.id.ll_pop_points);
        LinearLayout llPopContent = (LinearLayout) view.findViewById(R.id.ll_pop_content);
        if(title.equals("商品积分")){
            llPopPoints.setVisibility(View.VISIBLE);
            llPopContent.setVisibility(View.GONE);
            ImageView ivPopPoints = (ImageView) view.findViewById(R.id.iv_pop_points);
            TextView tvPopPoints = (TextView) view.findViewById(R.id.tv_pop_points);
            // The label list is null-checked on each pass; if several labels have type 3, the last
            // one fills the popup.
            for(int i=0;goods.getLabel()!=null&&i<goods.getLabel().size();i++){
                if(goods.getLabel().get(i).getLabType()==3){
                    tvPopPoints.setText(goods.getLabel().get(i).getTextInfo());
                    ImageCacheUtil.initPic(this,ivPopPoints,goods.getLabel().get(i).getIconUrl(),Priority.HIGH,this.getResources().getDrawable(R.drawable.jifen),this.getResources().getDrawable(R.drawable.jifen));
                }
            }
        }else{
            llPopPoints.setVisibility(View.GONE);
            llPopContent.setVisibility(View.VISIBLE);
            TextView tvPopTitle = (TextView) view.findViewById(R.id.tv_pop_title);
            tvPopTitle.setText(title);
            TextView textView = (TextView) view.findViewById(R.id.tv_attr);
            textView.setText(Html.fromHtml(goods.getRuleInfo()));
        }


        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;
        // Full screen width and 7/10 of the height, using integer arithmetic: on a 1920px-tall
        // screen the popup is 1344px tall.
        pop = new PopupWindow(view, w_screen, h_screen * 7 / 10);
        pop.setBackgroundDrawable(getResources().getDrawable(R.color.gray));//设置背景
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.mypopwindow_anim_style);
        // The background is dimmed as the popup opens; the dismiss listener set below brings it
        // back to 1 on any kind of dismissal.
        setBackgroundAlpha(0.5f);
        pop.showAtLocation(llBottom, Gravity.BOTTOM, 0, 0);
        pop.setOnDismissListener(this);
    }

    /**
     * 标签或参数弹出窗口
     * @param type 1-标签 2-产品参数
     */
    public void showProductPopWindow(int type){
        if (goods == null)
            return;
        View view = LayoutInflater.from(this).inflate(R.layout.product_popwindow, null);

        TextView title = (TextView) view.findViewById(R.id.tv_pop_title);

        RecyclerView rcProductAttr = (RecyclerView) view.findViewById(R.id.rc_product_attr);
        rcProductAttr.setLayoutManager(new LinearLayoutManager(this));
        // Type 1 lists the tag labels under one title, type 2 the product parameters under
        // another; any other value shows an empty list with no title text set.
        if(type==1){
            ProductAttrAdapter attrAdapter = new ProductAttrAdapter(this, goods.getAdvLabelList());
            rcProductAttr.setAdapter(attrAdapter);
            attrAdapter.notifyDataSetChanged();
            title.setText("基础服务");
        }else if(type==2){
            ProductAttrTwoAdapter attrTwoAdapter = new ProductAttrTwoAdapter(this, goods.getStandardList());
            rcProductAttr.setAdapter(attrTwoAdapter);
            attrTwoAdapter.notifyDataSetChanged();
            title.setText("产品参数");
        }
        Button btAttr = (Button) view.findViewById(R.id.bt_attr);
        btAttr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;
        // Same size, background and dimming as PopWindow, so both popups look and close alike.
        pop = new PopupWindow(view, w_screen, h_screen * 7 / 10);
        pop.setBackgroundDrawable(getResources().getDrawable(R.color.gray));//设置背景
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.mypopwindow_anim_style);
        setBackgroundAlpha(0.5f);
        pop.showAtLocation(llBottom, Gravity.BOTTOM, 0, 0);
        pop.setOnDismissListener(this);
    }

    @Override
    public void onDismiss() {
        // Restores full opacity after either popup closes.
        setBackgroundAlpha(1f);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of this activity's window; the popup is shown in its own window, so
        // only the screen behind it fades.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    public void addPoint() {
        // The badge is attached to button. initView calls this before any addCarNum, which needs
        // badge to be set.
        badge = new BadgeView(this, button);

        badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);//显示位置
        badge.setTextColor(Color.WHITE);//字体颜色
        badge.setBadgeBackgroundColor(getResources().getColor(R.color.border_red));
        badge.setTextSize(9);//字体大小
        badge.setBadgeMargin(45, 0);
    }

    public void addCarNum(String num) {
        // The string must parse as an int; adding "2" and then "3" shows 5, and a non-numeric
        // string throws NumberFormatException before the badge changes.
        addNum += Integer.parseInt(num);
        badge.setText(String.valueOf(addNum));
        badge.show();
    }
}
