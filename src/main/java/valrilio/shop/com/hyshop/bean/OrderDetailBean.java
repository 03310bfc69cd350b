/*
 * Collects what an order confirmation needs: usable points, addresses, per-merchant entries,
 * summary rows, coupons, the delivery time, postage and the total. It implements Serializable, so
 * serialization also depends on each list's element types being serializable.
 */
package valrilio.shop.com.hyshop.bean;

import java.io.Serializable;
import java.util.List;

public class OrderDetailBean implements Serializable{
	/**
	 * 可用积分
	 */
	private int points;

	/**
	 * 地址信息
	 */
	private List<OrderAddressBean> addressList;

	/**
	 * 商家列表
	 */
	private List<OrderDetailMerBean> merchantList;
	/**
	 * 汇总信息
	 */
	private List<OrderDetailSumBean> summaryList;
	/**
	 * 优惠券信息列表
	 */
	private List<CouponBean> ticketList;

	/**
	 * 配送时间
	 */
	private String sendTime;

	/**
	 * 邮费
	 */
	private String postPrice;
	
	/**
	 * 总计金额
	 */
	private String totalPrice;

	/**
	 * points is an int and reads 0 when never set, which the getter cannot tell apart from a real
	 * zero balance.
	 */
	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public List<OrderAddressBean> getAddressList() {
		return addressList;
	}

	public void setAddressList(List<OrderAddressBean> addressList) {
		this.addressList = addressList;
	}

	public List<OrderDetailMerBean> getMerchantList() {
		return merchantList;
	}

	public void setMerchantList(List<OrderDetailMerBean> merchantList) {
		this.merchantList = merchantList;
	}

	public List<OrderDetailSumBean> getSummaryList() {
		return summaryList;
	}

	public void setSummaryList(List<OrderDetailSumBean> summaryList) {
		this.summaryList = summaryList;
	}

	/**
	 * ticketList holds CouponBean items, while QueryCouponBean uses TicketBean items for its list
	 * of the same name.
	 */
	public List<CouponBean> getTicketList() {
		return ticketList;
	}

	public void setTicketList(List<CouponBean> ticketList) {
		this.ticketList = ticketList;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	/**
	 * Postage and total are strings. The total is stored as given and is never computed here from
	 * postage or from the merchant entries.
	 */
	public String getPostPrice() {
		return postPrice;
	}

	public void setPostPrice(String postPrice) {
		this.postPrice = postPrice;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	
	
	
}
