/*
 * Describes one home-page carousel slide: its image, a jump type and the two possible jump
 * targets.
 */
package valrilio.shop.com.hyshop.bean;

/**
 * 首页 Banner轮播img bean
 */
public class MainBannerBean {

	/**
	 * 图片URL
	 */
	private String picUrl;
	/**
	 * 跳转类型 0:什么都不跳转，1 跳转商品详情，2 跳转活动页
	 */
	private int skipType;

	/**
	 * 商品id
	 */
	private String goodsId;
	/**
	 * 活动url
	 */
	private String actUrl;

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	/**
	 * skipType is an int that defaults to 0, the "no jump" code in the field comment. Per those
	 * codes, goodsId goes with type 1 and actUrl with type 2, and the target that does not match
	 * the type can stay null.
	 */
	public int getSkipType() {
		return skipType;
	}

	public void setSkipType(int skipType) {
		this.skipType = skipType;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getActUrl() {
		return actUrl;
	}

	public void setActUrl(String actUrl) {
		this.actUrl = actUrl;
	}

}
