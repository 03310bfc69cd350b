/*
 * Pairs a group name with its list of child strings; both fields are settable. NoticeAdapter takes
 * a list of these groups.
 */
package valrilio.shop.com.hyshop.bean;

import java.util.List;

public class AttentionGrouponBean {
	private String name;
	private List<String> childs;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getChilds() {
		return childs;
	}

	public void setChilds(List<String> childs) {
		this.childs = childs;
	}
}
