/*
 * Read-only city entry made of a name and a picture url.
 */
package valrilio.shop.com.hyshop.bean;

public class HotCityBean {
	private String name;
	private String picUrl;

	public String getName() {
		return name;
	}

	public String getPicUrl() {
		return picUrl;
	}
}
