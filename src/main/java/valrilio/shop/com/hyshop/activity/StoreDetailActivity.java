/*
 * Shows one fuel store's detail page. initView binds the views and reads the shop id and discount
 * text and icon from the launching Intent. Every onResume posts request "100052" for that shop,
 * and the success callback parses the reply into oilShopStoreBean. That callback then fills the
 * name, hours, header background, coupon list, label list and map marker, and finally starts a
 * reverse geocode whose callback writes the address line. The click handlers read
 * oilShopStoreBean, so they act on the last loaded reply, and label details open in a bottom
 * PopupWindow that dims the window until onDismiss restores it.
 */
package valrilio.shop.com.hyshop.activity;

import android.content.Intent;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.adapter.ShopAttrAdapter;
import valrilio.shop.com.hyshop.adapter.ShopCouponAdapter;
import valrilio.shop.com.hyshop.bean.AdvLabelBean;
import valrilio.shop.com.hyshop.bean.OilShopStoreBean;
import valrilio.shop.com.hyshop.net.IMNetCallBack;
import valrilio.shop.com.hyshop.net.ImageCacheUtil;
import valrilio.shop.com.hyshop.net.NetTool;
import valrilio.shop.com.hyshop.tool.MessageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加油门店详情
 */
public class StoreDetailActivity extends BaseActivity implements OnGetGeoCoderResultListener, BaseQuickAdapter.OnItemClickListener, PopupWindow.OnDismissListener {

    /**
     * Intent extra key for the shop id; initView reads it, and its value is sent as the "shopId"
     * request parameter.
     */
    public static final String SHOPID = "shopId";

    /**
     * Intent extra keys for the quick-discount text and icon URL, shown in tvOilShopDesc and
     * ivOilShopQuick.
     */
    public static final String DISCOUNT_DESC = "discount_desc";
    public static final String DISCOUNT_ICON = "discount_icon";
    private ImageView ivStoreDetailLeft;
    private ImageView ivStoreDetailRight;
    private LinearLayout llOilStoreTop;
    private TextView tvOilStoreName;
    private TextView tvTime;
    private LinearLayout ll_nav;
    /**
     * Taken from the SHOPID extra; passed to the request, the coupon adapter and the buy screen.
     */
    private String shopId;
    private ImageView ivOilShopQuick;
    private TextView tvOilShopDesc;
    private Button btOilShopBuy;
    private RecyclerView rcShopDetail;
    private TextView tvOilStoreGuideAddress;

    //闪汇详情
    private TextView tvShanHui;
    private ImageView ivShanHui;
    private TextView tvShanhuiDetail;
    private RecyclerView rcDianziquan;
    private LinearLayout llShan;

    /**
     * Reverse geocoder created in initView and released in onDestroy; its replies arrive in
     * onGetReverseGeoCodeResult.
     */
    private GeoCoder mSearch;
    private MapView mapOil;
    /**
     * Stays null until the first successful reply and is replaced on each reload; the nav and buy
     * clicks check it for null before use.
     */
    private OilShopStoreBean oilShopStoreBean;
    /**
     * Holds the popup shown most recently, so its close button can dismiss it.
     */
    private PopupWindow pop;
    /**
     * Anchor for showAtLocation; with Gravity.BOTTOM and offsets 0,0 only its window is used, not
     * its position.
     */
    private View llBottom;
    /**
     * Stays null while no user is logged in, and in that state any coupon URL built from it is
     * never opened.
     */
    private String mobile;
    private LinearLayout tvNav;

