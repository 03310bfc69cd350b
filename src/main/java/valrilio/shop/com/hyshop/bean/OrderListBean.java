/*
 * Holds two lists side by side: MyOrderBean orders and RecommendListBean entries.
 */
package valrilio.shop.com.hyshop.bean;

import java.util.List;

public class OrderListBean {
	private List<MyOrderBean> orderList;
	private List<RecommendListBean> recommendList;

	public List<MyOrderBean> getOrderList() {
		return orderList;
	}

	public List<RecommendListBean> getRecommendList() {
		return recommendList;
	}
}
