/*
 * Read-only holder of a single orderId string.
 */
package valrilio.shop.com.hyshop.bean;

public class PayOrderIdBean {
	private String orderId;

	public String getOrderId() {
		return orderId;
	}
}
