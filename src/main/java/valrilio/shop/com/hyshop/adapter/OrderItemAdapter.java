/*
 * Binds each order to a list row showing its date, status label, goods count and total price, with
 * action buttons chosen by status and one inflated sub-row per goods item. convert first hides the
 * cancel, issue, logistics and delete buttons, then shows again only those that the status allows,
 * because the row's views are reused. Button clicks open the payment screen or an
 * OrderCancelDialog for that order id. A click on the whole row opens the detail screen, passing
 * the status as "order_state" and the order id as "order_data". statusType turns the two numeric
 * status strings into the label text.
 */
package valrilio.shop.com.hyshop.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.activity.ChoicePayActivity;
import valrilio.shop.com.hyshop.activity.OrderDetailActivity;
import valrilio.shop.com.hyshop.activity.OrderListActivity;
import valrilio.shop.com.hyshop.bean.MyOrderBean;
import valrilio.shop.com.hyshop.bean.MyOrderItemBean;
import valrilio.shop.com.hyshop.dialog.OrderCancelDialog;
import valrilio.shop.com.hyshop.net.ImageCacheUtil;
import valrilio.shop.com.hyshop.tool.MessageUtil;
import valrilio.shop.com.hyshop.tool.SharedPrefsUtil;
import valrilio.shop.com.hyshop.tool.Tools;

import java.util.List;

public class OrderItemAdapter extends BaseQuickAdapter<MyOrderBean, BaseViewHolder> {

	private OrderListActivity context;
	private String token;

	public OrderItemAdapter(OrderListActivity context, String token, List<MyOrderBean> data) {
		super(R.layout.order_item_layout, data);
		this.context = context;
		this.token = token;
	}

