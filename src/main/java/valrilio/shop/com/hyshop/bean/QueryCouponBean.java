/*
 * Holds a coupon query result: a count and the list of coupons.
 */
package valrilio.shop.com.hyshop.bean;

import java.util.List;

/**
 * 查询优惠券bean
 */
public class QueryCouponBean {
	/**
	 * 优惠券数量
	 */
	private int num;

	/**
	 * num is stored apart from ticketList and is not taken from the list size, so the two can
	 * differ unless the caller keeps them matched.
	 */
	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	/**
	 * 优惠券信息列表
	 */
	private List<TicketBean> ticketList;

	public List<TicketBean> getTicketList() {
		return ticketList;
	}

	public void setTicketList(List<TicketBean> ticketList) {
		this.ticketList = ticketList;
	}

}
