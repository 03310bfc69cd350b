/*
 * Describes one fuel shop branch for a list view. It holds the id, name, address and logo, a star
 * level, a discount flag with its text and icon, the distance and marketing labels. The fields are
 * independent, and the class never checks the discount flag against the discount text or icon.
 */
package valrilio.shop.com.hyshop.bean;

import java.util.List;

public class OilShopBean {
	/**
	 * 油品分店ID
	 */
	private int id;
	/**
	 * 商家名称
	 */
	private String name;
	/**
	 * 商家地址
	 */
	private String address;
	/**
	 * 商家logo
	 */
	private String picUrl;

	/**
	 * 星级
	 */
	private int starLevel;

	/**
	 * 优惠标识
	 */
	private int discountFlag;
	/**
	 * 优惠文字描述
	 */
	private String discountDesc;

	/**
	 * 优惠icon
	 */
	private String discountIcon;

	/**
	 * 距离
	 */
	private Double distance;
	
	/**
     * 营销标签
     */
	private List<AdvLabelBean> advLabelList;

	

	public List<AdvLabelBean> getAdvLabelList() {
		return advLabelList;
	}

	public void setAdvLabelList(List<AdvLabelBean> advLabelList) {
		this.advLabelList = advLabelList;
	}

	/**
	 * id, starLevel and discountFlag are primitive ints, so an unset value reads as 0 rather than
	 * null.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public int getStarLevel() {
		return starLevel;
	}

	public void setStarLevel(int starLevel) {
		this.starLevel = starLevel;
	}

	/**
	 * The flag only stores the number it is given. The meaning of each value is not defined in
	 * this class.
	 */
	public int getDiscountFlag() {
		return discountFlag;
	}

	public void setDiscountFlag(int discountFlag) {
		this.discountFlag = discountFlag;
	}

	public String getDiscountDesc() {
		return discountDesc;
	}

	public void setDiscountDesc(String discountDesc) {
		this.discountDesc = discountDesc;
	}


	public String getDiscountIcon() {
		return discountIcon;
	}

	public void setDiscountIcon(String discountIcon) {
		this.discountIcon = discountIcon;
	}

	/**
	 * distance is a boxed Double and stays null until it is set, so unboxing an unset value into a
	 * double throws NullPointerException.
	 */
	public Double getDistance() {
		return distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	

}
