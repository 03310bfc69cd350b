/*
 * Empty class with no fields or methods; carries no data.
 */
package valrilio.shop.com.hyshop.bean.event;

public class OrderListEventBean {
}
