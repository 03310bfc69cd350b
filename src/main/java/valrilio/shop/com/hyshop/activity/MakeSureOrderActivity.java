/*
 * Shows an order confirmation screen built from an OrderDetailBean passed in the launching intent,
 * and lets the user pick an address, a coupon and a points deduction before placing the order.
 * initView reads the bean and then fills the coupon, address, price and goods areas in that order.
 * payAmount holds the total after any coupon, and is shared by initCoupon, onActivityResult and
 * the points checkbox handler. orderAmount keeps the undiscounted total, so a new coupon choice
 * can start again from it. Amounts are kept in hundredths and divided by 100 for display.
 * makeOrder posts the chosen address, coupon id and points flag, and on a returned order id opens
 * ChoicePayActivity and closes this screen.
 */
package valrilio.shop.com.hyshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.bean.CouponBean;
import valrilio.shop.com.hyshop.bean.MakeSureGoodsListBean;
import valrilio.shop.com.hyshop.bean.OrderAddressBean;
import valrilio.shop.com.hyshop.bean.OrderDetailBean;
import valrilio.shop.com.hyshop.bean.OrderDetailGoodsBean;
import valrilio.shop.com.hyshop.bean.OrderDetailMerBean;
import valrilio.shop.com.hyshop.bean.OrderDetailPicBean;
import valrilio.shop.com.hyshop.bean.OrderDetailSumBean;
import valrilio.shop.com.hyshop.bean.PayOrderIdBean;
import valrilio.shop.com.hyshop.bean.event.ChoiceAddressEventBean;
import valrilio.shop.com.hyshop.net.IMNetCallBack;
import valrilio.shop.com.hyshop.net.ImageCacheUtil;
import valrilio.shop.com.hyshop.net.NetTool;
import valrilio.shop.com.hyshop.tool.MessageUtil;
import valrilio.shop.com.hyshop.tool.QuickPayComparator;
import valrilio.shop.com.hyshop.tool.SharedPrefsUtil;
import valrilio.shop.com.hyshop.tool.Tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the checkbox listener so the points checkbox reports to onCheckedChanged. Views
 * registered with setOnClickListener(this) reach onClick, which overrides an inherited method.
 */
