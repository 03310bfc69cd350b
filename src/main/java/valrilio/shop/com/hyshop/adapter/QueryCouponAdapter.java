/*
 * Draws a coupon row. The sort code picks one of three kinds: discount, threshold (DEU) or cash.
 * Each kind sets which of the two layout blocks is visible and picks a background drawable from
 * the status and the expiry flag. Amounts arrive as strings in cents and are divided by 100 for
 * display. The name and validity dates are set for every row.
 */
package valrilio.shop.com.hyshop.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.bean.TicketBean;

import java.util.List;

public class QueryCouponAdapter extends BaseQuickAdapter<TicketBean, BaseViewHolder> {

	private Context context;
	public QueryCouponAdapter(Context context, List<TicketBean> data) {
		super(R.layout.use_coupon_item_content, data);
		this.context = context;
	}

	@Override
	protected void convert(BaseViewHolder helper, TicketBean item) {
		// Every coupon kind draws its state on this one background image.
		ImageView iv_coupon_bg_white = (ImageView)helper.itemView.findViewById(R.id.iv_coupon_bg_white);
		if(item.getSortCode().equals("DISCOUNT_TICKET")){//折扣券
			helper.setVisible(R.id.ll_coupon_manjian, false);
			helper.setVisible(R.id.ll_coupon_discount, true);
			// Status "1" that is not expired picks the normal background and status "3" that is
			// not expired picks the used one. Expire flag "2" picks the expired one whatever the
			// status; any other combination leaves the current drawable.
			if(item.getStatus().equals("1") && item.getExpireFlag().equals("1")){//正常状态
				iv_coupon_bg_white.setImageDrawable(context.getResources().getDrawable(R.drawable.zhe));
			}else if(item.getStatus().equals("3") && item.getExpireFlag().equals("1")){//已使用，未过期
				iv_coupon_bg_white.setImageDrawable(context.getResources().getDrawable(R.drawable.yishiyong_zhe));
			}else if(item.getExpireFlag().equals("2")){//已过期
				iv_coupon_bg_white.setImageDrawable(context.getResources().getDrawable(R.drawable.yiguoqi_zhe));
			}
			// The cap is shown only when it is above zero, as the whole-yuan part of the float:
			// "1550" becomes 15.5 and then "最高可减15元".
			if(Integer.parseInt(item.getPrice())/100.0f>0) {
				helper.setVisible(R.id.tv_coupon_discount_amount, true);
				helper.setText(R.id.tv_coupon_discount_amount, "最高可减" + String.valueOf(Integer.parseInt(item.getPrice()) / 100.0f).split("\\.")[0] + "元");
			}else{
				helper.setVisible(R.id.tv_coupon_discount_amount, false);
			}
			// The discount uses the same divide-by-100 scale, so "850" shows as "8.5".
			helper.setText(R.id.tv_coupon_discount, String.valueOf(Integer.parseInt(item.getDiscount())/100.0f));
		}else if(item.getSortCode().equals("DEU_TICKET")){//满减券
			helper.setVisible(R.id.ll_coupon_manjian, true);
			helper.setVisible(R.id.ll_coupon_discount, false);
			if(item.getStatus().equals("1") && item.getExpireFlag().equals("1")){//正常状态
				iv_coupon_bg_white.setImageDrawable(context.getResources().getDrawable(R.drawable.di));
			}else if(item.getStatus().equals("3") && item.getExpireFlag().equals("1")){//已使用，未过期
				iv_coupon_bg_white.setImageDrawable(context.getResources().getDrawable(R.drawable.yishiyong_di));
			}else if(item.getExpireFlag().equals("2")){//已过期
				iv_coupon_bg_white.setImageDrawable(context.getResources().getDrawable(R.drawable.yiguoqi_di));
			}
			// The threshold coupon's face value comes from cents, so "2000" shows as "20.0". Its
			// condition text is getUseLimit, used unchanged.
			helper.setText(R.id.tv_coupon_amount, String.valueOf(Integer.parseInt(item.getPrice())/100.0f));
			helper.setText(R.id.tv_coupon_dis_price, item.getUseLimit());
		}else if(item.getSortCode().equals("CASH_TICKET")){//现金券
			helper.setVisible(R.id.ll_coupon_manjian, true);
			helper.setVisible(R.id.ll_coupon_discount, false);
			if(item.getStatus().equals("1") && item.getExpireFlag().equals("1")){//正常状态
				iv_coupon_bg_white.setImageDrawable(context.getResources().getDrawable(R.drawable.jian));
			}else if(item.getStatus().equals("3") && item.getExpireFlag().equals("1")){//已使用，未过期
				iv_coupon_bg_white.setImageDrawable(context.getResources().getDrawable(R.drawable.yishiyong_jian));
			}else if(item.getExpireFlag().equals("2")){//已过期
				iv_coupon_bg_white.setImageDrawable(context.getResources().getDrawable(R.drawable.yiguoqi_jian));
			}
			helper.setText(R.id.tv_coupon_amount, String.valueOf(Integer.parseInt(item.getPrice())/100.0f));
			// Cash coupons reuse the threshold block with a fixed no-threshold caption in place of
			// a usage limit.
			helper.setText(R.id.tv_coupon_dis_price, "无门槛现金券");
		}
		helper.setText(R.id.tv_coupon_name, item.getName());
		helper.setText(R.id.tv_coupon_date, "有效期:"+item.getStartDate()+"-"+item.getEndDate());
	}
}
