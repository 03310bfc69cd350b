/*
 * A classic BaseAdapter for a ListView or GridView of goods attributes, where each cell shows one
 * attribute name and a divider. getView inflates a cell only when there is no view to reuse, and
 * caches its two child views in a ViewHolder stored as the view's tag. The divider is hidden on
 * the final cell.
 */
package valrilio.shop.com.hyshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.bean.GoodsAttrBean;

import java.util.List;

public class QuickGridAdapter extends BaseAdapter {

	private Context context;
	private final LayoutInflater inflater;
	private List<GoodsAttrBean> goodsAttrBeanList;

	public QuickGridAdapter(Context context, List<GoodsAttrBean> goodsAttrBeanList) {
		this.context = context;
		this.goodsAttrBeanList = goodsAttrBeanList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return goodsAttrBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the bean, so code that needs the attribute must index the list
		// itself.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent means the layout params of the XML root are not applied
			// to the cell.
			convertView = inflater.inflate(R.layout.quick_grid_item, null);
			holder = new ViewHolder();
			holder.tv_quick_grid_item = convertView.findViewById(R.id.tv_quick_grid_item);
			holder.view_quick_grid_item = convertView.findViewById(R.id.view_quick_grid_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GoodsAttrBean goodsAttrBean = goodsAttrBeanList.get(position);
		holder.tv_quick_grid_item.setText(goodsAttrBean.getAttrName());
		// no divider after the last item
		if (position == goodsAttrBeanList.size() - 1) {
			holder.view_quick_grid_item.setVisibility(View.GONE);
		} else {
			holder.view_quick_grid_item.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Holds the two child views so getView skips findViewById when it reuses a cell.
	 */
	class ViewHolder {
		TextView tv_quick_grid_item;
		View view_quick_grid_item;
	}
}