    @Override
    protected int setShowViewID() {
        return R.layout.activity_store_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Only a logged-in user has a mobile; otherwise the field keeps its previous value.
        if(haveLogin()){
            mobile = getUserInfo().getMobile();
        }

        ivStoreDetailLeft = (ImageView) findViewById(R.id.iv_store_detail_left);
        ivStoreDetailRight = (ImageView) findViewById(R.id.iv_store_detail_right);
        llOilStoreTop = (LinearLayout) findViewById(R.id.ll_oil_store_top);
        tvOilStoreName = (TextView) findViewById(R.id.tv_oil_store_name);
        tvOilStoreGuideAddress = (TextView) findViewById(R.id.tv_oil_store_guide_address);
        ll_nav = (LinearLayout) findViewById(R.id.ll_nav);
        btOilShopBuy = (Button) findViewById(R.id.bt_oil_shop_buy);
        mapOil = (MapView) findViewById(R.id.map_oil);
        tvNav = (LinearLayout) findViewById(R.id.tv_nav);
        // tv_nav and ll_nav both run the same navigation code in onClick.
        tvNav.setOnClickListener(this);

        String dis_desc = getIntent().getStringExtra(DISCOUNT_DESC);
        String dis_icon = getIntent().getStringExtra(DISCOUNT_ICON);

        ivOilShopQuick = (ImageView) findViewById(R.id.iv_oil_shop_quick);
        tvOilShopDesc = (TextView) findViewById(R.id.tv_oil_shop_desc);
        ImageCacheUtil.initPic(this, ivOilShopQuick, dis_icon, Priority.HIGH, getDrawable(R.drawable.quick_discount), getDrawable(R.drawable.quick_discount));
        tvOilShopDesc.setText(dis_desc);

        rcShopDetail = (RecyclerView) findViewById(R.id.rc_shop_detail);
        rcShopDetail.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling off lets the list scroll with the enclosing page, and making it not
        // focusable stops it pulling the scroll position to itself when filled.
        rcShopDetail.setNestedScrollingEnabled(false);
        rcShopDetail.setFocusable(false);

        ivStoreDetailLeft.setOnClickListener(this);
        ivStoreDetailRight.setOnClickListener(this);

        tvShanHui = (TextView) findViewById(R.id.tv_shop_shanhui);
        ivShanHui = (ImageView) findViewById(R.id.iv_shop_shanhui);
        tvShanhuiDetail = (TextView) findViewById(R.id.tv_shanhui_detail);

        llShan = (LinearLayout) findViewById(R.id.ll_shan);
        rcDianziquan = (RecyclerView) findViewById(R.id.rc_dianziquan);
        rcDianziquan.setLayoutManager(new LinearLayoutManager(this));
        rcDianziquan.setNestedScrollingEnabled(false);
        rcDianziquan.setFocusable(false);
        tvTime = (TextView) findViewById(R.id.tv_yingye_time);

        ll_nav.setOnClickListener(this);
        btOilShopBuy.setOnClickListener(this);
        // A missing extra leaves shopId null, and TreeMap accepts that null as the parameter
        // value.
        shopId = getIntent().getStringExtra(SHOPID);

        // 初始化逆地理编码组件
        mSearch = GeoCoder.newInstance();
        // The listener is registered here, before onResume can reach reverseGeoCode in initData.
        mSearch.setOnGetGeoCodeResultListener(this);
        llBottom = findViewById(R.id.ll_bottom);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Baidu's MapView needs the host's resume, pause and destroy forwarded to it.
        mapOil.onResume();
        // The mobile is read again, for a user who logged in from this page.
        if (haveLogin()) {
            mobile = getUserInfo().getMobile();
        }
        // Runs on every resume, not only the first, so returning from login or a purchase reloads
        // the store.
        initData();
    }

    @Override
    protected void onPause() {
        mapOil.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mSearch.destroy();
        mapOil.onDestroy();
        super.onDestroy();
    }

