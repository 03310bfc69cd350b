/*
 * One attribute, held as a read-only id and name, both strings.
 */
package valrilio.shop.com.hyshop.bean;

public class AttrItemBean {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
