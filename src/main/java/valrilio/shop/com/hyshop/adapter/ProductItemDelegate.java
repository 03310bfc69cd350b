/*
 * One item view type of a multi-type RecyclerView adapter, handling only main-page items whose
 * recType is 1. Each item shows its image, title, a price formatted from cents and a sales line.
 */
package valrilio.shop.com.hyshop.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.bean.MainBottomBean;
import valrilio.shop.com.hyshop.net.ImageCacheUtil;

public class ProductItemDelegate implements ItemViewDelegate<MainBottomBean> {

	private Context activity;

	public ProductItemDelegate(Context mContext) {
		this.activity = mContext;
	}

	@Override
	public int getItemViewLayoutId() {
		return R.layout.item_main_bottom_product;
	}

	@Override
	public boolean isForViewType(MainBottomBean item, int position) {
		// The multi-type adapter calls this to pick a delegate, so items with any other recType
		// must be handled by another delegate.
		return item.getRecType() == 1;
	}

	@Override
	public void convert(final ViewHolder holder, MainBottomBean mainBottomBean, int position) {
		// Requests the image at no more than 200×200. Volley's ImageLoader may first call
		// onResponse immediately with a null bitmap while the request is still running, then call
		// it again when the image arrives.
		ImageCacheUtil.instance(activity).get(mainBottomBean.getPicUrl(), new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
				Bitmap bitmap = imageContainer.getBitmap();
				holder.setImageBitmap(R.id.iv_item_main_bottom_product, bitmap);
			}

			@Override
			public void onErrorResponse(VolleyError volleyError) {

			}
		}, 200, 200);
		holder.setText(R.id.tv_item_main_bottom_product_title, mainBottomBean.getTitle());
		// getPrice is an integer in cents split into yuan and a two-digit remainder: 1999 becomes
		// "19.99" and 5 becomes "0.05".
		String money = String.format("%d.%02d", mainBottomBean.getPrice() / 100, mainBottomBean.getPrice() % 100);
		holder.setText(R.id.tv_item_main_bottom_product_price, money);
		// The sales text is built from getPraiseNum.
		holder.setText(R.id.tv_item_main_bottom_product_sale, "销量：" + mainBottomBean.getPraiseNum());
	}
}
