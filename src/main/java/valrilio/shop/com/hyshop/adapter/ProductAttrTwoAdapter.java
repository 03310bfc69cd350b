/*
 * Shows the name and the content of each StandardItemBean as the two text fields of a popup row.
 */
package valrilio.shop.com.hyshop.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.bean.StandardItemBean;

import java.util.List;

public class ProductAttrTwoAdapter extends BaseQuickAdapter<StandardItemBean, BaseViewHolder> {

	private Context context;

	public ProductAttrTwoAdapter(Context context, List<StandardItemBean> data) {
		super(R.layout.pop_item_product_attr_two, data);
		this.context = context;
	}

	@Override
	protected void convert(BaseViewHolder helper, StandardItemBean item) {
		helper.setText(R.id.tv_attrs_one, item.getName());
		helper.setText(R.id.tv_attrs_two, item.getContent());
	}
}
