/*
 * Serializable address with id, name, mobile and address text, each with a getter and a setter. It
 * has no province, city or district ids, unlike AddressBean, and its defaultFlag can be set but
 * not read here.
 */
package valrilio.shop.com.hyshop.bean;

import java.io.Serializable;

public class OrderAddressBean implements Serializable {
	private String id;
	private String name;
	private String mobile;
	private String address;
	private String defaultFlag;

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

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setDefaultFlag(String defaultFlag) {
		this.defaultFlag = defaultFlag;
	}
}