    private void initData() {
        // Both network callbacks dismiss this dialog first.
        loadingDialog.show();
        //创建集合对象(TreeMap按照键Key进行自然排序)
        Map<String, String> params = new TreeMap<>();
        params.put("shopId", shopId);
        // An anonymous user sends shopId alone.
        if (!TextUtils.isEmpty(getToken())) {
            params.put("token", getToken());
        }

        Log.i("123", "门店详情请求参数：shopId=" + shopId);

        NetTool.postNet(this, "100052", params, new IMNetCallBack() {
            // Field of this callback instance; each initData call creates a new callback, so it
            // starts as null for every load.
            private String url;

            @Override
            public void onError(VolleyError error) {
                loadingDialog.dismiss();
                MessageUtil.showToast(StoreDetailActivity.this, "请检查网络连接");
            }

            @Override
            public void onSuccess(String netData) {
                loadingDialog.dismiss();

                Log.i("123", "门店返回结果 -- " + netData);

                try {
                    JSONObject object = new JSONObject(netData);
                    Gson gson = new Gson();

                    oilShopStoreBean = gson.fromJson(object.toString(), OilShopStoreBean.class);
                    // getJSONArray throws JSONException when picList is absent, which skips all
                    // the filling below as well as the geocode.
                    JSONArray array = object.getJSONArray("picList");

                    // Each pass overwrites url, so for a three-entry picList url ends as the third
                    // picUrl; an empty list leaves it null.
                    for (int i = 0; i < array.length(); i++) {
                        url = array.getJSONObject(i).getString("picUrl");
                    }

                    tvOilStoreName.setText(oilShopStoreBean.getShopName());
                    tvTime.setText("营业时间：" + oilShopStoreBean.getTimeScope());
                    // The loaded image becomes the header's background rather than an ImageView's
                    // content; the memory cache stays on, but nothing is written to or read from
                    // the disk cache.
                    Glide
                            .with(StoreDetailActivity.this)
                            .load(url)
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(new SimpleTarget<GlideDrawable>() {
                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {//加载完成的图片设为顶部背景
                                    llOilStoreTop.setBackground(resource);
                                }
                            });

                    // With no vouchers, the 闪汇 panel is shown in place of the coupon list.
                    if (oilShopStoreBean.getVoucherList() == null || oilShopStoreBean.getVoucherList().size() == 0) {
                        llShan.setVisibility(View.VISIBLE);
                        rcDianziquan.setVisibility(View.GONE);
                    } else {
                        llShan.setVisibility(View.GONE);
                        rcDianziquan.setVisibility(View.VISIBLE);
                        // The adapter gets the login state at load time; because initData reruns
                        // on resume, it is rebuilt after the user logs in.
                        ShopCouponAdapter shopCouponAdapter = new ShopCouponAdapter(StoreDetailActivity.this, oilShopStoreBean.getVoucherIconUrl(), oilShopStoreBean.getVoucherList(), haveLogin(), shopId);
                        rcDianziquan.setAdapter(shopCouponAdapter);
                    }

                    List<AdvLabelBean> advLabelBeanList = oilShopStoreBean.getAdvLabelList();
                    for (int i = 0; i < advLabelBeanList.size(); i++) {
                        AdvLabelBean advLabelBean = advLabelBeanList.get(i);
                        // A label whose text is exactly "闪汇买单" fills the 闪汇 panel and is removed,
                        // so rcShopDetail does not list it again.
                        if (advLabelBean.getTextInfo().equals("闪汇买单")) {
                            tvShanHui.setText(advLabelBean.getTextInfo());
                            ImageCacheUtil.initPic(StoreDetailActivity.this, ivShanHui, advLabelBean.getIconUrl(), Priority.HIGH, getResources().getDrawable(R.drawable.quick_discount), getResources().getDrawable(R.drawable.quick_discount));
                            String text = advLabelBean.getFullTextInfo();
                            // CRLF pairs become <br /> because Html.fromHtml folds raw line breaks
                            // into spaces.
                            text = text.replace("\r\n", "<br />");
                            text = text.replace(" ", " ");
                            tvShanhuiDetail.setText(Html.fromHtml(text));
                            advLabelBeanList.remove(i);
                        }
                    }

                    // The adapter receives the list after that removal.
                    ShopAttrAdapter shopAttrAdapter = new ShopAttrAdapter(StoreDetailActivity.this, advLabelBeanList, haveLogin());
                    rcShopDetail.setAdapter(shopAttrAdapter);
                    shopAttrAdapter.setOnItemClickListener(StoreDetailActivity.this);

                    // 获取地图控制器
                    BaiduMap baiduMap = mapOil.getMap();

                    List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();

                    // yPosition is used as latitude and xPosition as longitude, matching
                    // LatLng(latitude, longitude).
                    LatLng storePoint = new LatLng(oilShopStoreBean.getyPosition(), oilShopStoreBean.getxPosition());

                    BitmapDescriptor bitmap = BitmapDescriptorFactory
                            .fromResource(R.drawable.zhongshiyou);
                    //构建MarkerOption，用于在地图上添加Marker
                    OverlayOptions option = new MarkerOptions()
                            .position(storePoint)
                            .icon(bitmap);
                    //在地图上添加Marker，并显示
                    overlays.add(option);
                    baiduMap.addOverlays(overlays);

                    // Centres the map on the store at zoom level 17.
                    MapStatus mMapStatus = new MapStatus.Builder()
                            .target(storePoint)
                            .zoom(17)
                            .build();
                    //定义MapStatusUpdate对象，以经纬度更新地图
                    MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                            .newMapStatus(mMapStatus);

                    //改变地图状态
                    baiduMap.setMapStatus(mMapStatusUpdate);

                    // Started last, after oilShopStoreBean is assigned, so the fallback in
                    // onGetReverseGeoCodeResult can read its fields.
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                            .location(storePoint));
                } catch (JSONException e) {
                    // Parse errors are only logged; the dialog was already dismissed at the top of
                    // onSuccess.
                    e.printStackTrace();
                }

            }
        }, null);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_store_detail_left://返回

