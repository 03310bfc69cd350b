/*
 * Holds a single cart id string, with a setter only.
 */
package valrilio.shop.com.hyshop.bean;

public class DeleteBean {
	private String cartId;

	public void setCartId(String cartId) {
		this.cartId = cartId;
	}
}
