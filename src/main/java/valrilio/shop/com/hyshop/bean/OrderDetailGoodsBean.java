/*
 * Serializable, read-only goods line with id, name, goodsDesc, price, num and picUrl strings.
 * OrderDetailMerBean groups these lines under a name.
 */
package valrilio.shop.com.hyshop.bean;

import java.io.Serializable;

public class OrderDetailGoodsBean implements Serializable {
	private String id;
	private String name;
	private String goodsDesc;
	private String price;
	private String num;
	private String picUrl;

	public String getId() {
		return id;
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
