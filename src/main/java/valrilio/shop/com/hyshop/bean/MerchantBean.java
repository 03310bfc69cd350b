/*
 * Mutable entry of a name and an int num, each with its own getter and setter.
 */
package valrilio.shop.com.hyshop.bean;

public class MerchantBean {
	private String name;
	private int num;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
