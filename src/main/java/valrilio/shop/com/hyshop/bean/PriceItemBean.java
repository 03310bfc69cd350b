/*
 * Read-only entry made of an id, an attrids string and a price, all strings.
 */
package valrilio.shop.com.hyshop.bean;

public class PriceItemBean {
	private String id;
	private String attrids;
	private String price;

	public String getId() {
		return id;
	}

	public String getAttrids() {
		return attrids;
	}

	public String getPrice() {
		return price;
	}
}
