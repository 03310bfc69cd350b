/*
 * Carries one marketing label: an icon address and two texts, fullTextInfo for the full wording
 * and textInfo for the shortened form.
 */
package valrilio.shop.com.hyshop.bean;

/**
 * 营销标签
 */
public class AdvLabelBean {
	/**
	 * 文字内容
	 */
	private String fullTextInfo;
	/**
	 * 标签URL
	 */
	private String iconUrl;
	/**
	 * 精简文字
	 */
	private String textInfo;

	/**
	 * The two text fields are set separately; nothing here derives the short text from the full
	 * one.
	 */
	public String getFullTextInfo() {
		return fullTextInfo;
	}

	public void setFullTextInfo(String fullTextInfo) {
		this.fullTextInfo = fullTextInfo;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getTextInfo() {
		return textInfo;
	}

	public void setTextInfo(String textInfo) {
		this.textInfo = textInfo;
	}

}
