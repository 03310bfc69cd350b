/*
 * Read-only entry of id, name, price and picUrl strings; OrderListBean lists these.
 */
package valrilio.shop.com.hyshop.bean;

public class RecommendListBean {
	private String id;
	private String name;
	private String price;
	private String picUrl;

	public String getId() {
		return id;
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
