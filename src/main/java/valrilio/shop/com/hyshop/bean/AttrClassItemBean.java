/*
 * A named class of attributes with its list of AttrItemBean id-name pairs, read-only.
 */
package valrilio.shop.com.hyshop.bean;

import java.util.List;

public class AttrClassItemBean {
	private String name;
	private List<AttrItemBean> attrList;

	public String getName() {
		return name;
	}

	public List<AttrItemBean> getAttrList() {
		return attrList;
	}
}
