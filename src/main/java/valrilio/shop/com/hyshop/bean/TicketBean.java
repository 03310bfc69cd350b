/*
 * Read-only record whose fields are all strings: sortCode, status, expireFlag, price, discount,
 * useLimit, name, startDate and endDate. Unlike CouponBean, it has no id and no int fields.
 */
package valrilio.shop.com.hyshop.bean;

public class TicketBean {
	private String sortCode;
	private String status;
	private String expireFlag;
	private String price;
	private String discount;
	private String useLimit;
	private String name;
	private String startDate;
	private String endDate;

	public String getSortCode() {
		return sortCode;
	}

	public String getStatus() {
		return status;
	}

	public String getExpireFlag() {
		return expireFlag;
	}

	public String getPrice() {
		return price;
	}

	public String getDiscount() {
		return discount;
	}

	public String getUseLimit() {
		return useLimit;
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
