/*
 * Holds a cart id, a quantity, a goods id and a selection flag, all as strings. It has only
 * setters, so nothing in it reads them back.
 */
package valrilio.shop.com.hyshop.bean;

public class BuyBean {
	private String cartId;
	private String num;
	private String goodsId;
	private String selFlag;

	public void setCartId(String cartId) {
		this.cartId = cartId;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public void setSelFlag(String selFlag) {
		this.selFlag = selFlag;
	}
}
