/*
 * Read-only order detail held as strings: orderDate, contract, contractTel, address, the price
 * fields (payPrice, price, postPrice, pointsAmount, amount), gainPointsNum, orderNo, totalOrderNo,
 * status, sendStatus and orderType. After these come the child orders as MyOrderDetailChildBean
 * entries.
 */
package valrilio.shop.com.hyshop.bean;

import java.util.List;

public class MyOrderDetailBean {
	private String orderDate;
	private String contract;
	private String contractTel;
	private String address;
	private String payPrice;
	private String price;
	private String postPrice;
	private String pointsAmount;
	private String amount;
	private String gainPointsNum;
	private String orderNo;
	private String totalOrderNo;
	private String status;
	private String sendStatus;
	private String orderType;
	/**
	 * Each child entry carries its own postName and postNo next to its goods fields.
	 */
	private List<MyOrderDetailChildBean> childOrderList;

	public String getOrderDate() {
		return orderDate;
	}

	public String getContract() {
		return contract;
	}

	public String getContractTel() {
		return contractTel;
	}

	public String getAddress() {
		return address;
	}

	public String getPayPrice() {
		return payPrice;
	}

	public String getPrice() {
		return price;
	}

	public String getPostPrice() {
		return postPrice;
	}

	public String getPointsAmount() {
		return pointsAmount;
	}

	public String getAmount() {
		return amount;
	}

	public String getGainPointsNum() {
		return gainPointsNum;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getTotalOrderNo() {
		return totalOrderNo;
	}

	public String getStatus() {
		return status;
	}

	public String getSendStatus() {
		return sendStatus;
	}

	public String getOrderType() {
		return orderType;
	}

	public List<MyOrderDetailChildBean> getChildOrderList() {
		return childOrderList;
	}
}