public class MakeSureOrderActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    // TV
    private TextView addressName , addressPhone, addressDetail, groupName, goodsTotalNumber;
    private TextView sendTime, totalPrice, payButton;
    private TextView postPrice, totalPriceTwo, postPriceTwo;
    private TextView tvShiwuUseCoupon,tvCoupon, tvShiwuPointsValue, tvJifenDikou, tvYoufeiDikou, tvNeedPay;
    // EV
    private CheckBox ckShiwuPoint;// 使用积分抵扣
    // IV
    // RL
    private RelativeLayout llCoupon, rlShiWuPoint;// 使用优惠券
    //View
    private View myAddressLL,moreLL;
    //LinearLayout
    private LinearLayout moreImageLL;

    private TextView goodsItemName, goodsItemDesc, goodsItemPrice, goodsItemNumber;
    private OrderDetailBean orderDetail;
    private OrderAddressBean currentOrderAddress;
    /**
     * payAmount never includes the points deduction; onCheckedChanged only displays the reduced
     * figure, so unchecking can restore the total from payAmount unchanged. usePoint is the
     * deduction last computed while the box was checked, and makeOrder sends it as pointNum.
     */
    private float payAmount,orderAmount,usePoint;// 实际需要支付价格,订单原价,使用的积分
    private LinearLayout singleLL;
    private TextView noAddressTV;
    private int usePointFlag;// 使用积分标记 1 使用 2 不使用
    public static final String GET_DATA = "get_data";
    /**
     * Id of the coupon currently applied, where 0 means none. makeOrder omits ticketId when it is
     * 0, and UseCouponActivity receives it to mark the current choice.
     */
    private int selectId = 0;
    /**
     * Only results carrying this request code and result code 1 are handled in onActivityResult.
     */
    private static final int  COUPON_REQUESTCODE = 2;
    /**
     * Side length in pixels of each thumbnail in the multi-goods row, computed once in initView
     * and used by initMoreGoods.
     */
    private int size;
    @Override
    protected int setShowViewID() {
        return R.layout.activity_make_sure_order_layout;
    }

    /**
     * Parses the total price string as a float into both payAmount and orderAmount, so both start
     * equal before any coupon is applied.
     */
    private void initData(){
        Serializable data = null;
        data = getIntent().getSerializableExtra(MakeSureOrderActivity.GET_DATA);
        if (data == null){
            finish();
        }
        orderDetail = (OrderDetailBean) data;
        payAmount = Float.parseFloat(orderDetail.getTotalPrice());
        orderAmount = Float.parseFloat(orderDetail.getTotalPrice());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        eventBus = EventBus.getDefault();
        initData();
        // Four thumbnails share the width left after 130 dip. For example, if getScreenWidth
        // returns 1080 and dip2px returns 390, then size = 690 / 4 = 172 (integer division).
        size = (Tools.getScreenWidth(this) - Tools.dip2px(this, 130)) / 4;
        initTitle();
        singleLL = (LinearLayout) findViewById(R.id.single_ll);
        moreLL = findViewById(R.id.more_ll);
        moreImageLL = (LinearLayout) findViewById(R.id.more_image_ll);

        addressName = (TextView) findViewById(R.id.address_name);
        addressPhone = (TextView) findViewById(R.id.address_phone);
        addressDetail = (TextView) findViewById(R.id.address_detail);
        myAddressLL = findViewById(R.id.my_address_ll);
        noAddressTV = (TextView) findViewById(R.id.no_address_tv);
        groupName = (TextView) findViewById(R.id.group_name);
        goodsTotalNumber = (TextView) findViewById(R.id.goods_total_number);
        postPrice = (TextView) findViewById(R.id.post_price);
        sendTime = (TextView) findViewById(R.id.send_time);
        totalPrice = (TextView) findViewById(R.id.total_price);
        postPriceTwo = (TextView) findViewById(R.id.post_price_two);
        totalPriceTwo = (TextView) findViewById(R.id.total_price_two);
        payButton = (TextView) findViewById(R.id.pay_button);

        llCoupon = (RelativeLayout) findViewById( R.id.rl_shiwu_coupon );
        tvCoupon = (TextView) findViewById(R.id.tv_shiwu_coupon);
        rlShiWuPoint = (RelativeLayout) findViewById( R.id.rl_shiwu_point );
        ckShiwuPoint = (CheckBox) findViewById( R.id.ck_shiwu_point );
        tvShiwuPointsValue = (TextView) findViewById( R.id.tv_points_value );
        tvShiwuUseCoupon = (TextView) findViewById( R.id.tv_shiwu_use_coupon );
        tvJifenDikou = (TextView) findViewById( R.id.tv_jifen_dikou );
        tvYoufeiDikou = (TextView) findViewById( R.id.tv_youfei_dikou );
        tvNeedPay = (TextView)findViewById(R.id.tv_need_pay);

        moreLL.setOnClickListener(this);
        noAddressTV.setOnClickListener(this);
        myAddressLL.setOnClickListener(this);
        payButton.setOnClickListener(this);

        llCoupon.setOnClickListener(this);
        rlShiWuPoint.setOnClickListener(this);
        ckShiwuPoint.setOnCheckedChangeListener( this );

        // initCoupon writes the discounted totals into totalPriceTwo and tvNeedPay, while
        // initPrice only writes the original total into totalPrice. The two calls therefore touch
        // different views, and initCoupon depends only on payAmount from initData.
        initCoupon();
        initAddress();
        initPrice();
        initGoods();
    }

    /**
     * 获取将要支付的的数额,并且设置优惠券抵扣的金额
     */
    private void initCoupon() {
        List<CouponBean> couponBeanList = orderDetail.getTicketList();
        if (couponBeanList != null && couponBeanList.size() != 0){//有优惠券
            // Sorting reorders the bean's own list, so UseCouponActivity later receives the
            // tickets in this sorted order.
            Collections.sort(couponBeanList, new QuickPayComparator(payAmount));//对优惠券排序,取第一张
            CouponBean couponBean = couponBeanList.get(0);
            if (couponBean.getSortCode().equals("DISCOUNT_TICKET") || couponBean.getSortCode().equals("DEU_TICKET")) {
                if (payAmount >= couponBean.getDisPrice()){
                    payAmount = Tools.compareCoupon(couponBean, payAmount);
                    // The saving shown is the original total minus the new payAmount. For example,
                    // a total of "10000" reduced by compareCoupon to 8500 shows (10000 - 8500) /
                    // 100 = 15.0.
                    tvShiwuUseCoupon.setText("-"+Tools.getMoneyType(String.valueOf((Float.parseFloat(orderDetail.getTotalPrice()) - payAmount) / 100f))+ "(" + couponBean.getName() + ")");
                    tvCoupon.setText("-\u00A5"+String.valueOf((Float.parseFloat(orderDetail.getTotalPrice()) - payAmount)/100f));
                    selectId = couponBeanList.get(0).getId();
                    totalPriceTwo.setText("合计：" + Tools.getMoneyType(String.valueOf(payAmount/100f)));
                    tvNeedPay.setText(Tools.getMoneyType(String.valueOf(payAmount/100f)));
                }else {
                    tvCoupon.setText("-\u00A50");
                    tvShiwuUseCoupon.setText("");
                    selectId = 0;
                    totalPriceTwo.setText("合计：" + Tools.getMoneyType(String.valueOf(payAmount/100f)));
                    tvNeedPay.setText(Tools.getMoneyType(String.valueOf(payAmount/100f)));
                }
            }else if (couponBean.getSortCode().equals("CASH_TICKET")) {
                // The comparison is strict. With a price of "2000", a payAmount of exactly 2000
                // leaves the ticket unused, while 2001 applies it.
                if (payAmount > Float.parseFloat(couponBean.getPrice()) ) {
                    payAmount = Tools.compareCoupon(couponBean, payAmount);
                    // For cash tickets the saving shown is the ticket's own price, parsed as an
                    // Integer. A price string with a decimal point would throw here even though
                    // the check above parsed it as a float.
                    tvShiwuUseCoupon.setText("-"+ Tools.getMoneyType(String.valueOf(Integer.parseInt(couponBean.getPrice()) / 100f)) + "(" + couponBean.getName() + ")");
                    tvCoupon.setText("-\u00A5"+String.valueOf(Integer.parseInt(couponBean.getPrice()) / 100f));
                    selectId = couponBeanList.get(0).getId();
                    totalPriceTwo.setText("合计：" + Tools.getMoneyType(String.valueOf(payAmount/100f)));
                    tvNeedPay.setText(Tools.getMoneyType(String.valueOf(payAmount/100f)));
                }else {
                    tvCoupon.setText("-\u00A50");
                    tvShiwuUseCoupon.setText("");
                    selectId = 0;
                    totalPriceTwo.setText("合计：" + Tools.getMoneyType(String.valueOf(payAmount/100f)));
                    tvNeedPay.setText(Tools.getMoneyType(String.valueOf(payAmount/100f)));
                }
            } else {
                // Tickets of any other sort code skip the threshold check that the two branches
                // above apply.
                payAmount = Tools.compareCoupon(couponBean, payAmount);
                tvShiwuUseCoupon.setText("-"+Integer.parseInt(couponBean.getPrice()) / 100f + "(" + couponBean.getName() + ")");
                tvCoupon.setText("-\u00A5"+Integer.parseInt(couponBean.getPrice()) / 100f);
                selectId = couponBeanList.get(0).getId();
                totalPriceTwo.setText("合计：" + Tools.getMoneyType(String.valueOf(payAmount/100f)));
                tvNeedPay.setText(Tools.getMoneyType(String.valueOf(payAmount/100f)));
            }
        }else
        {//无优惠券
            totalPriceTwo.setText("合计：" + Tools.getMoneyType(String.valueOf(payAmount/100f)));
            tvNeedPay.setText(Tools.getMoneyType(String.valueOf(payAmount/100f)));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_image_left:
                finish();
                break;
            case R.id.pay_button://去支付
                // An order can only be placed once an address exists, either taken from the order
                // data or chosen through onEvent.
                if (currentOrderAddress != null){
                    makeOrder(view);
                }else {
                    MessageUtil.showToast(this,"请先填写收货地址");
                }
                break;
            case R.id.no_address_tv://填写地址
                Intent addressIntent = new Intent();
                addressIntent.setClass(this, AddressMangerActivity.class);
                // Both address entries open the same screen with select_tag set. No result is
                // requested, and onEvent is the only path in this class that replaces
                // currentOrderAddress.
                addressIntent.putExtra("select_tag",true);
                startActivity(addressIntent);
                break;
            case R.id.my_address_ll// 选择地址
            :
                Intent goIntent = new Intent();
                goIntent.setClass(this, AddressMangerActivity.class);
                goIntent.putExtra("select_tag",true);
                startActivity(goIntent);
                break;
            case R.id.more_ll://  查看商品
                Intent intent = new Intent();
                intent.setClass(this, GoodsListActivity.class);
                // The merchant list is cast to Serializable, so the list the bean returns must be
                // serializable or the intent extra fails.
                intent.putExtra("data", (Serializable) orderDetail.getMerchantList());
                startActivity( intent );
                break;
            case R.id.rl_shiwu_coupon ://选择优惠券
                Intent couponIntent = new Intent(this,UseCouponActivity.class);
                Bundle couponBundle = new Bundle();
                couponBundle.putSerializable("couponList", (Serializable) orderDetail.getTicketList());
                couponIntent.putExtra("couponBundle", couponBundle);
                couponIntent.putExtra("selectId", selectId);
                // Here the total is parsed as an Integer, while initData parses it as a float, so
                // only whole-number strings pass both.
                couponIntent.putExtra("order_amount", Integer.parseInt(orderDetail.getTotalPrice()));
                startActivityForResult(couponIntent, COUPON_REQUESTCODE);
                break;
            case R.id.rl_shiwu_point ://选择积分
                // Tapping the row only flips the checkbox; the price update happens in
                // onCheckedChanged, which setChecked triggers.
                if (ckShiwuPoint.isChecked()) {
                    ckShiwuPoint.setChecked( false );
                } else {
                    ckShiwuPoint.setChecked( true );
                }
                break;
        }
    }

    /**
     * 设置价格
     */
    private void initPrice(){
        if (!TextUtils.isEmpty(orderDetail.getPostPrice())) {
            tvYoufeiDikou.setText("快递  ¥" + Integer.parseInt(orderDetail.getPostPrice()) / 100f);
        }
        sendTime.setText(orderDetail.getSendTime());
        totalPrice.setText("¥"+ Integer.parseInt(orderDetail.getTotalPrice())/100f);
    }

    /**
     * The left title image closes the screen through the title_image_left case in onClick. The
     * right image is hidden.
     */
    private void initTitle() {
        ImageView leftIV = (ImageView) findViewById(R.id.title_image_left);
        ImageView rightIV = (ImageView) findViewById(R.id.title_image_right);
        TextView titleContent = (TextView) findViewById(R.id.title_image_content);
        rightIV.setVisibility(View.GONE);
        leftIV.setOnClickListener(this);
        titleContent.setText("确认订单");
    }

    /**
     * 设置多个商品,图片列表
     */
    private void initMoreGoods(){
        moreImageLL.removeAllViews();
        for (int i = 0; i < 4; i ++){
            if (i < orderDetail.getSummaryList().get(0).getGoodsList().size()){
                NetworkImageView item = new NetworkImageView(this);
                moreImageLL.addView(item);
                // getLayoutParams returns the default LinearLayout params created by addView,
                // which is why addView must come before the size and margin are set.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) item.getLayoutParams();
                lp.width = size;
                lp.height = size;
                item.setBackgroundResource(R.color.gray_line);
                lp.setMargins(0,0, Tools.dip2px(this,10),0);
                item.setImageUrl(orderDetail.getSummaryList().get(0).getGoodsList().get(i).getPicUrl(), ImageCacheUtil.instance(this));
            }
        }
        // The count comes from the summary's getNum, not from the thumbnails. Six items show four
        // images and "共6件".
        goodsTotalNumber.setText("共" + orderDetail.getSummaryList().get(0).getNum() + "件");
    }

    /**
     * 设置单个商家的商品列表
     */
    private void initMerGoods(){
        for (int i = 0; i < orderDetail.getMerchantList().get(0).getGoodsList().size(); i ++){
            OrderDetailGoodsBean goodsBean = orderDetail.getMerchantList().get(0).getGoodsList().get(i);
            // Inflating with a null root drops the layout root's own layout params;
            // singleLL.addView then gives the row default LinearLayout params.
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.goods_item_content, null);
            goodsItemName = (TextView) linearLayout.findViewById(R.id.goods_item_name);
            goodsItemDesc = (TextView) linearLayout.findViewById(R.id.goods_item_desc);
            goodsItemPrice = (TextView) linearLayout.findViewById(R.id.goods_item_price);
            goodsItemNumber = (TextView) linearLayout.findViewById(R.id.goods_item_number);
            // A view of its own row, since the picture arrives after the loop has moved on.
            final ImageView ivGoodsItemPic = (ImageView) linearLayout.findViewById(R.id.iv_goods_item_pic);

            goodsItemName.setText(goodsBean.getName());
            goodsItemDesc.setText(goodsBean.getGoodsDesc());
            // A price of "1990" shows as 19.9; prices must be whole-number strings.
            goodsItemPrice.setText(String.valueOf(Integer.parseInt(goodsBean.getPrice())/100f));
            goodsItemNumber.setText("×" + goodsBean.getNum());
            // Volley may call onResponse first with a null bitmap, which leaves the picture empty
            // until the loaded bitmap arrives. Load errors are ignored and leave the picture
            // empty.
            ImageCacheUtil.instance(this).get(goodsBean.getPicUrl(), new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                    if (imageContainer != null){
                        ivGoodsItemPic.setImageBitmap(imageContainer.getBitmap());
                    }
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }

            });

            singleLL.addView(linearLayout);
        }
    }

    /**
     * 初始化地址
     */
    private void initAddress(){
        if (currentOrderAddress == null){
            if (orderDetail.getAddressList() != null && orderDetail.getAddressList().size() > 0){
                currentOrderAddress = orderDetail.getAddressList().get(0);
                noAddressTV.setVisibility(View.GONE);
                myAddressLL.setVisibility(View.VISIBLE);
                addressName.setText(currentOrderAddress.getName());
                addressPhone.setText(Tools.operatePhone(currentOrderAddress.getMobile()));
                addressDetail.setText(currentOrderAddress.getAddress());
            }else if (currentOrderAddress == null){
                noAddressTV.setVisibility(View.VISIBLE);
                myAddressLL.setVisibility(View.GONE);
            }
        }else {
            noAddressTV.setVisibility(View.GONE);
            myAddressLL.setVisibility(View.VISIBLE);
            addressName.setText(currentOrderAddress.getName());
            addressPhone.setText(Tools.operatePhone(currentOrderAddress.getMobile()));
            addressDetail.setText(currentOrderAddress.getAddress());
        }
    }

    /**
     * A non-empty summary list selects the compact thumbnail view. Otherwise the first merchant's
     * name and goods rows are shown, so the merchant list must then hold at least one entry.
     */
    private void initGoods(){
        if (orderDetail.getSummaryList() != null && orderDetail.getSummaryList().size() > 0){
            singleLL.setVisibility(View.GONE);
            moreLL.setVisibility(View.VISIBLE);
            initMoreGoods();
        } else {
            singleLL.setVisibility(View.VISIBLE);
            moreLL.setVisibility(View.GONE);
            groupName.setText(orderDetail.getMerchantList().get(0).getName());
            initMerGoods();
        }
    }

    @Subscribe
    public void onEvent(ChoiceAddressEventBean event) {
        if (event != null) {
            currentOrderAddress = event.address;
            initAddress();
        }
    }

    /**
     * The goods list is sent explicitly only for a buy-now order. Otherwise it is sent as an empty
     * JSON array. The coupon, points and address choices come from fields set by the other
     * handlers.
     */
    private void makeOrder(View view){
        loadingDialog.show();
        Map<String,String> params = new HashMap<>();
        params.put("token",getToken());
        Boolean isBuyNow = getIntent().getBooleanExtra("isBuyNow",false);
        if (isBuyNow) {
            params.put("goodsList", getGoodsList());//写入立即购买商品Goodslist
        }else {
            params.put("goodsList","[]");//写入所有购物车Goodslist
        }
        if (ckShiwuPoint.isChecked()) {
            usePointFlag = 1;
        } else {
            usePointFlag = 2;
        }
        params.put("usePointFlag",String.valueOf(usePointFlag));
        if (usePointFlag == 1){
            // String.valueOf on a float always adds a decimal part, so 500 points are sent as
            // "500.0".
            params.put("pointNum", String.valueOf(usePoint));
        }
        params.put("addressId",currentOrderAddress.getId());
        if (selectId != 0){
            params.put("ticketId",String.valueOf(selectId));
        }
        // The loading dialog is dismissed on both success and error.
        NetTool.postNet(this, "100060", params, new IMNetCallBack() {
            @Override
            public void onSuccess(String netData) {
                loadingDialog.dismiss();
                Gson gson = new Gson();
                PayOrderIdBean data = gson.fromJson(netData,PayOrderIdBean.class);
                // If the reply has no order id, the screen stays open and nothing else happens.
                if (!TextUtils.isEmpty(data.getOrderId())){
                    Intent intent = new Intent();
                    intent.setClass(MakeSureOrderActivity.this,ChoicePayActivity.class);
                    // Stores isQuick as false before ChoicePayActivity opens. finish then removes
                    // this screen, so Back does not return to a placed order.
                    SharedPrefsUtil.putValue(MakeSureOrderActivity.this,"isQuick",false);
                    intent.putExtra("order_data",data.getOrderId());
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onError(VolleyError error) {
                loadingDialog.dismiss();
            }
        }, view);
    }

    /**
     * Builds a JSON array with one element, the id and quantity of the first goods item of the
     * first merchant. Any other items of a buy-now order are not included.
     */
    private String getGoodsList(){
        List<MakeSureGoodsListBean> listData = new ArrayList<>();
        MakeSureGoodsListBean item = new MakeSureGoodsListBean();
        item.setId(orderDetail.getMerchantList().get(0).getGoodsList().get(0).getId());
        item.setNum(orderDetail.getMerchantList().get(0).getGoodsList().get(0).getNum());
        listData.add(item);
        Gson gson = new Gson();
        return gson.toJson(listData);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == COUPON_REQUESTCODE && resultCode == 1){//优惠券
            payAmount = orderAmount;
            ckShiwuPoint.setChecked(false);
            if (data.getBooleanExtra("is_select",false)){
                CouponBean couponBean = (CouponBean) data.getSerializableExtra("select_bean");
                if (couponBean.getSortCode().equals("DISCOUNT_TICKET") || couponBean.getSortCode().equals("DEU_TICKET")){
                    // Unlike initCoupon, no threshold is checked here. The chosen ticket is
                    // applied to the original total, for example "10000" reduced to 9000, which
                    // shows a 10.0 saving.
                    payAmount = Tools.compareCoupon(couponBean,Float.parseFloat(orderDetail.getTotalPrice()));
                    tvShiwuUseCoupon.setText("-"+Tools.getMoneyType(String.valueOf((Float.parseFloat(orderDetail.getTotalPrice()) - payAmount)/100f))+"(" + couponBean.getName() + ")");
                    tvCoupon.setText("-\u00A5"+String.valueOf((Float.parseFloat(orderDetail.getTotalPrice()) - payAmount)/100f));
                    selectId = couponBean.getId();
                    totalPriceTwo.setText("合计：" + Tools.getMoneyType(String.valueOf(payAmount/100f)));
                    tvNeedPay.setText(Tools.getMoneyType(String.valueOf(payAmount/100f)));
                }else {
                    // Cash and any other sort code take the coupon's price off, as initCoupon does.
                    payAmount = Tools.compareCoupon(couponBean,Float.parseFloat(orderDetail.getTotalPrice()));
                    tvShiwuUseCoupon.setText("-"+Integer.parseInt(couponBean.getPrice()) / 100f + "(" + couponBean.getName() + ")");
                    tvCoupon.setText("-\u00A5"+Integer.parseInt(couponBean.getPrice()) / 100f);
                    selectId = couponBean.getId();
                    totalPriceTwo.setText("合计：" + Tools.getMoneyType(String.valueOf(payAmount/100f)));
                    tvNeedPay.setText(Tools.getMoneyType(String.valueOf(payAmount/100f)));
                }
            }else {
                // Choosing no coupon leaves payAmount at the original total restored above.
                tvCoupon.setText("-\u00A50");
                tvShiwuUseCoupon.setText("");
                selectId = 0;
                totalPriceTwo.setText("合计：" + Tools.getMoneyType(String.valueOf(payAmount/100f)));
                tvNeedPay.setText(Tools.getMoneyType(String.valueOf(payAmount/100f)));
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.ck_shiwu_point:// 实物积分
                if (isChecked) {
                    float point = orderDetail.getPoints();
                    float payAmountPoint;
                    if (payAmount > point) {
                        payAmountPoint = payAmount - point;
                        usePoint = point;
                        totalPriceTwo.setText("合计：" + Tools.getMoneyType(String.valueOf(payAmountPoint/100f)));
                        tvNeedPay.setText(Tools.getMoneyType(String.valueOf(payAmountPoint/100f)));
                        tvShiwuPointsValue.setText("积分抵扣" + point / 100f + "元");
                        tvJifenDikou.setText("-\u00A5"+point /100f );
                    } else {
                        usePoint = payAmount;
                        totalPriceTwo.setText("合计：" + Tools.getMoneyType("0.01"));
                        tvNeedPay.setText(Tools.getMoneyType("0.01"));
                        tvShiwuPointsValue.setText("积分抵扣" + payAmount/100f + "元");
                        tvJifenDikou.setText("-\u00A5"+payAmount/100f );
                    }
                } else {
                    // Unchecking restores the totals from payAmount, which this method never
                    // changes, and clears the deduction text.
                    totalPriceTwo.setText("合计：" + Tools.getMoneyType(String.valueOf(payAmount/100f)));
                    tvNeedPay.setText(Tools.getMoneyType(String.valueOf(payAmount/100f)));
                    tvShiwuPointsValue.setText("");
                    tvJifenDikou.setText("-\u00A50" );
                }
                break;
        }
    }

}
