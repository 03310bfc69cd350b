/*
 * Mutable record with int id, orderprice and paystatus fields and string createtime and orderid
 * fields. Every field has a setter, but id alone has no getter, so it can be written here and not
 * read back.
 */
package valrilio.shop.com.hyshop.bean;

public class ScanOrderBean {
	private int id;
	private String createtime;
	private String orderid;
	private int orderprice;
	private int paystatus;

	public void setId(int id) {
		this.id = id;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public int getOrderprice() {
		return orderprice;
	}

	public void setOrderprice(int orderprice) {
		this.orderprice = orderprice;
	}

	public int getPaystatus() {
		return paystatus;
	}

	public void setPaystatus(int paystatus) {
		this.paystatus = paystatus;
	}
}
