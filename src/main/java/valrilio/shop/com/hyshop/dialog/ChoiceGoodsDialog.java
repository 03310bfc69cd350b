/*
 * Bottom sheet on the goods detail screen where the user picks one value per attribute group, sees
 * the matching price, and then either adds the item to the cart or orders it at once. initView
 * fills the header from GoodsDetailBean and builds one single-select tag row per attribute class.
 * Each tag tap reruns findPrice, which joins the selected attribute ids into a sorted comma key,
 * looks it up in the price list and stores the matching entry's id in selectId. On the confirm
 * tap, onClick needs a selectId, isHaveGoods checks the key again, and the flag set through
 * isBuyNow chooses between addCart and buyNow. Rows in goodsTagLL must stay in the same order as
 * goods.getAttrClassList(), because both lookups map row index i to attribute class i.
 */
package valrilio.shop.com.hyshop.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.activity.GoodsDetailActivity;
import valrilio.shop.com.hyshop.activity.MakeSureOrderActivity;
import valrilio.shop.com.hyshop.bean.AttrClassItemBean;
import valrilio.shop.com.hyshop.bean.AttrItemBean;
import valrilio.shop.com.hyshop.bean.BuyBean;
import valrilio.shop.com.hyshop.bean.GoodsDetailBean;
import valrilio.shop.com.hyshop.bean.OrderDetailBean;
import valrilio.shop.com.hyshop.net.IMNetCallBack;
import valrilio.shop.com.hyshop.net.ImageCacheUtil;
import valrilio.shop.com.hyshop.net.NetTool;
import valrilio.shop.com.hyshop.tool.MessageUtil;
import valrilio.shop.com.hyshop.view.AmountTwoView;
import valrilio.shop.com.hyshop.view.MyTagAdapter;
import valrilio.shop.com.hyshop.view.MyTagFlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoiceGoodsDialog extends Dialog implements View.OnClickListener {
    private View choiceShow;
    private AmountTwoView number;

    private NetworkImageView goodsIcon;
    private TextView goodsName;
    private TextView goodsPrice;

    private LinearLayout goodsTagLL;
    private boolean buyNow = false;//是否按立即购买处理.

    private GoodsDetailActivity activity;
    private GoodsDetailBean goods;
    private String token;
    /**
     * Id of the price-list entry matched by the current selection. findPrice sets it, isHaveGoods
     * clears it when the key matches nothing, and addCart and getBuyCart send it as goodsId.
     */
    private String selectId;

    public ChoiceGoodsDialog(GoodsDetailActivity con, GoodsDetailBean goods, String token) {
        super(con, R.style.full_dialog);
        this.activity = con;
        this.goods = goods;
        this.token = token;
    }

    /**
     * Must be called before the confirm button is tapped; with the default false, the confirm tap
     * adds to the cart instead of ordering.
     */
    public void isBuyNow(boolean isNow) {
        buyNow = isNow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choice_goods_layout);
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        activity.getGoodsId();
        choiceShow = findViewById(R.id.choice_sure);
        goodsTagLL = (LinearLayout) findViewById(R.id.goods_tag_ll);

        goodsName = (TextView) findViewById(R.id.dialog_goods_name);
        goodsPrice = (TextView) findViewById(R.id.dialog_goods_price);

        number = (AmountTwoView) findViewById(R.id.number);

        goodsIcon = (NetworkImageView) findViewById(R.id.dialog_goods_icon);

        goodsName.setText(goods.getName());

        // The first picture is the header image; with an empty picture list the icon keeps its
        // layout default.
        if (goods.getPicList().size() > 0) {
            goodsIcon.setImageUrl(goods.getPicList().get(0).getPicUrl(), ImageCacheUtil.instance(activity));
        }

        choiceShow.setOnClickListener(this);
        // initAttr must run after the views above are bound, because it fills goodsTagLL and
        // findPrice writes to goodsPrice.
        initAttr(goods.getAttrClassList());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choice_sure:
                // A null or empty selectId means findPrice never matched a price entry, so nothing
                // is sent and only the toast appears.
                if (!TextUtils.isEmpty(selectId)) {
                    //有该类型商品.
                    if (buyNow) {
                        //立即购买.
                        if (isHaveGoods())
                            buyNow(v);
                    } else {
                        if (isHaveGoods())
                            addCart(v);
                    }
                } else {
                    //没有该类型商品.
                    MessageUtil.showToast(activity, "没有该类型商品");
                }
                break;
        }
    }


    //初始化属性
    private void initAttr(List<AttrClassItemBean> attrClassList) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Clearing first keeps the child count equal to the number of attribute classes, which
        // findPrice and isHaveGoods rely on when they index attribute classes by child position.
        goodsTagLL.removeAllViews();
        for (int i = 0; i < attrClassList.size(); i++) {
            View view = inflater.inflate(R.layout.attr_item_layout, null);

            TextView goodsName = (TextView) view.findViewById(R.id.goods_tag_name);
            MyTagFlowLayout goodsTag = (MyTagFlowLayout) view.findViewById(R.id.goods_tag);
            // One value per group; findPrice and isHaveGoods read only the first element of each
            // selected set anyway.
            goodsTag.setMaxSelectCount(1);
            setGoodsTag(goodsTag, attrClassList.get(i).getAttrList());
            goodsName.setText(attrClassList.get(i).getName());

            goodsTagLL.addView(view);
        }
        // Runs once with nothing selected; for goods without attribute classes, this call sets the
        // default price and selectId.
        findPrice();
    }

    //设置标签
    public void setGoodsTag(final MyTagFlowLayout goodsTag, List<AttrItemBean> list) {
        final LayoutInflater inflater = LayoutInflater.from(activity);
        goodsTag.setAdapter(new MyTagAdapter<AttrItemBean>(list) {
            @Override
            public View getView(FlowLayout parent, int position, AttrItemBean o) {
                TextView tv = (TextView) inflater.inflate(R.layout.goods_tag_layout,
                        goodsTag, false);
                tv.setText(o.getName());
                return tv;
            }
        });
        // Each tag tap recomputes the price and selectId from the current selection of every row,
        // not just the tapped one.
        goodsTag.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                findPrice();
                return false;
            }
        });
    }

    //查找价格.
    private void findPrice() {
        //先存储所有的ID;
        List<Integer> selectList = new ArrayList<Integer>();
        // Rows with no selection add nothing, so the key holds ids only for the groups the user
        // has picked.
        for (int i = 0; i < goodsTagLL.getChildCount(); i++) {
            MyTagFlowLayout goodsTag = (MyTagFlowLayout) goodsTagLL.getChildAt(i).findViewById(R.id.goods_tag);
            Log.i("123", "goodsTag.getSelectedList().size() == " + goodsTag.getSelectedList().size());
            if (goodsTag.getSelectedList().size() != 0) {
                //希望只选一个值.
                int select = goodsTag.getSelectedList().iterator().next();//有多个选中值,只取其中一个.
                // Ids must parse as integers, since the sort below is numeric: 5 sorts before 12.
                selectList.add(Integer.parseInt(
                        goods.getAttrClassList().get(i).getAttrList().get(select).getId()));
            }
        }
        // Sorting makes the key independent of row order. Picks 12 and 5 give the key 5,12, which
        // must equal a price entry's attrids text exactly.
        Collections.sort(selectList);
        String selectString = "";
        for (int i = 0; i < selectList.size(); i++) {
            selectString = selectString + String.valueOf(selectList.get(i)) + ",";
        }
        if (!TextUtils.isEmpty(selectString)) {
            // Drops the trailing comma left by the loop, so 5,12, becomes 5,12.
            selectString = selectString.substring(0, selectString.length() - 1);
            for (int i = 0; i < goods.getPriceList().size(); i++) {
                if (selectString.equals(goods.getPriceList().get(i).getAttrids())) {
                    // The price string is parsed as an integer and divided by 100: 1999 shows as
                    // 19.99 and 100 as 1.0. If no entry matches, the price text and selectId keep
                    // their previous values.
                    goodsPrice.setText(String.valueOf(Integer.parseInt(goods.getPriceList().get(i).getPrice()) / 100.0f));
                    selectId = goods.getPriceList().get(i).getId();
                }
            }
        }
        // Goods without attribute rows never build a key, so the first price entry is used; this
        // needs a non-empty price list.
        if (goodsTagLL.getChildCount() == 0 && TextUtils.isEmpty(selectId)) {
            //没有标签以默认的id赋值.
            selectId = goods.getPriceList().get(0).getId();
            goodsPrice.setText(String.valueOf(Integer.parseInt(goods.getPriceList().get(0).getPrice()) / 100.0f));
        }
    }

    private boolean isHaveGoods() {
        // Without attribute classes there is nothing to match, and findPrice has already chosen
        // the first price entry.
        if (goods.getAttrClassList().size() == 0) {
            return true;
        }
        List<Integer> selectList = new ArrayList<Integer>();
        boolean isfind = false;
        for (int i = 0; i < goodsTagLL.getChildCount(); i++) {
            MyTagFlowLayout goodsTag = (MyTagFlowLayout) goodsTagLL.getChildAt(i).findViewById(R.id.goods_tag);
            //未选中的属性跳过.
            if (goodsTag.getSelectedList().size() == 0) {
                continue;
            }
            int select = goodsTag.getSelectedList().iterator().next();
            selectList.add(Integer.parseInt(goods.getAttrClassList().get(i).
                    getAttrList().get(select).getId()));
        }
        // Sorted like findPrice's key, so it has the ascending form of the price entries.
        Collections.sort(selectList);
        String selectString = TextUtils.join(",", selectList);
        // With no group selected the key is empty, so false is returned without a toast.
        if (!TextUtils.isEmpty(selectString)) {
            for (int i = 0; i < goods.getPriceList().size(); i++) {
                if (selectString.equals(goods.getPriceList().get(i).getAttrids())) {
                    isfind = true;
                }
            }
            // Clearing selectId makes the next confirm tap show the toast in onClick until a tag
            // tap matches an entry again.
            if (!isfind) {
                //没有此商品.
                MessageUtil.showToast(activity, "没有该类型商品");
                selectId = null;
            }
        }
        return isfind;
    }

    @Override
    public void show() {
        // The layout changes are applied after super.show(): the dialog spans the full width at
        // the bottom of the screen like a sheet.
        super.show();

        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();

        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setGravity(Gravity.BOTTOM);

        window.setAttributes(wl);
    }

    //添加购物车
    private void addCart(View v) {
        // The loading dialog belongs to the activity and is dismissed on both success and error.
        activity.loadingDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("goodsId", selectId);
        // num is the current count from the AmountTwoView, sent as given.
        params.put("num", number.getCurrentNumber());
        NetTool.postNet(activity, "100020", params, new IMNetCallBack() {
            @Override
            public void onSuccess(String netData) {
                activity.loadingDialog.dismiss();
                dismiss();
                MessageUtil.showToast(activity, "添加购物车成功");
                // The same count is handed to the activity's addCarNum after this dialog has been
                // closed.
                activity.addCarNum(number.getCurrentNumber());
            }

            @Override
            public void onError(VolleyError error) {
                activity.loadingDialog.dismiss();
                MessageUtil.showToast(activity, "请检查网络连接");
            }
        }, v);

    }

    //立即购买.
    private void buyNow(View v) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("payType", "2");
        // goodsList carries the JSON array built by getBuyCart.
        params.put("goodsList", getBuyCart());
        Log.i("123", "实物商品请求参数： " + params.toString());
        NetTool.postNet(activity, "100059", params, new IMNetCallBack() {
            @Override
            public void onSuccess(String netData) {
                Log.i("123", "实物订单确认：" + netData);
                Gson gson = new Gson();
                OrderDetailBean orderData = gson.fromJson(netData, OrderDetailBean.class);
                Intent intent = new Intent();
                // OrderDetailBean travels as an intent extra, so it must be Serializable or
                // Parcelable for this putExtra call to compile.
                intent.putExtra("get_data", orderData);
                intent.setClass(activity, MakeSureOrderActivity.class);
                intent.putExtra("isBuyNow", true);
                activity.startActivity(intent);
            }

            // A failed request shows nothing and leaves the dialog open.
            @Override
            public void onError(VolleyError error) {

            }
        }, v);
    }

    /**
     * Wraps selectId and the current count in a one-element list and serializes it with Gson as a
     * JSON array, the form buyNow sends in goodsList.
     */
    private String getBuyCart() {
        List<BuyBean> objects = new ArrayList<>();
        BuyBean shopCartItemBean = new BuyBean();
        shopCartItemBean.setNum(number.getCurrentNumber());
        shopCartItemBean.setGoodsId(selectId);
        objects.add(shopCartItemBean);

        Gson gson = new Gson();
        return gson.toJson(objects);
    }
}
