/*
 * Read-only holder of a single token string.
 */
package valrilio.shop.com.hyshop.bean;

public class TokenBean {
	private String token;

	public String getToken() {
		return token;
	}
}
