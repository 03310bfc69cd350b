/*
 * Read-only goods entry whose price and marketPrice are ints, beside goodsId, name and picUrl
 * strings.
 */
package valrilio.shop.com.hyshop.bean;

public class TeHuiGoodBean {
	private String goodsId;
	private String name;
	private int price;
	private int marketPrice;
	private String picUrl;

	public String getGoodsId() {
		return goodsId;
	}

	public String getName() {
		return name;
	}

	public int getPrice() {
		return price;
	}

	public int getMarketPrice() {
		return marketPrice;
	}

	public String getPicUrl() {
		return picUrl;
	}
}
