/*
 * Holds one chosen order address in a public, mutable field.
 */
package valrilio.shop.com.hyshop.bean.event;

import valrilio.shop.com.hyshop.bean.OrderAddressBean;

public class ChoiceAddressEventBean {
    public OrderAddressBean address;
}
