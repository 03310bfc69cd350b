/*
 * Binds each recommended product into a guess_like_item row, showing its name, a price converted
 * from an integer string in hundredths, and an image loaded through ImageCacheUtil with
 * product_default passed as both drawable arguments. Tapping a row opens GoodsDetailActivity with
 * the product id under the "goods_key" extra. The context given to the constructor serves both
 * image loading and starting that activity.
 */
package valrilio.shop.com.hyshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.activity.GoodsDetailActivity;
import valrilio.shop.com.hyshop.bean.RecommendListBean;
import valrilio.shop.com.hyshop.net.ImageCacheUtil;

import java.util.List;

public class GuessLikeAdapter extends BaseQuickAdapter<RecommendListBean, BaseViewHolder> {

    private Context context;

    public GuessLikeAdapter(Context context, List<RecommendListBean> data) {
        super(R.layout.guess_like_item, data);

        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final RecommendListBean item) {

        helper.setText(R.id.goods_name, item.getName());

        // The price string must parse as an int, and dividing by 100F gives a float, so "1999"
        // shows as "19.99" and "500" as "5.0".
        helper.setText(R.id.goods_price, String.valueOf(Integer.parseInt(item.getPrice()) / 100F));
        ImageView icon = helper.itemView.findViewById(R.id.goods_icon);

        ImageCacheUtil.initPic(context, icon, item.getPicUrl(), Priority.HIGH, context.getResources().getDrawable(R.drawable.product_default)
                , context.getResources().getDrawable(R.drawable.product_default));

        // The listener is replaced on every bind and captures the final item, so a recycled row
        // always opens the product it currently shows.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, GoodsDetailActivity.class);
                intent.putExtra("goods_key", item.getId());
                context.startActivity(intent);
            }
        });
    }
}
