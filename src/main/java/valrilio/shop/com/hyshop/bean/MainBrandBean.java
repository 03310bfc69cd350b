/*
 * Read-only brand entry of brandId, name and iconUrl, all strings.
 */
package valrilio.shop.com.hyshop.bean;

public class MainBrandBean {
	private String brandId;
	private String name;
	private String iconUrl;

	public String getBrandId() {
		return brandId;
	}

	public String getName() {
		return name;
	}

	public String getIconUrl() {
		return iconUrl;
	}
}
