/*
 * A bottom-list item. ProductItemDelegate claims the items whose recType is 1 and shows their
 * picUrl, title, price and praiseNum. price is an int in cents, which the delegate splits into
 * yuan and a two-digit fraction.
 */
package valrilio.shop.com.hyshop.bean;

public class MainBottomBean {
	private int recType;
	private String picUrl;
	private String iconUrl;
	private String title;
	private String content;
	private String nickName;
	private int praiseNum;
	private int price;

	public int getRecType() {
		return recType;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getNickName() {
		return nickName;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	public int getPrice() {
		return price;
	}
}
