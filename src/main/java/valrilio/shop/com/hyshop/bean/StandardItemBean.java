/*
 * Read-only pair of a name and its content string.
 */
package valrilio.shop.com.hyshop.bean;

public class StandardItemBean {
	private String name;
	private String content;

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}
}
