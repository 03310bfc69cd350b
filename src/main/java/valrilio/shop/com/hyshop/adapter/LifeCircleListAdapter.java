/*
 * Creates one life_circle_item_layout row per string in the list through BaseQuickAdapter, and
 * convert sets nothing, so each row shows only what the layout defines.
 */
package valrilio.shop.com.hyshop.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import valrilio.shop.com.hyshop.R;

import java.util.List;

public class LifeCircleListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context context;
    public LifeCircleListAdapter(Context context, List<String> data) {
        super(R.layout.life_circle_item_layout, data);

        this.context = context;
    }

    /**
     * The item string is bound to no view, so changing the list only changes how many rows appear.
     */
    @Override
    protected void convert(BaseViewHolder helper, String item) {
    }
}
