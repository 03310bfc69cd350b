/*
 * Sets a random image height for each position in a list of strings, so the rows get uneven
 * heights. The height for a position is stored in mHeights when that position is first bound and
 * reused on each later bind. The item string itself is not displayed.
 */
package valrilio.shop.com.hyshop.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.tool.Tools;

import java.util.ArrayList;
import java.util.List;

public class PersonIndexAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

	/**
	 * Indexed by adapter position, and it grows by one entry each time a new position is bound.
	 */
	private List<Integer> mHeights;
	private Context context;

	public PersonIndexAdapter(Context context, List<String> data) {
		super(R.layout.person_index_item_layout, data);
		this.context = context;
		mHeights = new ArrayList<>();
	}

	@Override
	protected void convert(BaseViewHolder helper, String item) {
		// random height per position, kept stable once assigned
		if (mHeights.size() <= helper.getPosition()) {
			// The height is 100dp converted to pixels plus a random 0 to just under 300 pixels.
			// Because only one value is appended, each position must be bound for the first time
			// in ascending order, so that the new entry's index equals the position read below.
			mHeights.add((int) (Tools.dip2px(context, 100) + Math.random() * 300));
		}
		ImageView icon = helper.itemView.findViewById(R.id.pic_icon);
		ViewGroup.LayoutParams lp = icon.getLayoutParams();
		lp.height = mHeights.get(helper.getPosition());
		icon.setLayoutParams(lp);
	}
}
