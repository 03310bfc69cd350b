/*
 * Read-only result that holds orderCouponId and payPrice strings plus a list of NewGoodsBean
 * goods.
 */
package valrilio.shop.com.hyshop.bean;

import java.util.List;

public class PaySuccessBean {
	private String orderCouponId;
	private String payPrice;
	private List<NewGoodsBean> goodsList;

	public String getOrderCouponId() {
		return orderCouponId;
	}

	public String getPayPrice() {
		return payPrice;
	}

	public List<NewGoodsBean> getGoodsList() {
		return goodsList;
	}
}
