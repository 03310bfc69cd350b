/*
 * Describes a new-goods section: a title, its category bar entries, a topic image address and the
 * goods shown under that topic.
 */
package valrilio.shop.com.hyshop.bean;

import java.util.List;

/**
 * 新品列表，返回topic对应的图片 标题 以及本topic下的商品
 */
public class NewGoodsListBean  {

	/**
	 * 新品标题
	 */
	private String title;
	/**
	 * 新品分类栏
	 */
	private List<NewCategoryBean> catetoryList;
	/**
	 * 新品主题图
	 */
	private String topicPicUrl;
	/**
	 * 新品商品列表，排序等第
	 */
	private List<NewGoodsBean> goodsList;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * catetoryList keeps the spelling of the field it wraps, so bindings that map by property name
	 * rely on that exact name.
	 */
	public List<NewCategoryBean> getCatetoryList() {
		return catetoryList;
	}

	public void setCatetoryList(List<NewCategoryBean> catetoryList) {
		this.catetoryList = catetoryList;
	}

	public String getTopicPicUrl() {
		return topicPicUrl;
	}

	public void setTopicPicUrl(String topicPicUrl) {
		this.topicPicUrl = topicPicUrl;
	}

	/**
	 * The goods list is returned in the order it was set. This class does no sorting of its own.
	 */
	public List<NewGoodsBean> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<NewGoodsBean> goodsList) {
		this.goodsList = goodsList;
	}


}
