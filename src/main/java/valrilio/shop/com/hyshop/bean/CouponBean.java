/*
 * Serializable coupon record with getters only. id and disPrice are ints, while sortCode, price,
 * discount, name, startDate and endDate are strings, so the two price fields have different types.
 */
package valrilio.shop.com.hyshop.bean;

import java.io.Serializable;

public class CouponBean implements Serializable {
	private int id;
	private String sortCode;
	private String price;
	private String discount;
	private int disPrice;
	private String name;
	private String startDate;
	private String endDate;

	public int getId() {
		return id;
	}

	public String getSortCode() {
		return sortCode;
	}

	public String getPrice() {
		return price;
	}

	public String getDiscount() {
		return discount;
	}

	public int getDisPrice() {
		return disPrice;
	}

	public String getName() {
		return name;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}
}