                finish();
                break;
            case R.id.iv_store_detail_right: //电子券

                // A logged-in user goes to the coupon page with isShowTwo false; anyone else goes
                // to the login screen.
                if (haveLogin()) {
                    Intent intent = new Intent(StoreDetailActivity.this, CouponActivity.class);
                    intent.putExtra("isShowTwo", false);
                    // mobile is read in initView and on each resume, only when logged in. The URL
                    // embeds whatever value it held then.
                    String url = "https://h5.coupon.example/card-package/memberMobileCoupon.do?mobile=" + mobile + "&channel=APP";
                    intent.putExtra("coupon_url", url);

                    startActivity(intent);
                } else {
                    Intent intent = new Intent(StoreDetailActivity.this, LoginAndRegisterActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.ll_nav: //导航
                // Does nothing until the store reply has loaded.
                if (oilShopStoreBean != null) {
                    LatLng endLatLng = new LatLng(oilShopStoreBean.getyPosition(), oilShopStoreBean.getxPosition());
                    String shopName = oilShopStoreBean.getShopName();
                    startNav(endLatLng, shopName);
                }

                break;
            case R.id.bt_oil_shop_buy: //买单
                if (haveLogin()) {
                    // Like navigation, buying needs the store response; until then it does nothing.
                    if (oilShopStoreBean == null) break;
                    //跳转到加油买单界面
                    Intent intent = new Intent(this, QuickDiscountActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("shopName", oilShopStoreBean.getShopName());
                    intent.putExtra("discount", oilShopStoreBean.getDiscount());
                    // goodsId is sent as a String, whatever type the bean holds it in.
                    intent.putExtra("goodsId", String.valueOf(oilShopStoreBean.getGoodsId()));
                    intent.putExtra("shopId", shopId);
                    startActivity(intent);
                } else {
                    MessageUtil.showToast(this, "请先登陆");
                    startActivity(new Intent(this, LoginAndRegisterActivity.class));
                }

                break;
            case R.id.tv_nav: //导航
                if (oilShopStoreBean != null) {
                    LatLng endLatLng = new LatLng(oilShopStoreBean.getyPosition(), oilShopStoreBean.getxPosition());
                    String shopName = oilShopStoreBean.getShopName();
                    startNav(endLatLng, shopName);
                }

                break;
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // On a null result or any error code, the address is built from the reply's province,
        // city, district and street fields joined with no separator.
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            tvOilStoreGuideAddress.setText(oilShopStoreBean.getProName() + oilShopStoreBean.getCityName() + oilShopStoreBean.getDisName() + oilShopStoreBean.getAddress());
            return;
        }
        tvOilStoreGuideAddress.setText(reverseGeoCodeResult.getAddress());
    }

    /**
     * The route starts at the location returned by getBdLocation, with its address string as the
     * start name, and ends at the given point; openBaiduMapNavi hands the route to Baidu Map
     * navigation.
     */
    public void startNav(LatLng endPoint, String endName) {

        // 构建导航起终点参数对象
        BDLocation bdLocation = getBdLocation();
        LatLng startPoint = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());

        NaviParaOption para = new NaviParaOption()
                .startPoint(startPoint).endPoint(endPoint)
                .startName(bdLocation.getAddrStr()).endName(endName);

        BaiduMapNavigation.openBaiduMapNavi(para, this);

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The tapped label is looked up by position in the bean's label list. Its text is matched
        // against substrings in order and the first match wins: a text containing both "券可用" and
        // "闪汇买单" opens coupons. A text matching none of them does nothing.
        AdvLabelBean advLabelBean = oilShopStoreBean.getAdvLabelList().get(position);
        if (advLabelBean.getTextInfo().contains("券可用")) {
            if (haveLogin()) {

                Intent intent = new Intent(StoreDetailActivity.this, CouponActivity.class);
                // This is the only path that opens the coupon page with isShowTwo true; the header
                // coupon button passes false.
                intent.putExtra("isShowTwo", true);
                String url = "https://h5.coupon.example/card-package/memberMobileCoupon.do?mobile=" + mobile + "&channel=APP";
                intent.putExtra("coupon_url", url);

                startActivity(intent);
            } else {
                Intent intent = new Intent(StoreDetailActivity.this, LoginAndRegisterActivity.class);
                startActivity(intent);
            }
        } else if (advLabelBean.getTextInfo().contains("消费得积分")) {
            PopWindow("消费积分", advLabelBean);
        } else if (advLabelBean.getTextInfo().contains("100%积分抵扣")) {
            PopWindow("积分抵扣详情", advLabelBean);
        } else if (advLabelBean.getTextInfo().contains("可与门店优惠同享")) {
            PopWindow("优惠同享", advLabelBean);
        } else if (advLabelBean.getTextInfo().contains("闪汇买单")) {
            PopWindow("闪汇买单", advLabelBean);
        }
    }

