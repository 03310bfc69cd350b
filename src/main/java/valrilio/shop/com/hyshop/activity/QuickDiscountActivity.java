/*
 * Runs a quick-pay screen that works in one of two modes chosen by the "type" extra: "2" pays a
 * fixed voucher price, and any other value takes an amount the user types in yuan. Every amount is
 * kept in cents. On start, initData posts "100057" and keeps the reply in quickDiscountPayBean,
 * which supplies the ads, points, coupons and oil-gun buttons. Each new amount runs initCoupon,
 * which applies the best coupon. orderAmount keeps the amount before the coupon and payAmount the
 * amount after it. The coupon screen's result and the points checkbox then adjust payAmount, and
 * insertOrder posts "100058" and opens the payment screen.
 */
package valrilio.shop.com.hyshop.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Priority;
import com.google.gson.Gson;

import ezy.ui.view.BannerView;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.bean.AdInfoBean;
import valrilio.shop.com.hyshop.bean.CouponBean;
import valrilio.shop.com.hyshop.bean.GoodsAttrBean;
import valrilio.shop.com.hyshop.bean.QuickDiscountPayBean;
import valrilio.shop.com.hyshop.bean.VoucherBean;
import valrilio.shop.com.hyshop.net.IMNetCallBack;
import valrilio.shop.com.hyshop.net.ImageCacheUtil;
import valrilio.shop.com.hyshop.net.NetTool;
import valrilio.shop.com.hyshop.tool.MessageUtil;
import valrilio.shop.com.hyshop.tool.QuickPayComparator;
import valrilio.shop.com.hyshop.tool.SharedPrefsUtil;
import valrilio.shop.com.hyshop.tool.Tools;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  闪惠 -- 加油站
 */
public class QuickDiscountActivity extends BaseActivity implements TextWatcher, CompoundButton.OnCheckedChangeListener {

    private EditText etQuickDiscountAmount;
    private TextView tvQuickDiscountAmount;
    private CheckBox ckQuickDiscountZhe;
    private CheckBox ckQuickDiscountPoint;
    private Button btQuickDiscount;

    private RelativeLayout rlCoupon;
    private TextView tvUseCoupon;
    private RelativeLayout rlPoint;
    private TextView tvPointsValue;

    private String goodsId;
    private String shopId;

    public final static String SHOPNAME = "shopName";
    public final static String GOODSID = "goodsId";
    public final static String SHOPID = "shopId";
    public final static String DISCOUNT = "discount";
    public final static String DISCOUNTDESC = "discountDesc";
    public final static String AMOUNT = "amount";

    public final static String TYPE = "type";
    public final static String VOUCHER = "voucher";

    private TextView tvShowPoints;
    private LinearLayout llSaleCoupon;
    private RelativeLayout rlInputMoney;

    /**
     * Points to deduct, in the same cent units as payAmount. Set only when the points box is
     * checked, and sent as pointNum only while it stays checked.
     */
    float usePoint;

    //--gridLayout 相关
    private LinearLayout llGridTop;
    private RadioGroup rgQuick;

    private int points = 0;
    /**
     * Amount due in cents after any coupon. It is null until an amount exists, and every handler
     * treats null or 0 as "no amount entered".
     */
    private Float payAmount;
    /**
     * Amount in cents before any coupon. onActivityResult resets payAmount to it before applying a
     * picked coupon, so coupons never stack.
     */
    private Float orderAmount;
    /**
     * Id of the applied coupon, or 0 for none. It is passed to the coupon screen and sent as
     * ticketId only when nonzero.
     */
    private int selectId = 0;
    private QuickDiscountPayBean quickDiscountPayBean;

    /**
     * onActivityResult acts only when this code arrives together with result code 1.
     */
    private static final int COUPON_REQUESTCODE = 2;  //使用优惠券请求码
    /**
     * Raw "type" extra. It is compared with equals directly, so the starting intent must carry it.
     */
    private String type;

    private BannerView bannerView;

