/*
 * Serializable group made of a name and its OrderDetailGoodsBean lines, with getters only.
 */
package valrilio.shop.com.hyshop.bean;

import java.io.Serializable;
import java.util.List;

public class OrderDetailMerBean implements Serializable {
	private String name;
	private List<OrderDetailGoodsBean> goodsList;

	public String getName() {
		return name;
	}

	public List<OrderDetailGoodsBean> getGoodsList() {
		return goodsList;
	}
}