    /**
     * Inflates a new popup on every call and stores it in pop; the close button dismisses
     * whichever popup pop holds when tapped.
     */
    private void PopWindow(String title, AdvLabelBean advLabelBean) {
        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.pop_item_quick, null);
        Button btAttr = (Button) contentView.findViewById(R.id.bt_attr);
        btAttr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        TextView tvPopTitle = (TextView) contentView.findViewById(R.id.tv_pop_title);
        tvPopTitle.setText(title);
        tvPopTitle.setVisibility(View.VISIBLE);

        ImageView ivAttrs = (ImageView) contentView.findViewById(R.id.iv_attrs);
        // Both fallback drawables are passed as null here, unlike the header icons.
        ImageCacheUtil.initPic(this, ivAttrs, advLabelBean.getIconUrl(), Priority.HIGH, null, null);

        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_attrs_title);
        tvTitle.setText(advLabelBean.getTextInfo());

        TextView tvContent = (TextView) contentView.findViewById(R.id.tv_attrs_content);
        // The full text is shown as HTML as is, without the CRLF to <br /> change made for the 闪汇
        // panel.
        tvContent.setText(Html.fromHtml(advLabelBean.getFullTextInfo()));

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;
        // 设置SelectPicPopupWindow的View
        pop = new PopupWindow(contentView, w_screen,
                h_screen * 7 / 10);
        // 设置SelectPicPopupWindow弹出窗体的背景
        pop.setBackgroundDrawable(getResources().getDrawable(R.color.gray));

        // Outside touches close the popup because a background drawable is also set.
        pop.setOutsideTouchable(true);
        // 设置SelectPicPopupWindow弹出窗体动画效果
        pop.setAnimationStyle(R.style.mypopwindow_anim_style);

        //设置背景色（设置阴影）
        setBackgroundAlpha(0.5f);

        //设置Popupwindow显示位置（从底部弹出）
        pop.showAtLocation(llBottom, Gravity.BOTTOM, 0, 0);
        // The listener is only called on dismissal, so setting it after showing still catches
        // every close.
        pop.setOnDismissListener(this);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Alpha is a window attribute, so it affects the whole activity and not just one view.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onDismiss() {
        // Restores full opacity after any popup closes, whether by its button or an outside touch.
        setBackgroundAlpha(1f);
    }

}
