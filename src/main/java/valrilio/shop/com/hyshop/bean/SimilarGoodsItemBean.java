/*
 * Read-only goods entry. SimilarGoodsItemAdapter shows its picture, name and price, and it parses
 * the price string as an integer.
 */
package valrilio.shop.com.hyshop.bean;

public class SimilarGoodsItemBean {
	private String goodsId;
	private String name;
	private String picUrl;
	private String price;

	public String getGoodsId() {
		return goodsId;
	}

	public String getName() {
		return name;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getPrice() {
		return price;
	}
}