	@Override
	protected void convert(BaseViewHolder helper, final MyOrderBean item) {
		helper.setText(R.id.order_date, item.getOrderDate());
		// Both status strings go through Integer.parseInt, so a null or non-numeric status or send
		// status throws NumberFormatException while the row is bound.
		helper.setText(R.id.order_state, statusType(Integer.parseInt(item.getStatus()), Integer.parseInt(item.getSendStatus())));
		helper.setText(R.id.order_goods_number, "共" + item.getGoodsNum() + "件");
		// The price arrives as a string in cents: "1999" shows as "19.99" and "1000" as "10.0",
		// because float toString keeps one decimal.
		helper.setText(R.id.order_price, String.valueOf(Integer.parseInt(item.getPrice()) / 100.0f));
		View orderCancel = helper.getView(R.id.order_cannel);
		View orderDelete = helper.getView(R.id.order_delete);
		View orderIssue = helper.getView(R.id.order_issue);
		View orderBuy = helper.getView(R.id.order_buy);
		View orderQueryWuLiu = helper.getView(R.id.order_query_wuliu);
		LinearLayout orderGoodsLL = helper.getView(R.id.order_goods_item_ll);
		// Rows are recycled, so every optional button is hidden here before the status checks;
		// without this, a reused row could keep buttons from an earlier order.
		orderCancel.setVisibility(View.GONE);
		orderQueryWuLiu.setVisibility(View.GONE);
		orderDelete.setVisibility(View.GONE);
		orderIssue.setVisibility(View.GONE);
		// 待支付
		if ("1".equals(item.getStatus())) {
			orderBuy.setVisibility(View.VISIBLE);
			orderBuy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.setClass(context, ChoicePayActivity.class);
					intent.putExtra("order_data", item.getId());
					// The goods type of the first goods item sets the "isQuick" preference before
					// ChoicePayActivity starts: "1" stores true and "2" stores false, while any
					// other type leaves the stored value unchanged. get(0) needs a non-empty goods
					// list.
					if ("1".equals(item.getGoodsList().get(0).getGoodsType())) {
						SharedPrefsUtil.putValue(OrderItemAdapter.this.context, "isQuick", true);
					} else if ("2".equals(item.getGoodsList().get(0).getGoodsType())) {
						SharedPrefsUtil.putValue(OrderItemAdapter.this.context, "isQuick", false);
					}
					context.startActivity(intent);
				}
			});
			orderCancel.setVisibility(View.VISIBLE);
			orderCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the dialog in its ORDER_CANCEL mode for this order, using the
					// adapter's token.
					OrderCancelDialog orderCancelDialog = new OrderCancelDialog(context, token, OrderCancelDialog.ORDER_CANCEL, item.getId());
					orderCancelDialog.show();
				}
			});
		} else {
			orderBuy.setVisibility(View.GONE);
			orderCancel.setVisibility(View.GONE);
		}
		// 已发货
		if ("2".equals(item.getStatus()) && "2".equals(item.getSendStatus())) {
			orderQueryWuLiu.setVisibility(View.GONE);
			orderQueryWuLiu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MessageUtil.showToast(context, "查看物流");
				}
			});
			orderIssue.setVisibility(View.VISIBLE);
			orderIssue.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// For a shipped order the same dialog class opens in its ORDER_QUEREN mode
					// with this order's id.
					OrderCancelDialog orderCancelDialog = new OrderCancelDialog(context, token, OrderCancelDialog.ORDER_QUEREN, item.getId());
					orderCancelDialog.show();
				}
			});
		} else {
			orderQueryWuLiu.setVisibility(View.GONE);
			orderIssue.setVisibility(View.GONE);
		}
		//添加商品
		addGoodsItem(item.getGoodsList(), orderGoodsLL);
		// The listener is set on the whole convert view on every bind, so it always carries the
		// order currently bound to the row.
		helper.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(context, OrderDetailActivity.class);
				intent.putExtra("order_state", item.getStatus());
				intent.putExtra("order_data", item.getId());
				context.startActivity(intent);
			}
		});
	}

	/**
	 * 动态添加商品
	 */
	private void addGoodsItem(List<MyOrderItemBean> list, LinearLayout content) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// The goods container belongs to a reused row, so its old sub-rows are cleared first;
		// otherwise each rebind would add more goods views.
		content.removeAllViews();
		for (int j = 0; j < list.size(); j++) {
			View item = inflater.inflate(R.layout.order_goods_item, null);
			TextView goodsName = (TextView) item.findViewById(R.id.goods_name);
			TextView goodsDes = (TextView) item.findViewById(R.id.goods_des);
			TextView goodsPrice = (TextView) item.findViewById(R.id.goods_price);
			TextView goodsNumber = (TextView) item.findViewById(R.id.goods_number);
			ImageView goodsIcon = (ImageView) item.findViewById(R.id.goods_icon);
			View view_logistics = item.findViewById(R.id.view_logistics);
			view_logistics.setVisibility(View.GONE);
			goodsName.setText(list.get(j).getName());
			goodsDes.setText(list.get(j).getGoodsDesc());
			// A price of "-1" hides the price view. Any other value is read as cents and formatted
			// with Tools.getMoneyType, so "2500" passes "25.0" to it.
			if(list.get(j).getPrice().equals("-1")){
				goodsPrice.setVisibility(View.GONE);
			}else{
				goodsPrice.setVisibility(View.VISIBLE);
				goodsPrice.setText(Tools.getMoneyType(String.valueOf(Integer.parseInt(list.get(j).getPrice()) / 100.0f)));
			}
			goodsNumber.setText("×" + list.get(j).getNum());
			// The image loads asynchronously, and the listener writes into this sub-row's
			// goodsIcon. A null container leaves the icon unchanged, and a load error shows the
			// test_goods placeholder.
			ImageCacheUtil.instance(context).get(list.get(j).getPicUrl(), new ImageLoader.ImageListener() {
				@Override
				public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
					if (imageContainer != null) {
						goodsIcon.setImageBitmap(imageContainer.getBitmap());
					}
				}

				@Override
				public void onErrorResponse(VolleyError volleyError) {
					goodsIcon.setImageResource(R.mipmap.test_goods);
				}
			});
			content.addView(item);
		}
	}

	/**
	 * Maps a status pair to its label: (1, any) gives 待支付, (2, 1) gives 待发货, (2, 2) gives 已发货, 4
	 * gives 交易关闭 and 5 gives 交易成功. Status 3, any other number and any other send status under
	 * status 2 give an empty string.
	 */
	private String statusType(int status, int sendStatus) {
		String statusText = "";
		if (status == 1) {
			statusText = "待支付";
		} else if (status == 2) {
			if (sendStatus == 1) {
				statusText = "待发货";
			} else if (sendStatus == 2) {
				statusText = "已发货";
			}
		} else if (status == 3) {
			// status 3 has no label
		} else if (status == 4) {
			statusText = "交易关闭";
		} else if (status == 5) {
			statusText = "交易成功";
		}
		return statusText;
	}

}
