/*
 * Holds the top section of the home page in one object. It has five lists: carousel banners,
 * featured subjects, brand areas, community topics and daily recommended goods. It implements
 * Serializable, but serializing it only succeeds if every element object in these lists is
 * serializable as well. The lists are stored and returned as given, with no copying.
 */
package valrilio.shop.com.hyshop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页顶部数据格式化数据类
 */
public class MainDataBean implements Serializable{

	/**
	 * banner轮播图
	 */
	private List<MainBannerBean> bannerList;
	/**
	 * 专题主推
	 */
	private List<MainSubjectBean> subjectList;
	/**
	 * 品牌专区
	 */
	private List<MainBrandBean> brandList;

	/**
	 * 社区专区
	 */
	private List<MainTopicBean> topicList;
	/**
	 * 每日推荐商品列表
	 */
	private List<NewGoodsBean> recommenList;

	/**
	 * The setters keep the caller's list reference, so later changes to that list show up through
	 * the matching getter.
	 */
	public List<MainBannerBean> getBannerList() {
		return bannerList;
	}

	public void setBannerList(List<MainBannerBean> bannerList) {
		this.bannerList = bannerList;
	}

	public List<MainSubjectBean> getSubjectList() {
		return subjectList;
	}

	public void setSubjectList(List<MainSubjectBean> subjectList) {
		this.subjectList = subjectList;
	}

	public List<MainBrandBean> getBrandList() {
		return brandList;
	}

	public void setBrandList(List<MainBrandBean> brandList) {
		this.brandList = brandList;
	}

	public List<MainTopicBean> getTopicList() {
		return topicList;
	}

	public void setTopicList(List<MainTopicBean> topicList) {
		this.topicList = topicList;
	}

	/**
	 * This recommenList has the same NewGoodsBean type as MainBottomDataBean's list, but the two
	 * objects hold their lists independently.
	 */
	public List<NewGoodsBean> getRecommenList() {
		return recommenList;
	}

	public void setRecommenList(List<NewGoodsBean> recommenList) {
		this.recommenList = recommenList;
	}

}
