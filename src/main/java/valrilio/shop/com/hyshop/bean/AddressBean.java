package valrilio.shop.com.hyshop.bean;

import java.io.Serializable;

/**
 * Holds one address record, all as strings: id, contact name, mobile, address text, defaultFlag,
 * and proviceId, cityId and districtId. It is Serializable and has only getters.
 */
public class AddressBean implements Serializable {
	private String id;
	private String name;
	private String mobile;
	private String address;
	private String defaultFlag;
	private String proviceId;
	private String cityId;
	private String districtId;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAddress() {
		return address;
	}

	public String getDefaultFlag() {
		return defaultFlag;
	}

	public String getProviceId() {
		return proviceId;
	}

	public String getCityId() {
		return cityId;
	}

	public String getDistrictId() {
		return districtId;
	}
}
