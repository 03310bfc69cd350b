/*
 * Holds cartNum and price as strings, plus the merList of OrderMerBean groups; it has only
 * getters.
 */
package valrilio.shop.com.hyshop.bean;

import java.util.List;

public class OrderBean {
	private String cartNum;
	private String price;
	private List<OrderMerBean> merList;

	public String getCartNum() {
		return cartNum;
	}

	public String getPrice() {
		return price;
	}

	public List<OrderMerBean> getMerList() {
		return merList;
	}
}
