/*
 * Holds the home page's daily new-goods list, the same element type that MainDataBean keeps in its
 * own recommenList.
 */
package valrilio.shop.com.hyshop.bean;

import java.util.List;

/**
 * 首页每日上新数据类
 */
public class MainBottomDataBean {

	/**
	 * 新品列表
	 */
	private List<NewGoodsBean> recommenList;

	public List<NewGoodsBean> getRecommenList() {
		return recommenList;
	}

	public void setRecommenList(List<NewGoodsBean> recommenList) {
		this.recommenList = recommenList;
	}

}
