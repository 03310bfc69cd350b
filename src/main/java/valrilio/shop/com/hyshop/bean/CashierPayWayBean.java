/*
 * Set-only record of a pay way: an int id plus picture and name strings.
 */
package valrilio.shop.com.hyshop.bean;

public class CashierPayWayBean {
	private int id;
	private String pic;
	private String name;

	public void setId(int id) {
		this.id = id;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setName(String name) {
		this.name = name;
	}
}
