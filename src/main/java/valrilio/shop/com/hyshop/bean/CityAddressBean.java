/*
 * A tree node with an id, a name and child nodes of the same type. The child list starts as an
 * empty ArrayList rather than null.
 */
package valrilio.shop.com.hyshop.bean;

import java.util.ArrayList;
import java.util.List;

public class CityAddressBean {
	private String id;
	private String name;
	private List<CityAddressBean> childDictList = new ArrayList<>();

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<CityAddressBean> getChildDictList() {
		return childDictList;
	}
}
