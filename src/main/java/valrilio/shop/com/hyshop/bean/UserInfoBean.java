/*
 * Read-only user record made of a mobile string, int points and an inviteCode string.
 */
package valrilio.shop.com.hyshop.bean;

public class UserInfoBean {
	private String mobile;
	private int points;
	private String inviteCode;

	public String getMobile() {
		return mobile;
	}

	public int getPoints() {
		return points;
	}

	public String getInviteCode() {
		return inviteCode;
	}
}
