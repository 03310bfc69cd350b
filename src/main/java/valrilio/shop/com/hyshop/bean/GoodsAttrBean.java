/*
 * A goods attribute held as a read-only id and name pair of strings.
 */
package valrilio.shop.com.hyshop.bean;

public class GoodsAttrBean {
	private String attrId;
	private String attrName;

	public String getAttrId() {
		return attrId;
	}

	public String getAttrName() {
		return attrName;
	}
}