    @Override
    protected int setShowViewID() {
        return R.layout.activity_quick_discount;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Views are bound and the mode is set before initData runs last, because its callback uses
        // bannerView, goodsId and shopId.
        initTitle();

        llGridTop = findViewById(R.id.ll_grid_top);
        rgQuick = findViewById(R.id.rg_quick);

        etQuickDiscountAmount = findViewById(R.id.et_quick_discount_amount);

        // 定义提示内容，并设置提示文字大小
        SpannableString ss = new SpannableString("请询问收银员后输入");
        // The true flag makes the size 12 dip rather than pixels.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        etQuickDiscountAmount.setHint(new SpannedString(ss));

        ckQuickDiscountPoint = findViewById(R.id.ck_quick_discount_point);

        tvQuickDiscountAmount = findViewById(R.id.tv_quick_discount_amount);
        btQuickDiscount = findViewById(R.id.bt_quick_discount);
        // Stays disabled until afterTextChanged sees text, or voucher mode enables it below.
        btQuickDiscount.setEnabled(false);

        rlCoupon = findViewById(R.id.rl_quick_discount_coupon);
        tvUseCoupon = findViewById(R.id.tv_quick_use_coupon);
        rlCoupon.setOnClickListener(this);

        rlPoint = findViewById(R.id.rl_quick_discount_point);
        rlPoint.setOnClickListener(this);

        tvPointsValue = findViewById(R.id.tv_points_value);

        etQuickDiscountAmount.addTextChangedListener(this);
        ckQuickDiscountPoint.setOnCheckedChangeListener(this);

        btQuickDiscount.setOnClickListener(this);

        this.tvShowPoints = findViewById(R.id.tv_show_points);

        TextView tvQuickOne = findViewById(R.id.tv_quick_one);  //意见反馈
        TextView tvQuickTwo = findViewById(R.id.tv_quick_two);  //优惠说明
        tvQuickOne.setOnClickListener(this);
        tvQuickTwo.setOnClickListener(this);

        llSaleCoupon = findViewById(R.id.ll_sale_coupon);
        rlInputMoney = findViewById(R.id.rl_input_money);

        type = getIntent().getStringExtra(TYPE);
        // Voucher mode needs a VoucherBean extra whose marketPrice and price are integer strings
        // in cents.
        if (type.equals("2")) {
            //2代表电子券消费
            //显示电子券信息，隐藏金额输入
            VoucherBean voucherBean = (VoucherBean) getIntent().getSerializableExtra(VOUCHER);
            TextView tvSaleCouponType = findViewById(R.id.tv_sale_coupon_list_type);
            // Cents are shown as yuan, e.g. marketPrice "5000" shows "50.0元电子卡券".
            tvSaleCouponType.setText(Integer.parseInt(voucherBean.getMarketPrice()) / 100.0f + "元电子卡券");
            TextView tvSaleCouponAttr = findViewById(R.id.tv_sale_coupon_attr);
            tvSaleCouponAttr.setText(voucherBean.getTimeScope());
            TextView tvSaleCouponAmount = findViewById(R.id.tv_sale_coupon_amount);
            tvSaleCouponAmount.setText(Integer.parseInt(voucherBean.getPrice()) / 100.0f + "");
            // The voucher price stays in cents unscaled, e.g. "4500" gives 4500.0, which matches
            // the typed mode's yuan times 100.
            payAmount = Float.parseFloat(voucherBean.getPrice());   //设置金额
            orderAmount = payAmount;
            llSaleCoupon.setVisibility(View.VISIBLE);
            rlInputMoney.setVisibility(View.GONE);
            // The amount is fixed, so paying is allowed at once.
            btQuickDiscount.setEnabled(true);
        } else {
            //其他情况为自己输入金额消费
            //隐藏电子券信息，显示金额输入
            llSaleCoupon.setVisibility(View.GONE);
            rlInputMoney.setVisibility(View.VISIBLE);
        }

        // Read before initData, which sends both ids.
        goodsId = getIntent().getStringExtra(GOODSID);
        shopId = getIntent().getStringExtra(SHOPID);

        bannerView = (BannerView) findViewById(R.id.quick_banner);
        // BannerViewFactory builds each banner page.
        bannerView.setViewFactory(new BannerViewFactory());
        initData();

    }

