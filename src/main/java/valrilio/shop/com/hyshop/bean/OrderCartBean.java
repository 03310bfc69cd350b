/*
 * One cart line made of cartId, goodsId, name, propagate, price, num and picUrl strings. Of these,
 * only num can be changed after it is built.
 */
package valrilio.shop.com.hyshop.bean;

public class OrderCartBean {
	private String cartId;
	private String goodsId;
	private String name;
	private String propagate;
	private String price;
	private String num;
	private String picUrl;
	/**
	 * buySelect and delSelect are separate flags, both false until set, so a line can be marked
	 * for buying and for deletion independently.
	 */
	private boolean buySelect;
	private boolean delSelect;

	public String getCartId() {
		return cartId;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getName() {
		return name;
	}

	public String getPropagate() {
		return propagate;
	}

	public String getPrice() {
		return price;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public boolean isBuySelect() {
		return buySelect;
	}

	public void setBuySelect(boolean buySelect) {
		this.buySelect = buySelect;
	}

	public boolean isDelSelect() {
		return delSelect;
	}

	public void setDelSelect(boolean delSelect) {
		this.delSelect = delSelect;
	}
}
