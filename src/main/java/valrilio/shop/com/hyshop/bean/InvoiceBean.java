/*
 * An empty class that implements Serializable and has no fields or methods.
 */
package valrilio.shop.com.hyshop.bean;

import java.io.Serializable;

public class InvoiceBean implements Serializable {
}
