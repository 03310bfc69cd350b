/*
 * Read-only store record. It holds shopName, timeScope, discount and goodsId, the proName,
 * cityName, disName and address strings, a VoucherBean list with its voucherIconUrl, and an
 * AdvLabelBean list.
 */
package valrilio.shop.com.hyshop.bean;

import java.util.List;

public class OilShopStoreBean {
	private String shopName;
	private String timeScope;
	private List<VoucherBean> voucherList;
	private String voucherIconUrl;
	private List<AdvLabelBean> advLabelList;
	/**
	 * The two coordinates are the only doubles in the record. Their getters are getxPosition and
	 * getyPosition, with a lowercase x and y.
	 */
	private double xPosition;
	private double yPosition;
	private String discount;
	private String goodsId;
	private String proName;
	private String cityName;
	private String disName;
	private String address;

	public String getShopName() {
		return shopName;
	}

	public String getTimeScope() {
		return timeScope;
	}

	public List<VoucherBean> getVoucherList() {
		return voucherList;
	}

	public String getVoucherIconUrl() {
		return voucherIconUrl;
	}

	public List<AdvLabelBean> getAdvLabelList() {
		return advLabelList;
	}

	public double getxPosition() {
		return xPosition;
	}

	public double getyPosition() {
		return yPosition;
	}

	public String getDiscount() {
		return discount;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getProName() {
		return proName;
	}

	public String getCityName() {
		return cityName;
	}

	public String getDisName() {
		return disName;
	}

	public String getAddress() {
		return address;
	}
}