    /**
     * 初始化网络数据
     */
    private void initData() {
        // TreeMap keeps the request parameters sorted by key.
        Map<String, String> params = new TreeMap<>();
        params.put("token", getToken());
        params.put("goodsId", goodsId);
        params.put("shopId", shopId);
        params.put("num", "1");

        Log.i("123", "闪惠订单确认参数：" + params.toString());

        // Request "100057" returns the order confirmation, which Gson maps onto
        // QuickDiscountPayBean.
        NetTool.postNet(this, "100057", params, new IMNetCallBack() {
            @Override
            public void onSuccess(String netData) {
                Log.i("123", "加油订单确认： -- " + netData);
                Gson gson = new Gson();
                // quickDiscountPayBean is set only here. The coupon, points and order handlers all
                // read it, and until then act as with no coupons, no points and no oil guns.
                quickDiscountPayBean = gson.fromJson(netData, QuickDiscountPayBean.class);

                //初始化广告
                initBanner(quickDiscountPayBean.getAdInfo());

                // In voucher mode the amount is already known, so a coupon is recommended as soon
                // as the list arrives. In typed mode initCoupon runs from afterTextChanged
                // instead.
                if (type.equals("2")) {
                    ImageView iv = findViewById(R.id.iv_sale);
                    ImageCacheUtil.initPic(QuickDiscountActivity.this, iv, quickDiscountPayBean.getPicUrl(), Priority.HIGH,
                            getResources().getDrawable(R.drawable.product_default),
                            getResources().getDrawable(R.drawable.product_default));
                    //初始化优惠券
                    initCoupon();
                }
                //初始化积分信息
                tvShowPoints.setText("您有 " + quickDiscountPayBean.getPoints() + " 积分可用");

                //设置油站信息
                if (quickDiscountPayBean.getGoodsAttrList() == null ||
                        quickDiscountPayBean.getGoodsAttrList().size() == 0) {
                    // With no oil guns the group stays empty and insertOrder sends no oilId.
                    llGridTop.setVisibility(View.GONE);
                } else {
                    llGridTop.setVisibility(View.VISIBLE);

                    for (int i = 0; i < quickDiscountPayBean.getGoodsAttrList().size(); i++) {
                        GoodsAttrBean goodsAttrBean = quickDiscountPayBean.getGoodsAttrList().get(i);

                        //判断总数
                        if (quickDiscountPayBean.getGoodsAttrList().size() == 1) {
                            // The button count picks the styling. With one button it is a solid,
                            // checked button. With two, they become a left and right pair. With
                            // three or more, e.g. four, index 0 gets the left style, index 3
                            // (isLast) the right style, and the middle ones a border.
                            addRadioButton(goodsAttrBean, true, false, false, i);
                        } else if (quickDiscountPayBean.getGoodsAttrList().size() == 2) {
                            addRadioButton(goodsAttrBean, false, true, false, i);
                        } else {
                            //判断是不是最后一个
                            if (i == quickDiscountPayBean.getGoodsAttrList().size() - 1) {
                                addRadioButton(goodsAttrBean, false, false, true, i);
                            } else {
                                addRadioButton(goodsAttrBean, false, false, false, i);
                            }
                        }

                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // On failure only a toast shows, and quickDiscountPayBean stays null.
                MessageUtil.showToast(QuickDiscountActivity.this, "请检查网络连接");
            }
        }, null);
    }
    /**
     * 手工初始化 banner
     */
    private void initBanner(List<AdInfoBean> adInfoBeen) {
        // Hands the ad list to the banner and starts it rotating.
        bannerView.setDataList(adInfoBeen);
        bannerView.start();
    }
    //初始化标题
    private void initTitle() {
        ImageView leftIV = findViewById(R.id.title_image_left);
        ImageView rightIV = findViewById(R.id.title_image_right);
        TextView titleContent = findViewById(R.id.title_image_content);

        // Only the left icon is used, and onClick finishes the screen on it.
        rightIV.setVisibility(View.GONE);
        leftIV.setOnClickListener(this);

        String shopName = getIntent().getStringExtra(SHOPNAME);
        titleContent.setText(shopName);
    }


    @Override
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {
            case R.id.title_image_left:
                finish();
                break;
            case R.id.rl_quick_discount_coupon:
                //没输入金额则提示
                if (payAmount == null || payAmount == 0) {
                    MessageUtil.showToast(this, "请先输入金额");
                    return;
                }
                intent = new Intent(this, UseCouponActivity.class);
                //传递优惠券集合
                Bundle bundle = new Bundle();
                // Before the confirmation data arrives, an empty list is passed instead of the
                // ticket list.
                bundle.putSerializable("couponList", (Serializable) (quickDiscountPayBean == null ? Collections.<CouponBean>emptyList() : quickDiscountPayBean.getTicketList()));
                intent.putExtra("couponBundle", bundle);//把数据添加到Intent对象中
                // Passes the current selection so the picker can mark it.
                intent.putExtra("selectId", selectId);
                // The pre-coupon amount is truncated to whole cents, e.g. 1234.5 becomes 1234.
                intent.putExtra("order_amount", orderAmount.intValue());
                startActivityForResult(intent, COUPON_REQUESTCODE);
                break;
            case R.id.rl_quick_discount_point:
                // Flipping the box triggers onCheckedChanged, which does the points math.
                if (ckQuickDiscountPoint.isChecked()) {
                    ckQuickDiscountPoint.setChecked(false);
                } else {
                    ckQuickDiscountPoint.setChecked(true);
                }
                break;
            case R.id.bt_quick_discount:
                // insertOrder repeats the amount check itself.
                insertOrder();
                break;
            case R.id.tv_quick_one:
                intent = new Intent(this, FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_quick_two:
                intent = new Intent();
                intent.setClass(this, ActiveWebActivity.class);
                intent.putExtra("url", "https://image.shop.example/mall/superApp/h5/info/textInfo/discountsInfo.html");
                intent.putExtra("title", "优惠说明");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit unchecks points, because the old deduction was based on the old amount.
        ckQuickDiscountPoint.setChecked(false);
        // More than 8 characters clears the field. That setText re-enters this method with empty
        // text, which resets the amounts and the button.
        if (s.length() > 8) {
            etQuickDiscountAmount.setText("");
            MessageUtil.showToast(this, "所输金额超限");
        } else {
            if (s.toString() == null || "".equals(s.toString())) {
                tvUseCoupon.setText("");
                tvQuickDiscountAmount.setText(Tools.getMoneyType("0"));
                // Nulling both amounts makes the coupon, points and submit handlers refuse until
                // new input arrives.
                orderAmount = null;
                payAmount = null;
                btQuickDiscount.setEnabled(false);
            } else {
                btQuickDiscount.setEnabled(true);
                // A lone decimal point reads as 0, which the handlers below treat as no amount.
                Float numDouble = Float.parseFloat("0" + s.toString());
                payAmount = numDouble * 100;

                // Locale.ROOT keeps '.' as the separator so Float.parseFloat can read the result
                // back. The ".0" pattern rounds to a tenth of a cent, e.g. 1233.9999 becomes
                // "1234.0".
                DecimalFormat decimalFormat = new DecimalFormat(".0", DecimalFormatSymbols.getInstance(Locale.ROOT));
                payAmount = Float.parseFloat(decimalFormat.format(payAmount));

                // orderAmount records the pre-coupon amount before initCoupon may lower payAmount.
                orderAmount = payAmount;

                //初始化优惠券
                initCoupon();

            }

        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking here re-enters this method, and the guard then returns again without changing
        // anything.
        if (payAmount == null || payAmount == 0) {
            buttonView.setChecked(false);
            MessageUtil.showToast(QuickDiscountActivity.this, "请先输入金额");
            return;
        }
        switch (buttonView.getId()) {
            case R.id.ck_quick_discount_point:
                if (isChecked) {
                    // Points count as cents, and they are 0 if the confirmation has not loaded.
                    float point = quickDiscountPayBean == null ? 0 : quickDiscountPayBean.getPoints();

                    // E.g. payAmount 5000 and 1200 points: 3800 is due, shown as 38.0, and 12.0元
                    // is deducted.
                    if (payAmount > point) {
                        float payAmountPoint = payAmount - point;
                        usePoint = point;
                        tvQuickDiscountAmount.setText(Tools.getMoneyType(String.valueOf(payAmountPoint / 100)));
                        tvPointsValue.setText("积分抵扣" + usePoint / 100 + "元");
                    } else {
                        // When points cover the whole amount, e.g. payAmount 800 and 1200 points,
                        // all 800 are used and 0.01 is shown as due.
                        usePoint = payAmount;
                        tvQuickDiscountAmount.setText(Tools.getMoneyType("0.01"));
                        tvPointsValue.setText("积分抵扣" + payAmount / 100 + "元");
                    }

                } else {
                    // Unchecking shows the coupon-adjusted amount again. usePoint is left as it
                    // is, but insertOrder ignores it while the box is unchecked.
                    tvQuickDiscountAmount.setText(Tools.getMoneyType(String.valueOf(payAmount / 100)));
                    tvPointsValue.setText("");
                }
                break;
            default:
                break;
        }
    }


    /**
     * 提交订单
     */
    public void insertOrder() {
        //判断金额是否输入
        if (payAmount == null || payAmount == 0) {
            MessageUtil.showToast(QuickDiscountActivity.this, "请先输入金额");
            return;
        }
        Map<String, String> params = new TreeMap<>();
        params.put("token", getToken());
        params.put("goodsId", goodsId);
        params.put("num", "1");
        //判断是否有油枪
        if (quickDiscountPayBean != null && quickDiscountPayBean.getGoodsAttrList() != null &&
                quickDiscountPayBean.getGoodsAttrList().size() != 0) {
            // The checked button's id is the attrId set in addRadioButton. It is -1 when no button
            // is checked.
            params.put("oilId", String.valueOf(rgQuick.getCheckedRadioButtonId()));
        }
        if (selectId != 0) {
            // Sends the coupon chosen by initCoupon or by the picker.
            params.put("ticketId", String.valueOf(selectId));
        }
        params.put("mobile", getUserInfo().getMobile());

        if (!type.equals("2")) {
            // Typed mode sends the pre-coupon amount in cents, e.g. "1234.0". Voucher mode sends
            // no amount.
            params.put("amount", String.valueOf(orderAmount));
        }
        //是否使用积分
        int usePointFlag;
        if (ckQuickDiscountPoint.isChecked()) {
            usePointFlag = 1;
        } else {
            usePointFlag = 2;
        }
        params.put("usePointFlag", String.valueOf(usePointFlag));
        if (usePointFlag == 1) {
            params.put("pointNum", String.valueOf(usePoint));
        }

        // Dismissed in both callbacks.
        loadingDialog.show();
        NetTool.postNet(this, "100058", params, new IMNetCallBack() {
            @Override
            public void onSuccess(String netData) {
                Log.i("123", "闪惠提交订单： " + netData);
                loadingDialog.dismiss();

                String orderId = "";
                try {
                    JSONObject object = new JSONObject(netData);
                    // optInt yields 0 when orderId is missing, so "0" is passed on. Only a reply
                    // that is not a JSON object skips the navigation.
                    orderId = String.valueOf(object.optInt("orderId"));
                    Intent intent = new Intent(QuickDiscountActivity.this, ChoicePayActivity.class);
                    intent.putExtra("order_data", orderId);
                    // Sets the "isQuick" preference to true before the payment screen opens.
                    SharedPrefsUtil.putValue(QuickDiscountActivity.this, "isQuick", true);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(VolleyError error) {
                loadingDialog.dismiss();
            }
        }, null);

    }

    /**
     * 初始化优惠券  并显示
     */
    public void initCoupon() {
        // Callers set payAmount before this runs, so the divisions below never see null.
        List<CouponBean> couponBeanList = quickDiscountPayBean == null ? null : quickDiscountPayBean.getTicketList();
        //判断是否有优惠券。
        if (couponBeanList == null || couponBeanList.size() == 0) {
            //没有的话直接赋值，并返回
            tvQuickDiscountAmount.setText(Tools.getMoneyType(String.valueOf(payAmount / 100)));
            return;
        }
        //有优惠券推荐优惠券
        //使用优惠券的比较器
        Collections.sort(couponBeanList, new QuickPayComparator(payAmount));

        //拿到推荐优惠券
        CouponBean couponBean = couponBeanList.get(0);
        //判断面值
        if (couponBean.getSortCode().equals("DISCOUNT_TICKET") || couponBean.getSortCode().equals("DEU_TICKET")) {
            //满额
            if (payAmount >= couponBean.getDisPrice()) {
                // Tools.compareCoupon returns the new amount due. The label shows the saving, e.g.
                // orderAmount 5000 and a new payAmount 4500 give "-" plus 5.0.
                payAmount = Tools.compareCoupon(couponBean, payAmount);
                tvUseCoupon.setText("-" + Tools.getMoneyType(String.valueOf((orderAmount - payAmount) / 100)));
                selectId = couponBeanList.get(0).getId();
                tvQuickDiscountAmount.setText(Tools.getMoneyType(String.valueOf(payAmount / 100)));
            } else {
                // Below the threshold no coupon is applied and selectId goes back to 0.
                tvUseCoupon.setText("");
                selectId = 0;
                tvQuickDiscountAmount.setText(Tools.getMoneyType(String.valueOf(payAmount / 100)));
            }
        } else if (couponBean.getSortCode().equals("CASH_TICKET")) {
            //是直减券   判断优惠券不能大于金额。
            if (payAmount > Float.parseFloat(couponBean.getPrice())) {
                payAmount = Tools.compareCoupon(couponBean, payAmount);
                // The label shows the cash ticket's face value, e.g. price "1000" shows 10.0.
                tvUseCoupon.setText("-" + Tools.getMoneyType(String.valueOf(Integer.parseInt(couponBean.getPrice()) / 100.0f)));
                selectId = couponBeanList.get(0).getId();
                tvQuickDiscountAmount.setText(Tools.getMoneyType(String.valueOf(payAmount / 100)));
            } else {
                tvUseCoupon.setText("");
                selectId = 0;
                tvQuickDiscountAmount.setText(Tools.getMoneyType(String.valueOf(payAmount / 100)));
            }
        } else {
            //其他类型的优惠券
            payAmount = Tools.compareCoupon(couponBean, payAmount);
            tvUseCoupon.setText(couponBeanList.get(0).getName());
            selectId = couponBeanList.get(0).getId();
            tvQuickDiscountAmount.setText(Tools.getMoneyType(String.valueOf(payAmount / 100)));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other result codes leave the current coupon and amounts as they are.
        if (requestCode == COUPON_REQUESTCODE && resultCode == 1) {
            //无论什么情况，都把金额更新。
            payAmount = orderAmount;
            //把积分的勾选清除
            ckQuickDiscountPoint.setChecked(false);

            //当有优惠券的时候才设置  优惠内容
            if (data.getBooleanExtra("is_select", false)) {
                CouponBean couponBean = (CouponBean) data.getSerializableExtra("select_bean");
                //判断面值   折扣
                if (couponBean.getSortCode().equals("DISCOUNT_TICKET") || couponBean.getSortCode().equals("DEU_TICKET")) {

                    // The picked coupon is applied without the threshold checks initCoupon makes.
                    payAmount = Tools.compareCoupon(couponBean, payAmount);
                    tvUseCoupon.setText("-" + Tools.getMoneyType(String.valueOf((orderAmount - payAmount) / 100)));
                } else if (couponBean.getSortCode().equals("CASH_TICKET")) {
                    //直减
                    payAmount = Tools.compareCoupon(couponBean, payAmount);
                    tvUseCoupon.setText("-" + Tools.getMoneyType(String.valueOf(Integer.parseInt(couponBean.getPrice()) / 100.0f)));
                }
                // For any other sort code the amount stays at orderAmount, but the coupon id is
                // still recorded and sent.
                selectId = couponBean.getId();
                tvQuickDiscountAmount.setText(Tools.getMoneyType(String.valueOf(payAmount / 100)));
            } else {
                tvUseCoupon.setText("");
                selectId = 0;
                tvQuickDiscountAmount.setText(Tools.getMoneyType(String.valueOf(payAmount / 100)));
            }
        }
    }

    /**
     * 手动创建 RadioButton
     *
     * @param goodsAttrBean 商品属性
     */
    public void addRadioButton(GoodsAttrBean goodsAttrBean, Boolean isOnly, Boolean isTwo, Boolean isLast, int i) {
        // Builds one oil-gun option. The caller's flags set its shape, and only the first button,
        // or the only one, starts checked.
        RadioButton radioButton = new RadioButton(this);

        //设置布局参数
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        radioButton.setLayoutParams(layoutParams);
        // Padding is in pixels, while the text size below is in sp.
        radioButton.setPadding(20, 10, 20, 10);

        //设置内容
        radioButton.setText(goodsAttrBean.getAttrName());
        //设置字体大小
        radioButton.setTextSize(14);
        //设置ID
        radioButton.setId(Integer.parseInt(goodsAttrBean.getAttrId()));

        //隐藏原来的按钮样式
        radioButton.setButtonDrawable(android.R.color.transparent);
        radioButton.setGravity(Gravity.CENTER);

        //只有一个时设置选中状态
        if (isOnly) {
            radioButton.setTextColor(getResources().getColor(R.color.font_white));
            radioButton.setBackgroundResource(R.drawable.quick_bg_selector);
            // A single button uses fixed white text rather than the color selector, since it is
            // never unchecked.
            radioButton.setChecked(true);
        } else if (isTwo) {
            if (i == 0) {
                ColorStateList colorStateList = getResources().getColorStateList(R.color.quick_rg_color_selector);
                radioButton.setTextColor(colorStateList);
                radioButton.setBackgroundResource(R.drawable.quick_left_bg_selector);
                radioButton.setChecked(true);
            } else if (i == 1) {
                ColorStateList colorStateList = getResources().getColorStateList(R.color.quick_rg_color_selector);
                radioButton.setTextColor(colorStateList);
                radioButton.setBackgroundResource(R.drawable.quick_right_bg_selector);
                radioButton.setChecked(false);
            }
        } else {
            //第一个设置选中状态
            if (i == 0) {
                radioButton.setChecked(true);
                ColorStateList colorStateList = getResources().getColorStateList(R.color.quick_rg_color_selector);
                radioButton.setTextColor(colorStateList);
                radioButton.setBackgroundResource(R.drawable.quick_left_bg_selector);
            } else if (isLast) {
                //设置最后一个状态
                radioButton.setChecked(false);

                ColorStateList colorStateList = getResources().getColorStateList(R.color.quick_rg_color_selector);
                radioButton.setTextColor(colorStateList);
                radioButton.setBackgroundResource(R.drawable.quick_right_bg_selector);
            } else {
                radioButton.setChecked(false);

                ColorStateList colorStateList = getResources().getColorStateList(R.color.quick_rg_color_selector);
                radioButton.setTextColor(colorStateList);
                radioButton.setBackgroundResource(R.drawable.red_border_bg_0);
            }
        }
        // The button is checked before it is added, so the group takes it as its initial selection
        // when added.
        rgQuick.addView(radioButton);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //清除原有输入的信息
        etQuickDiscountAmount.setText("");
    }


    /**
     * Banner 内部类
     */
    public class BannerViewFactory implements BannerView.ViewFactory<AdInfoBean> {
        /**
         * Makes one full-stretch image per ad. A tap opens ActiveWebActivity with that ad's
         * skipUrl.
         */
        @Override
        public View create(AdInfoBean item, int position, ViewGroup container) {
            ImageView iv = new ImageView(container.getContext());
            ImageCacheUtil.initPic(QuickDiscountActivity.this, iv, item.getPicUrl(), Priority.HIGH, null,
                    getResources().getDrawable(R.drawable.store_detail_top));
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(QuickDiscountActivity.this, ActiveWebActivity.class);
                    intent.putExtra("url", item.getSkipUrl());
                    intent.putExtra("title", "活动详情");
                    startActivity(intent);
                }
            });
            return iv;
        }
    }

}
