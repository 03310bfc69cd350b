/*
 * Immutable event that carries one int, set once in the constructor and only read after that.
 */
package valrilio.shop.com.hyshop.bean.event;

/**
 * Carries the cart's item count.
 */
public class NumberEventBean {
    private int number;

    public NumberEventBean(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }
}
