/*
 * Wraps the address list as a single String, not as a list of separate entries.
 */
package valrilio.shop.com.hyshop.bean;

public class AddressListBean {
	private String addressList;

	public String getAddressList() {
		return addressList;
	}

	public void setAddressList(String addressList) {
		this.addressList = addressList;
	}
	
}
