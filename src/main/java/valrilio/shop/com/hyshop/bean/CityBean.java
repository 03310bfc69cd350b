/*
 * Mutable city entry with a sortKey, an id and a name, all strings, each with its own getter and
 * setter.
 */
package valrilio.shop.com.hyshop.bean;

public class CityBean {
	private String sortKey;
	private String id;
	private String name;

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
