/*
 * One child order line: name, goodsDesc, price, num and picUrl, plus postName and postNo. All are
 * strings with getters only.
 */
package valrilio.shop.com.hyshop.bean;

public class MyOrderDetailChildBean {
	private String name;
	private String goodsDesc;
	private String price;
	private String num;
	private String picUrl;
	private String postName;
	private String postNo;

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

	public String getPostName() {
		return postName;
	}

	public String getPostNo() {
		return postNo;
	}
}
