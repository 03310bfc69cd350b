/*
 * Describes one product label as an icon address, a numeric label type and display text.
 */
package valrilio.shop.com.hyshop.bean;

/**
 * 商品标签
 */
public class LabelItemBean {

	/**
	 * 标签URL
	 */
	private String iconUrl;
	/**
	 * 标签类型
	 */
	private int labType;
	/**
	 * 标签文字
	 */
	private String textInfo;

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	/**
	 * labType is a primitive int, so a label whose type was never set reads as 0, not null. A
	 * check for "missing" has to use 0.
	 */
	public int getLabType() {
		return labType;
	}

	public void setLabType(int labType) {
		this.labType = labType;
	}

	public String getTextInfo() {
		return textInfo;
	}

	public void setTextInfo(String textInfo) {
		this.textInfo = textInfo;
	}

}
