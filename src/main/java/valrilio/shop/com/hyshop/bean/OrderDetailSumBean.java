/*
 * Serializable summary made of a num string and a goodsList of OrderDetailPicBean picture urls.
 */
package valrilio.shop.com.hyshop.bean;

import java.io.Serializable;
import java.util.List;

public class OrderDetailSumBean implements Serializable {
	private String num;
	private List<OrderDetailPicBean> goodsList;

	public String getNum() {
		return num;
	}

	public List<OrderDetailPicBean> getGoodsList() {
		return goodsList;
	}
}
