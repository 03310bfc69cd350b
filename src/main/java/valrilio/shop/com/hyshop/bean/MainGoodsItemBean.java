/*
 * Read-only goods entry holding an id, a name, a price and a picture url, with the price kept as a
 * string.
 */
package valrilio.shop.com.hyshop.bean;

public class MainGoodsItemBean {
	private String goodsId;
	private String name;
	private String price;
	private String picUrl;

	public String getGoodsId() {
		return goodsId;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getPicUrl() {
		return picUrl;
	}
}
