/*
 * Serializable, read-only entry of a subjectId, a title and an iconUrl, all strings.
 */
package valrilio.shop.com.hyshop.bean;

import java.io.Serializable;

public class MainSubjectBean implements Serializable {
	private String subjectId;
	private String title;
	private String iconUrl;

	public String getSubjectId() {
		return subjectId;
	}

	public String getTitle() {
		return title;
	}

	public String getIconUrl() {
		return iconUrl;
	}
}
