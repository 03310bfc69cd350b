/*
 * Shows string items as cards whose image heights vary at random to give a staggered look. A
 * height drawn for a position is kept in mHeights, so rebinding that position reuses its height. A
 * tap on any card opens ArticleDetailActivity with no extras, and the item string is not read
 * while binding.
 */
package valrilio.shop.com.hyshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.activity.ArticleDetailActivity;
import valrilio.shop.com.hyshop.tool.Tools;

import java.util.ArrayList;
import java.util.List;

public class ShowArticleAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    /**
     * Indexed by adapter position; it is never cleared, so when the data changes, positions keep
     * their earlier heights.
     */
    private List<Integer> mHeights;
    private Context context;
    public ShowArticleAdapter( Context context,List<String> data) {
        super(R.layout.show_article_item_layout, data);
        this.context=context;
        mHeights=new ArrayList<Integer>();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // each position keeps a random image height, assigned the first time it or a later one is shown
        while (mHeights.size() <= helper.getPosition()) {
            // The height is 100dp in pixels plus up to 300 more pixels, truncated to an int. If
            // 100dp is 300px, heights fall between 300 and 599.
            mHeights.add((int) (Tools.dip2px(context, 100) + Math.random() * 300));
        }
        ImageView icon= (ImageView) helper.itemView.findViewById(R.id.pic_icon);
        // The icon must already have layout params from its item layout, or setting the height
        // would throw.
        ViewGroup.LayoutParams lp = icon.getLayoutParams();
        lp.height = mHeights.get(helper.getPosition());
        icon.setLayoutParams(lp);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(context, ArticleDetailActivity.class);
                context.startActivity(intent);
            }
        });
    }
}
