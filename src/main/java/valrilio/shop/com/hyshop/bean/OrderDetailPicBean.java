/*
 * Serializable holder of one picture url string, read-only.
 */
package valrilio.shop.com.hyshop.bean;

import java.io.Serializable;

public class OrderDetailPicBean implements Serializable {
	private String picUrl;

	public String getPicUrl() {
		return picUrl;
	}
}
