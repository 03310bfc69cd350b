/*
 * Feeds a list of strings to rows inflated from the collect item layout; convert binds nothing, so
 * every row shows the layout as inflated, whatever its string holds.
 */
package valrilio.shop.com.hyshop.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import valrilio.shop.com.hyshop.R;

import java.util.List;

public class CollectItemAdapter extends BaseQuickAdapter<String, BaseViewHolder>{

    private Context context;
    public CollectItemAdapter(Context context, List<String> mList) {
        super(R.layout.collect_item_layout,mList);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

    }
}
