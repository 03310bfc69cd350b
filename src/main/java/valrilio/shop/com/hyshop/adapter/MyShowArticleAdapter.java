/*
 * Shows one my_show_article_item row per string, stretching the row container to the full screen
 * width and showing the selection icon only in edit mode. The mode field uses 1 for viewing and 2
 * for editing, and setType switches it and redraws all rows.
 */
package valrilio.shop.com.hyshop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.tool.Tools;

import java.util.List;

public class MyShowArticleAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context context;
    private int type; //1 查看；2编辑

    public MyShowArticleAdapter(Context context, List<String> data, int type) {
        super(R.layout.my_show_article_item, data);

        this.context = context;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {


        View showItemLL = helper.getView(R.id.show_item_ll);
        ViewGroup.LayoutParams lp = showItemLL.getLayoutParams();
        // The width is reset from Tools.getScreenWidth on every bind, overriding the layout's own
        // width for recycled rows too.
        lp.width = Tools.getScreenWidth(context);
        showItemLL.setLayoutParams(lp);

        ImageView selectIcon = helper.getView(R.id.select_iv);

        // Any type other than 2, including 1, hides the icon with GONE so it takes no space in the
        // row.
        if (type == 2) {

            selectIcon.setVisibility(View.VISIBLE);
        }
        else {

            selectIcon.setVisibility(View.GONE);
        }
    }

    public void setType(int type) {

        this.type = type;

        // Every visible row must be rebound because icon visibility is decided only inside
        // convert.
        notifyDataSetChanged();
    }
}
