/*
 * Serializable, read-only entry of name, timeScope, price, marketPrice and goodsId strings.
 * OilShopStoreBean keeps a list of these.
 */
package valrilio.shop.com.hyshop.bean;

import java.io.Serializable;

public class VoucherBean implements Serializable {
	private String name;
	private String timeScope;
	private String price;
	private String marketPrice;
	private String goodsId;

	public String getName() {
		return name;
	}

	public String getTimeScope() {
		return timeScope;
	}

	public String getPrice() {
		return price;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public String getGoodsId() {
		return goodsId;
	}
}
