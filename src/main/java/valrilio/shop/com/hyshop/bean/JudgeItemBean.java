/*
 * One entry made of name, iconUrl, starLevel, content and favoriteNum strings, plus a PicBean list
 * of picture urls. It has only getters.
 */
package valrilio.shop.com.hyshop.bean;

import java.util.List;

public class JudgeItemBean {
	private String name;
	private String iconUrl;
	private String starLevel;
	private String content;
	private String favoriteNum;
	private List<PicBean> picList;

	public String getName() {
		return name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getStarLevel() {
		return starLevel;
	}

	public String getContent() {
		return content;
	}

	public String getFavoriteNum() {
		return favoriteNum;
	}

	public List<PicBean> getPicList() {
		return picList;
	}
}
