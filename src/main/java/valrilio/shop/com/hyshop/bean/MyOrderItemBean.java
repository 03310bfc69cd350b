/*
 * One goods line of a MyOrderBean order: goodsType, name, goodsDesc, price, num and picUrl, all
 * read-only strings.
 */
package valrilio.shop.com.hyshop.bean;

public class MyOrderItemBean {
	private String goodsType;
	private String name;
	private String goodsDesc;
	private String price;
	private String num;
	private String picUrl;

	public String getGoodsType() {
		return goodsType;
	}

	public String getName() {
		return name;
	}

	public String getGoodsDesc() {
		return goodsDesc;
	}

	public String getPrice() {
		return price;
	}

	public String getNum() {
		return num;
	}

	public String getPicUrl() {
		return picUrl;
	}
}
