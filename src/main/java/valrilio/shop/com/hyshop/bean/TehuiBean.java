/*
 * Holds the special-offer goods list together with a timestamp.
 */
package valrilio.shop.com.hyshop.bean;

import java.util.List;

/**
 * 特惠Bean
 */
public class TehuiBean {
	/**
	 * 特惠的商品列表
	 */
	private List<TeHuiGoodBean> goodsList;

	public List<TeHuiGoodBean> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<TeHuiGoodBean> goodsList) {
		this.goodsList = goodsList;
	}
	/**
	 * 时间戳
	 */
	private String timeStamp;

	/**
	 * The timestamp is kept as a String and returned unparsed, so any time comparison needs a
	 * conversion first.
	 */
	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}
}
