/*
 * Shows the signed-in user's shopping cart and lets them delete lines or check out. getOrder
 * fetches the cart when the view is built, on resume and when the fragment is shown again, and
 * initCartView binds the result to a fresh ShoppingCarAdapter along with the total and checkout
 * views. A title button switches between buy mode and edit mode; isEditorStyle decides whether
 * isAllSelect, setAllSelect and checkAllSelect work on the buy flags or the delete flags. Delete
 * and checkout turn the adapter's current lines into JSON with Gson and post them. A delete then
 * refetches the cart, and a checkout opens the order confirmation screen; an empty cart or no
 * login shows the notice view instead.
 */
package valrilio.shop.com.hyshop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bartoszlipinski.recyclerviewheader.RecyclerViewHeader;
import com.google.gson.Gson;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.activity.MainActivity;
import valrilio.shop.com.hyshop.activity.MakeSureOrderActivity;
import valrilio.shop.com.hyshop.activity.ShoppingCarActivity;
import valrilio.shop.com.hyshop.adapter.ShoppingCarAdapter;
import valrilio.shop.com.hyshop.bean.BuyBean;
import valrilio.shop.com.hyshop.bean.DeleteBean;
import valrilio.shop.com.hyshop.bean.OrderBean;
import valrilio.shop.com.hyshop.bean.OrderDetailBean;
import valrilio.shop.com.hyshop.bean.OrderMerBean;
import valrilio.shop.com.hyshop.bean.event.ClosePayEvent;
import valrilio.shop.com.hyshop.bean.event.NumberEventBean;
import valrilio.shop.com.hyshop.dialog.DeleteNoticeDialog;
import valrilio.shop.com.hyshop.net.IMNetCallBack;
import valrilio.shop.com.hyshop.net.NetTool;
import valrilio.shop.com.hyshop.tool.MessageUtil;
import valrilio.shop.com.hyshop.tool.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShoppingCarFragment extends LoadingFragment implements View.OnClickListener {//购物车的Fragment
    private RecyclerView shoppingCarList;//加购物车的简要的item
    private TextView totalPayTV;//支付金额
    private View grassTV, deleteTV;//种草、删除
    private View editorLL, payLL;//编辑和支付金额的布局
    private TextView surePay;//确认支付
    /**
     * False means buy mode (pay bar and buy flags); true means edit mode (delete bar and delete
     * flags).
     */
    private boolean isEditorStyle = false;//是否是编辑状态
    private ImageView selectAllIV;//全选
    private TextView rightTV;//右上角的编辑

    /**
     * Read only once, by initTitle during initView, so it must be set before the view is created.
     */
    public boolean backShow = false;

    /**
     * Replaced with a new instance on every successful fetch, so code that holds an old reference
     * sees stale data.
     */
    private ShoppingCarAdapter adapter;
    /**
     * The last parsed cart response; initCartView reads its price, count and line list.
     */
    private OrderBean orderData;//订单数据

    private RecyclerView emptyList;//空的时候显示的猜你喜欢
    private RecyclerViewHeader emptyHeader;//猜你喜欢的标题

    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {
        eventBus = EventBus.getDefault();
    }

    @Override
    protected int setShowViewID() {
        return R.layout.fragment_shopping_car_layout;
    }

    @Override
    protected void initView(View rootView) {
        // Set here as well, so the callback started by getOrder at the end of this method has a
        // bus to post the cart count to.
        eventBus = EventBus.getDefault();
        initTitle(rootView);
        shoppingCarList = (RecyclerView) rootView.findViewById(R.id.shopping_car_list);
        totalPayTV = (TextView) rootView.findViewById(R.id.total_paly_tv);
        grassTV = rootView.findViewById(R.id.grass_tv);
        deleteTV = rootView.findViewById(R.id.delete_tv);
        editorLL = rootView.findViewById(R.id.editor_ll);
        payLL = rootView.findViewById(R.id.play_ll);
        selectAllIV = (ImageView) rootView.findViewById(R.id.select_all_iv);
        surePay = (TextView) rootView.findViewById(R.id.sure_pay);

        shoppingCarList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A placeholder with an empty list that is not attached to the RecyclerView; it gives the
        // select-all logic something to iterate before the first fetch finishes.
        adapter = new ShoppingCarAdapter(getActivity(), new ArrayList<OrderMerBean>(), this);
        // Must run after initTitle, because it writes to rightTV, which initTitle looks up.
        initEditorStyle();
        grassTV.setOnClickListener(this);
        deleteTV.setOnClickListener(this);
        surePay.setOnClickListener(this);
        selectAllIV.setOnClickListener(this);

        getOrder();
    }

    @Override
    protected void noticeInit() {
        ImageView view = (ImageView) noticeView.findViewById(R.id.notice_iv);

        TextView noticeMessage = (TextView) noticeView.findViewById(R.id.notice_tv);
        TextView gotoIndex = (TextView) noticeView.findViewById(R.id.goto_index);
        TextView rushButton = (TextView) noticeView.findViewById(R.id.rush_button);
        emptyList = (RecyclerView) noticeView.findViewById(R.id.guess_list);
        emptyHeader = (RecyclerViewHeader) noticeView.findViewById(R.id.notice_header);

        noticeMessage.setText("购物车还是空的");
        gotoIndex.setText("返回首页");
        rushButton.setText("限时秒杀");

        // Two columns; nested scrolling is off so the grid scrolls together with the notice layout
        // around it.
        emptyList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        emptyList.setNestedScrollingEnabled(false);
        gotoIndex.setOnClickListener(this);
        sunnyNotice();
        // The starting view depends only on login; onResume and getOrder later switch it according
        // to the cart contents.
        if (haveLogin()) {
            showContentView();
        } else {
            showNoticeView();
        }

    }

    private void initTitle(View parentView) {
        ImageView leftIV = (ImageView) parentView.findViewById(R.id.title_image_left);
        rightTV = (TextView) parentView.findViewById(R.id.title_text_right);
        TextView titleContent = (TextView) parentView.findViewById(R.id.title_image_content);

        if (backShow) {
            leftIV.setVisibility(View.VISIBLE);
            leftIV.setOnClickListener(this);
        } else {
            leftIV.setVisibility(View.GONE);
        }
        titleContent.setText(R.string.shopping_car);
        rightTV.setText(R.string.editor);
        rightTV.setTextColor(getResources().getColor(R.color.font_black));
        rightTV.setOnClickListener(this);
        titleContent.setFocusable(true);
    }

    @Override
    protected int setContentViewID() {
        return R.id.content_fl;
    }

    @Override
    protected int setNoticeViewID() {
        return R.id.notice_layout;
    }

    private void sunnyNotice() {
        List<String> data = new ArrayList<String>();
        for (int i = 0; i < 5; ++i) {
            data.add("" + i);
        }
        // Pins the header above the grid in the empty-cart layout.
        emptyHeader.attachTo(emptyList, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_image_left://返回键
                getActivity().finish();
                break;
            case R.id.grass_tv:
                MessageUtil.showToast(getActivity(), "种草");
                break;
            case R.id.delete_tv:
                // The delete request goes out only when the user confirms in the dialog, and it
                // sends every line whose delete flag is set.
                final DeleteNoticeDialog dialog = new DeleteNoticeDialog(getActivity());
                dialog.show();
                dialog.setMessage("确认想删除这一种宝贝吗？").setYes("残忍的丢弃").setNo("不忍心在看看");
                dialog.setListener(new DeleteNoticeDialog.OnSureListener() {
                    @Override
                    public void sureListener(View view) {//删除其中的数据
                        deleteCart(view);
                    }
                });
                break;
            case R.id.sure_pay://发起支付
                makeOrder(v);
                break;
            case R.id.title_text_right://编辑样式
                // The mode flag flips before checkAllSelect, so the select-all icon reflects
                // delete selection in edit mode and buy selection otherwise.
                if (isEditorStyle) {
                    isEditorStyle = false;
                    adapter.setState(ShoppingCarAdapter.SHOW_STATE);
                } else {
                    isEditorStyle = true;
                    adapter.setState(ShoppingCarAdapter.EDITOR_STATE);
                }
                checkAllSelect();
                initEditorStyle();
                break;
            case R.id.select_all_iv://全选
                // If every group is already selected, this clears them all; otherwise it selects
                // them all. For example, 2 of 3 selected gives flag false, so all 3 become
                // selected.
                boolean flag = isAllSelect();
                setAllSelect(!flag);
                break;
            case R.id.goto_index:
                // Opens MainActivity with isShopCar set to true.
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("isShopCar", true);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 设置不同的编辑样式
     */
    private void initEditorStyle() {
        // Edit mode shows the delete bar in place of the pay bar and relabels the title button as
        // complete.
        if (isEditorStyle) {
            editorLL.setVisibility(View.VISIBLE);
            payLL.setVisibility(View.GONE);
            rightTV.setText(R.string.complete);
        } else {
            editorLL.setVisibility(View.GONE);
            payLL.setVisibility(View.VISIBLE);
            rightTV.setText(R.string.editor);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {//重新显示时刷新购物车
        super.onHiddenChanged(hidden);
        // A hidden value of false means the fragment has just become visible.
        if (!hidden) {
            getOrder();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches the cart on every resume while logged in; without a login the notice view is
        // shown and nothing is fetched.
        if (haveLogin()) {
            getOrder();
            showContentView();
        } else {
            showNoticeView();
        }
    }

    private void getOrder() {//获取购物车的订单
        // The loading dialog stays up until the response arrives, whether it succeeds or fails.
        loadingDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", getToken());
        NetTool.postNet(getActivity(), "100022", params, new IMNetCallBack() {
            @Override
            public void onSuccess(String netData) {
                loadingDialog.dismiss();
                orderData = null;
                Log.i("123", "获取购物车信息：" + netData);
                loadingDialog.dismiss();
                Gson gson = new Gson();
                orderData = gson.fromJson(netData, OrderBean.class);
                // The count comes as a string and is parsed to an int; a non-numeric value throws
                // here. Only a nonzero count is posted on the bus.
                if (Integer.parseInt(orderData.getCartNum()) != 0) {
                    eventBus.post(new NumberEventBean(Integer.parseInt(orderData.getCartNum())));
                }

                // With lines present, the content view and edit button are shown. With none, the
                // screen falls back to buy mode and the notice view, and the edit button is
                // hidden.
                if (orderData.getMerList().size() > 0) {
                    showContentView();
                    initCartView();
                    rightTV.setVisibility(View.VISIBLE);
                } else {
                    rightTV.setVisibility(View.GONE);
                    showNoticeView();
                    isEditorStyle = false;
                    initEditorStyle();
                }

            }

            @Override
            public void onError(VolleyError error) {
                loadingDialog.dismiss();
                MessageUtil.showToast(getActivity(), "请检查网络连接");
            }
        }, null);
    }

    private void initCartView() {
        // The price is in cents. For example, "12345" / 100f gives 123.45, which is turned into
        // the string "123.45" before getMoneyType formats it. Html.fromHtml shows the label in
        // black.
        totalPayTV.setText(Html.fromHtml("<font color='#000000'>合计:</font>  ¥" + Tools.getMoneyType(String.valueOf(Integer.parseInt(orderData.getPrice()) / 100f))));
        surePay.setText("结算(" + orderData.getCartNum() + ")");
        // Each fetch builds a new adapter around the server's list and gives it the total and
        // checkout views.
        adapter = new ShoppingCarAdapter(getActivity(), orderData.getMerList(), this);
        adapter.setTotalView(totalPayTV);
        adapter.setNumView(surePay);
        shoppingCarList.setAdapter(adapter);
        // Updates the select-all icon to match the flags that came with the new data.
        checkAllSelect();
    }

    /**
     * 判断是否是选择了全部
     *
     * @return
     */
    public boolean isAllSelect() {
        // Until the first fetch the adapter holds an empty list, which counts as all
        // selected. Only group-level flags are checked, never individual lines.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (isEditorStyle) {
                if (!adapter.getData().get(i).isDelSelect()) {
                    return false;
                }
            } else {
                if (!adapter.getData().get(i).isBuySelect()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Only the current mode's flag is written, on each group and on each of its lines; the other
     * mode's flags are left as they were.
     */
    public void setAllSelect(boolean flag) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (isEditorStyle) {
                adapter.getData().get(i).setDelSelect(flag);
                for (int j = 0; j < adapter.getData().get(i).getCartList().size(); j++) {
                    adapter.getData().get(i).getCartList().get(j).setDelSelect(flag);
                }
            } else {
                adapter.getData().get(i).setBuySelect(flag);
                for (int j = 0; j < adapter.getData().get(i).getCartList().size(); j++) {
                    adapter.getData().get(i).getCartList().get(j).setBuySelect(flag);
                }
            }
        }
        // Redraws the rows first, then refreshes the select-all icon from the flags just written.
        adapter.notifyDataSetChanged();
        checkAllSelect();
    }

    public void checkAllSelect() {
        if (isAllSelect()) {
            selectAllIV.setImageResource(R.mipmap.choice_icon);
        } else {
            selectAllIV.setImageResource(R.drawable.circle_white_black_border_bg);
        }
    }


    /**
     * 删除购物车
     *
     * @param view
     */
    private void deleteCart(View view) {
        // A successful delete calls getOrder, which dismisses the loading dialog after the cart is
        // refetched; a failed delete only dismisses the dialog.
        loadingDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", getToken());
        params.put("cartList", getDeleteID());
        NetTool.postNet(getActivity(), "100021", params, new IMNetCallBack() {
            @Override
            public void onSuccess(String netData) {
                getOrder();
            }

            @Override
            public void onError(VolleyError error) {
                loadingDialog.dismiss();
            }
        }, view);
    }

    /**
     * Collects the cartId of each line whose delete flag is set, at any depth under any group.
     * With nothing selected it returns the JSON array "[]".
     */
    private String getDeleteID() {
        List<DeleteBean> deleteList = new ArrayList<DeleteBean>();
        for (int i = 0; i < adapter.getData().size(); i++) {
            for (int j = 0; j < adapter.getData().get(i).getCartList().size(); j++) {
                if (adapter.getData().get(i).getCartList().get(j).isDelSelect()) {
                    DeleteBean deleteItem = new DeleteBean();
                    deleteItem.setCartId(adapter.getData().get(i).getCartList().get(j).getCartId());
                    deleteList.add(deleteItem);
                }
            }
        }
        Gson gson = new Gson();
        return gson.toJson(deleteList);
    }

    /**
     * 提交购物车订单
     *
     * @param view
     */
    private void makeOrder(View view) {
        // Checkout sends the full cart, not just the selected lines; the server tells them apart
        // by selFlag.
        loadingDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", getToken());
        params.put("payType", "1");
        params.put("goodsList", getBuyCart());
        Log.i("123", "购物车提交信息：" + params.get("goodsList"));
        NetTool.postNet(getActivity(), "100059", params, new IMNetCallBack() {
            @Override
            public void onSuccess(String netData) {
                loadingDialog.dismiss();
                Log.i("123", "实物商品订单返回：" + netData);
                Gson gson = new Gson();
                // This local value shadows the field, so the cart data in the field stays as it
                // was.
                OrderDetailBean orderData = gson.fromJson(netData, OrderDetailBean.class);
                Intent intent = new Intent();
                // The parsed order is handed to MakeSureOrderActivity under the "get_data" key.
                intent.putExtra("get_data", orderData);
                intent.setClass(getActivity(), MakeSureOrderActivity.class);
                startActivity(intent);
            }

            @Override
            public void onError(VolleyError error) {
                loadingDialog.dismiss();
            }
        }, view);
    }

    /**
     * Every line is listed with its cartId, num and goodsId, with selFlag "1" if it is checked for
     * buying and "2" if not. For example, with two lines and only the first checked, the result is
     * two entries with flags "1" and "2".
     */
    private String getBuyCart() {
        List<BuyBean> buyList = new ArrayList<BuyBean>();
        for (int i = 0; i < adapter.getData().size(); i++) {
            for (int j = 0; j < adapter.getData().get(i).getCartList().size(); j++) {
                BuyBean buyItem = new BuyBean();
                buyItem.setCartId(adapter.getData().get(i).getCartList().get(j).getCartId());
                buyItem.setNum(adapter.getData().get(i).getCartList().get(j).getNum());
                buyItem.setGoodsId(adapter.getData().get(i).getCartList().get(j).getGoodsId());
                if (adapter.getData().get(i).getCartList().get(j).isBuySelect()) {
                    buyItem.setSelFlag("1");
                } else {
                    buyItem.setSelFlag("2");
                }
                buyList.add(buyItem);
            }
        }
        Gson gson = new Gson();
        return gson.toJson(buyList);
    }

    @Subscribe
    public void onEvent(ClosePayEvent event) {
        if (event != null && getActivity() instanceof ShoppingCarActivity) {
            getActivity().finish();
        }
    }
}
