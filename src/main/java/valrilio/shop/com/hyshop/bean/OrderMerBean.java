package valrilio.shop.com.hyshop.bean;

import java.util.List;

/**
 * One merList group: merName and its OrderCartBean lines. It has the same two flags, buySelect and
 * delSelect, that each line carries, and both stay false until set.
 */
public class OrderMerBean {
	private String merName;
	private List<OrderCartBean> cartList;
	private boolean buySelect;
	private boolean delSelect;

	public String getMerName() {
		return merName;
	}

	public List<OrderCartBean> getCartList() {
		return cartList;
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
