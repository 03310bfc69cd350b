/*
 * An empty class with no fields or methods.
 */
package valrilio.shop.com.hyshop.bean;

public class NewCategoryBean {
}
