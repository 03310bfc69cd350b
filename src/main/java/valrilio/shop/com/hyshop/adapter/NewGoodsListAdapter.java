/*
 * Binds each new good to a new_main_goods_item row with its image, name and price. The image is
 * loaded through ImageCacheUtil at normal priority with product_default for both drawables, and
 * the price is read as a number in hundredths.
 */
package valrilio.shop.com.hyshop.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.bean.NewGoodsBean;
import valrilio.shop.com.hyshop.net.ImageCacheUtil;

import java.util.List;

public class NewGoodsListAdapter extends BaseQuickAdapter<NewGoodsBean, BaseViewHolder> {

    private Context context;
    public NewGoodsListAdapter(Context context, List<NewGoodsBean> data) {
        super(R.layout.new_main_goods_item, data);

        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewGoodsBean item) {

        ImageView imageView = helper.itemView.findViewById(R.id.iv_goods_icon);

        ImageCacheUtil.initPic(context, imageView, item.getPicUrl(), Priority.NORMAL, context.getDrawable(R.drawable.product_default),
                context.getDrawable(R.drawable.product_default));

        helper.setText(R.id.goods_name, item.getName());

        // getPrice is divided by 100F directly rather than parsed from a string, so a price of
        // 2550 shows as "25.5".
        helper.setText(R.id.tv_goods_price, String.valueOf(item.getPrice() /100F));
    }
}
