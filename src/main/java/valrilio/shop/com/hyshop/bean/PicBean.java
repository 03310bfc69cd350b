/*
 * Holds one picture url string; JudgeItemBean keeps a list of these.
 */
package valrilio.shop.com.hyshop.bean;

public class PicBean {
	private String picUrl;

	public String getPicUrl() {
		return picUrl;
	}
}
