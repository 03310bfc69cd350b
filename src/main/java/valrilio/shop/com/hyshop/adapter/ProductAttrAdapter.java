/*
 * Fills one popup row per AdvLabelBean with its short text, its full text and an icon. The icon is
 * loaded through ImageCacheUtil.initPic with Glide's HIGH priority.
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

public class ProductAttrAdapter extends BaseQuickAdapter<AdvLabelBean, BaseViewHolder> {

	/**
	 * Held only to pass to the image loader in convert.
	 */
	private Context context;

	public ProductAttrAdapter(Context context, List<AdvLabelBean> data) {
		super(R.layout.pop_item, data);
		this.context = context;
	}

	@Override
	protected void convert(BaseViewHolder helper, AdvLabelBean item) {
		helper.setText(R.id.tv_attrs_title, item.getTextInfo());
		helper.setText(R.id.tv_attrs_content, item.getFullTextInfo());
		ImageView ivAttrs = helper.itemView.findViewById(R.id.iv_attrs);
		ImageCacheUtil.initPic(context, ivAttrs, item.getIconUrl(), Priority.HIGH, null, null);
	}
}
