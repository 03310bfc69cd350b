/*
 * Set-only pair of a goods id and a quantity, both strings.
 */
package valrilio.shop.com.hyshop.bean;

public class MakeSureGoodsListBean {
	private String id;
	private String num;

	public void setId(String id) {
		this.id = id;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
