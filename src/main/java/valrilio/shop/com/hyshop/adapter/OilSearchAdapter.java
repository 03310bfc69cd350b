/*
 * Shows a list of strings as one row each: every row inflates item_oil_search and puts its string
 * into that row's single text view, read from the list given to the constructor.
 */
package valrilio.shop.com.hyshop.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import valrilio.shop.com.hyshop.R;

import java.util.List;

/*
 * 油站搜索历史，每行一条搜索词
 */
public class OilSearchAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public OilSearchAdapter(Context context, List<String> data) {
        super(R.layout.item_oil_search, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_oil_search_item, item);
    }
}
