/*
 * Holds one advertisement image, with picUrl as the picture address and skipUrl as the link
 * target; both fields stay null until their setters run.
 */
package valrilio.shop.com.hyshop.bean;

/**
 * 广告图
 */
public class AdInfoBean {
	/**
	 * 图片URL
	 */
	private String picUrl;
	/**
	 * 跳转URL
	 */
	private String skipUrl;

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getSkipUrl() {
		return skipUrl;
	}

	public void setSkipUrl(String skipUrl) {
		this.skipUrl = skipUrl;
	}

}
