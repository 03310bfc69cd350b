package valrilio.shop.com.hyshop.bean;

/**
 * Read-only string fields for an app version entry: forceUpdate and newFlag, the content text, the
 * version string and a url.
 */
public class AppVersionBean {
	private String forceUpdate;
	private String newFlag;
	private String content;
	private String version;
	private String url;

	public String getForceUpdate() {
		return forceUpdate;
	}

	public String getNewFlag() {
		return newFlag;
	}

	public String getContent() {
		return content;
	}

	public String getVersion() {
		return version;
	}

	public String getUrl() {
		return url;
	}
}
