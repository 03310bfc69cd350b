/*
 * Shows a shop detail tag made of a text and an icon, with the icon loaded at HIGH priority
 * through ImageCacheUtil.initPic. One tag text, the exact "您有0张券可用" string, is replaced by a login
 * prompt when the user is not logged in.
 */
package valrilio.shop.com.hyshop.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.bean.AdvLabelBean;
import valrilio.shop.com.hyshop.net.ImageCacheUtil;

import java.util.List;

public class ShopAttrAdapter extends BaseQuickAdapter<AdvLabelBean, BaseViewHolder> {

	private Context context;
	/**
	 * Boxed Boolean that convert unboxes, so it must be non-null when that tag text appears.
	 */
	private Boolean isLogin;

	public ShopAttrAdapter(Context context, List<AdvLabelBean> data, Boolean isLogin) {
		super(R.layout.shop_detail_tag, data);
		this.context = context;
		this.isLogin = isLogin;
	}

	@Override
	protected void convert(BaseViewHolder helper, AdvLabelBean item) {
		// Only an exact match of the zero-coupon text is swapped out, and only while logged out.
		// Any other count, or a logged-in user, shows the text as it is.
		if(item.getTextInfo().equals("您有0张券可用")){
			if(!isLogin){
				helper.setText(R.id.tv_shop_detail_tag, "请先登录");
			}else{
				helper.setText(R.id.tv_shop_detail_tag, item.getTextInfo());
			}
		}else{
			helper.setText(R.id.tv_shop_detail_tag, item.getTextInfo());
		}
		ImageView ivAttrs = helper.itemView.findViewById(R.id.iv_shop_detail_tag);
		ImageCacheUtil.initPic(context, ivAttrs, item.getIconUrl(), Priority.HIGH, null, null);
	}
}
