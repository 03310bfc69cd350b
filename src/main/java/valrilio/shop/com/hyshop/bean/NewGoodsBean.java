/*
 * Read-only goods entry with an int goodsId and int price beside name and picture url strings.
 * PaySuccessBean lists these.
 */
package valrilio.shop.com.hyshop.bean;

public class NewGoodsBean {
	private int goodsId;
	private String name;
	private String picUrl;
	private int price;

	public int getGoodsId() {
		return goodsId;
	}

	public String getName() {
		return name;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public int getPrice() {
		return price;
	}
}
