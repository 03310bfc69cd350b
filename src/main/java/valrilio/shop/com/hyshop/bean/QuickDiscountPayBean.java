/*
 * Read-only bundle made of an adInfo list of AdInfoBean, a picture url, int points, a
 * GoodsAttrBean list and a ticketList of CouponBean entries.
 */
package valrilio.shop.com.hyshop.bean;

import java.util.List;

public class QuickDiscountPayBean {
	private List<AdInfoBean> adInfo;
	private String picUrl;
	private int points;
	private List<GoodsAttrBean> goodsAttrList;
	private List<CouponBean> ticketList;

	public List<AdInfoBean> getAdInfo() {
		return adInfo;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public int getPoints() {
		return points;
	}

	public List<GoodsAttrBean> getGoodsAttrList() {
		return goodsAttrList;
	}

	public List<CouponBean> getTicketList() {
		return ticketList;
	}
}
