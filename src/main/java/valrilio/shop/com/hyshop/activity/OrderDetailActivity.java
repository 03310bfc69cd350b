/*
 * Shows one order's details. initView reads the order id from the launching intent and closes the
 * screen at once when it is missing or empty; otherwise it binds the views and calls
 * getDetailData. getDetailData posts the token, the order id and an order type to the server, then
 * hands the parsed MyOrderDetailBean to initData. initData fills in the amounts, the status and
 * the address, and builds one goods row per child order through addGoodsItem. An OrderFreshEvent
 * runs the fetch again, and because addGoodsItem clears the rows first, each refresh replaces the
 * rows instead of adding to them.
 */
package valrilio.shop.com.hyshop.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.bean.MyOrderDetailBean;
import valrilio.shop.com.hyshop.bean.MyOrderDetailChildBean;
import valrilio.shop.com.hyshop.bean.event.OrderFreshEvent;
import valrilio.shop.com.hyshop.net.IMNetCallBack;
import valrilio.shop.com.hyshop.net.NetTool;
import valrilio.shop.com.hyshop.tool.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderDetailActivity extends BaseActivity {
    /**
     * Intent extra keys: ORDER_DATA carries the order id, and STATE picks the order type sent with
     * the request.
     */
    public static final String ORDER_DATA = "order_data";
    public static final String STATE = "order_state";
    private TextView orderDetailDate;
    private TextView orderDetailState;
    private TextView orderDetailName;
    private TextView orderDetailPhone;
    private TextView orderDetailAddress;
    private TextView orderDetailPrice;
    private TextView orderDetailSendPrice;
    private TextView orderDetailID;
    private TextView orderDetailPay;
    private TextView orderPoints;
    private TextView orderCoupon;
    private TextView orderDetialNO;
    private LinearLayout goodsContentLL;
    private LinearLayout llAddress;
    private TextView orderPrice;
    private String orderID;
    private TextView tvGetPoints;
    private TextView tvXiaDan;
    /**
     * Logistics entry of the most recently inflated goods row. Where initData hides logistics
     * entries, it hides only this one.
     */
    private View viewLogistics;
    private TextView tvPayTime;
    @Override
    protected int setShowViewID() {
        return R.layout.activity_order_detail_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        eventBus=EventBus.getDefault();
        // An empty or absent id finishes the activity and skips both the view lookups and the
        // request, so none of the view fields below is set in that case.
        orderID=getIntent().getStringExtra(ORDER_DATA);
        if (TextUtils.isEmpty(orderID)){
            finish();
        }else{
            initTitle();
            orderDetailDate= (TextView) findViewById(R.id.order_detail_date);
            orderDetailState= (TextView) findViewById(R.id.order_detail_state);
            orderDetailName= (TextView) findViewById(R.id.order_detail_name);
            orderDetailPhone= (TextView) findViewById(R.id.order_detail_phone);
            orderDetailAddress= (TextView) findViewById(R.id.order_detail_address);
            orderDetailPay= (TextView) findViewById(R.id.order_detail_pay);
            orderPrice= (TextView) findViewById(R.id.order_price);
            orderDetailPrice= (TextView) findViewById(R.id.order_detail_price);
            orderDetailSendPrice= (TextView) findViewById(R.id.order_detail_send_price);
            orderDetailID= (TextView) findViewById(R.id.order_detail_id);
            orderDetialNO= (TextView) findViewById(R.id.order_detial_no);
            goodsContentLL= (LinearLayout) findViewById(R.id.good_content_ll);
            llAddress= (LinearLayout) findViewById(R.id.ll_address);
            orderPoints= (TextView) findViewById(R.id.order_jifen_price);
            orderCoupon= (TextView) findViewById(R.id.order_coupon_price);
            tvGetPoints= (TextView) findViewById(R.id.tv_detail_points);
            tvXiaDan= (TextView) findViewById(R.id.tv_xiadan_time);
            tvPayTime= (TextView) findViewById(R.id.tv_pay_time);
            // Called only after every lookup, because initData writes to each of these fields.
            getDetailData();
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_image_left:
                finish();
                break;
        }
    }
    /**
     * Fills every bound view from the parsed order. Each money field arrives as an integer string
     * in hundredths and is divided by 100 as a float: "1999" shows 19.99 and "1500" shows 15.0. A
     * non-numeric or null string makes Integer.parseInt throw NumberFormatException.
     */
    private void initData(MyOrderDetailBean data) {
        orderDetailDate.setText(data.getOrderDate());
        orderDetailName.setText(data.getContract());
        orderDetailPhone.setText(Tools.operatePhone(data.getContractTel()));
        orderDetailAddress.setText(data.getAddress());
        orderDetailPay.setText("¥"+String.valueOf((float) Integer.parseInt(data.getPayPrice())/100));
        orderPrice.setText("¥"+String.valueOf((float) Integer.parseInt(data.getPayPrice())/100));
        orderDetailPrice.setText(String.valueOf((float) Integer.parseInt(data.getPrice())/100));
        orderDetailSendPrice.setText(String.valueOf((float) Integer.parseInt(data.getPostPrice())/100));
        orderPoints.setText(String.valueOf((float) Integer.parseInt(data.getPointsAmount())/100));
        orderCoupon.setText(String.valueOf((float) Integer.parseInt(data.getAmount())/100));
        // The number of points gained is shown as received, inside the label text, and is not
        // divided by 100.
        tvGetPoints.setText("返积分"+data.getGainPointsNum()+"点");
        // Only the first 13 characters of the order date go to Tools.dateToStrLong; a shorter
        // string makes substring throw StringIndexOutOfBoundsException.
        tvXiaDan.setText(Tools.dateToStrLong(data.getOrderDate().substring(0,13)));
        orderDetailID.setText(data.getOrderNo());
        orderDetialNO.setText(data.getTotalOrderNo());
        // Maps status and sendStatus to a label. Status "1" means awaiting payment. Status "2"
        // means awaiting shipment when sendStatus is "1" and awaiting receipt when it is "2".
        // Statuses "3", "4" and "5" mean refunded, closed and completed. Any other combination,
        // such as status "2" with another sendStatus, leaves the label's previous text.
        if (data.getStatus().equals("1")){
            orderDetailState.setText("待支付");
        }else if(data.getStatus().equals("2")&&data.getSendStatus().equals("1")){
            orderDetailState.setText("待发货");
        }else if(data.getStatus().equals("2")&&data.getSendStatus().equals("2")){
            orderDetailState.setText("待收货");
        }else if(data.getStatus().equals("3")){
            orderDetailState.setText("已退款");
        }else if(data.getStatus().equals("4")){
            orderDetailState.setText("交易关闭");
        }else if(data.getStatus().equals("5")){
            orderDetailState.setText("交易成功");
        }
        // This call must stay before the visibility block below. It builds the rows anew, each with
        // its logistics entry hidden; viewLogistics holds the entry of the last row added.
        addGoodsItem(data.getChildOrderList(),goodsContentLL);
        // Order type "1" shows the address. Its rows' logistics entries appear only once the order
        // is complete, or paid and shipped (status 2, sendStatus 2). Type "2" hides both. Any other
        // type leaves both as they were.
        if (data.getOrderType().equals("1")){
            llAddress.setVisibility(View.VISIBLE);
            if (data.getStatus().equals("5")||(data.getStatus().equals("2")&&data.getSendStatus().equals("2"))){
                for (int i = 0; i < goodsContentLL.getChildCount(); i++)
                    goodsContentLL.getChildAt(i).findViewById(R.id.view_logistics).setVisibility(View.VISIBLE);
            }else{
                viewLogistics.setVisibility(View.GONE);
            }
        }else if(data.getOrderType().equals("2")){
            llAddress.setVisibility(View.GONE);
            viewLogistics.setVisibility(View.GONE);
        }


    }
    /**
     * Sets up the shared title bar: hides the right icon and sends back-icon clicks to onClick,
     * which finishes the activity.
     */
    private void initTitle(){
        ImageView leftIV= (ImageView) findViewById(R.id.title_image_left);
        ImageView rightIV= (ImageView) findViewById(R.id.title_image_right);
        TextView titleContent= (TextView) findViewById(R.id.title_image_content);
        rightIV.setVisibility(View.GONE);
        leftIV.setOnClickListener(this);
        titleContent.setText(R.string.my_order);
    }
    /**
     * Inflates one row per child order, showing its name, description, count and image. Clicking a
     * row's logistics entry sends a VIEW intent for a tracking URL built from that child's post
     * name and post number. finalJ fixes the index at the moment the row is built, so each
     * listener reads its own child order.
     */
    private void addGoodsItem(final List<MyOrderDetailChildBean> childOrderList, LinearLayout content) {
        LayoutInflater inflater=LayoutInflater.from(this);
        content.removeAllViews();
        for(int j=0;j<childOrderList.size();j++) {
            final View item = inflater.inflate(R.layout.order_goods_item, null);
            TextView goodsName = (TextView) item.findViewById(R.id.goods_name);
            TextView goodsDes = (TextView) item.findViewById(R.id.goods_des);
            TextView goodsPrice = (TextView) item.findViewById(R.id.goods_price);
            TextView goodsNumber = (TextView) item.findViewById(R.id.goods_number);
            ImageView goodsIcon = (ImageView) item.findViewById(R.id.goods_icon);
            viewLogistics = item.findViewById(R.id.view_logistics);
            final int finalJ = j;
            viewLogistics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "https://www.kuaidi100.com/chaxun?com=" + childOrderList.get(finalJ).getPostName() + "&nu=" + childOrderList.get(finalJ).getPostNo();
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                }
            });
            goodsName.setText(childOrderList.get(j).getName());
            goodsDes.setText(childOrderList.get(j).getGoodsDesc());
            // A price of "-1" hides the price field. Any other value is read as hundredths and
            // shown with a ¥ prefix, so "250" becomes ¥2.5.
            if (childOrderList.get(j).getPrice().equals("-1")){
                goodsPrice.setVisibility(View.GONE);
            }else{
                goodsPrice.setText("¥"+String.valueOf((float) Integer.parseInt(childOrderList.get(j).getPrice()) / 100));
                goodsPrice.setVisibility(View.VISIBLE);
            }
            goodsNumber.setText("×" + childOrderList.get(j).getNum());
            // Image loading is left to NetTool, with this row's own ImageView as the target.
            NetTool.getNetImage(childOrderList.get(j).getPicUrl(), goodsIcon);
            content.addView(item);
        }
    }
    /**
     * 获取订单详情
     */
    private void getDetailData() {
        // Only a STATE extra equal to "1" sends orderType "1". Any other value, including a
        // missing extra, sends "2".
        String state = getIntent().getStringExtra(STATE);
        Map<String,String> params=new HashMap<>();
        params.put("token",getToken());
        params.put("orderId",orderID);
        if ("1".equals(state)){
            params.put("orderType","1");
        }else{
            params.put("orderType","2");
        }
        // On success the body is parsed with Gson and passed straight to initData. Errors are
        // ignored, so the screen keeps whatever it last showed.
        NetTool.postNet(this, "100068", params, new IMNetCallBack() {

            @Override
            public void onSuccess(String netData) {
                Log.i("123","商品详情页面："+netData);
                Gson gson=new Gson();
                MyOrderDetailBean detail=gson.fromJson(netData,MyOrderDetailBean.class);
                initData(detail);
            }

            @Override
            public void onError(VolleyError error) {
            }
        }, null);

    }
    /**
     * Any non-null OrderFreshEvent reloads this order, whatever the event contains.
     */
    @Subscribe
    public void onEvent(OrderFreshEvent fresh){
        if (fresh!=null){
            getDetailData();
        }
    }
}
