/*
 * A topic with its id and picture url, plus its list of MainGoodsItemBean goods; it has only
 * getters.
 */
package valrilio.shop.com.hyshop.bean;

import java.util.List;

public class MainTopicBean {
	private String topicId;
	private String picUrl;
	private List<MainGoodsItemBean> goodsList;

	public String getTopicId() {
		return topicId;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public List<MainGoodsItemBean> getGoodsList() {
		return goodsList;
	}
}
