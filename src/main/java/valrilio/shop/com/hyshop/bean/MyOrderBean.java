/*
 * One order in a list: id, orderDate, status, sendStatus, goodsNum and price, all strings, plus
 * its goods lines as MyOrderItemBean entries. OrderListBean holds a list of these orders.
 */
package valrilio.shop.com.hyshop.bean;

import java.util.List;

public class MyOrderBean {
	private String id;
	private String orderDate;
	private String status;
	private String sendStatus;
	private String goodsNum;
	private String price;
	private List<MyOrderItemBean> goodsList;

	public String getId() {
		return id;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public String getStatus() {
		return status;
	}

	public String getSendStatus() {
		return sendStatus;
	}

	public String getGoodsNum() {
		return goodsNum;
	}

	public String getPrice() {
		return price;
	}

	public List<MyOrderItemBean> getGoodsList() {
		return goodsList;
	}
}
