/*
 * Binds gas station entries to rows showing the name, a logo, a discount icon and text, the
 * distance, a star score and a strip of label icons. Images are loaded through
 * ImageCacheUtil.initPic. The label strip gets a new TagAdapter on every bind, and it inflates one
 * icon view for each label in the item's advLabelList.
 */
package valrilio.shop.com.hyshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.bean.AdvLabelBean;
import valrilio.shop.com.hyshop.bean.OilShopBean;
import valrilio.shop.com.hyshop.net.ImageCacheUtil;
import valrilio.shop.com.hyshop.view.RatingStarView;

import java.util.List;

public class EnjoyOilListAdapter extends BaseQuickAdapter<OilShopBean, BaseViewHolder> {
    private Context context;

    public EnjoyOilListAdapter(Context context, List<OilShopBean> oilShopBeanList) {
        super(R.layout.item_enjoy_oil, oilShopBeanList);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, OilShopBean oilShopBean) {
        // Only the row at position 0 shows the nearest marker; other rows hide it explicitly,
        // because a recycled row may have been row 0 before.
        if (helper.getPosition() == 0) {
            helper.setVisible(R.id.tv_item_enjoy_oil_nearist, true);
        } else {
            helper.setVisible(R.id.tv_item_enjoy_oil_nearist, false);
        }
        helper.setText(R.id.tv_enjoy_item_name, oilShopBean.getName());
        ImageView logo = helper.itemView.findViewById(R.id.iv_enjoy_item_logo);
        ImageView quick = helper.itemView.findViewById(R.id.iv_enjoy_item_quick);

        ImageCacheUtil.initPic(context, logo, oilShopBean.getPicUrl(), Priority.HIGH,
                context.getDrawable(R.drawable.product_default), context.getDrawable(R.drawable.product_default));

        // The quick_discount drawable is passed for both drawable arguments of initPic.
        ImageCacheUtil.initPic(context, quick, oilShopBean.getDiscountIcon(), Priority.HIGH,
                context.getDrawable(R.drawable.quick_discount), context.getDrawable(R.drawable.quick_discount));

        // Only a flag of exactly 1 shows the discount text; any other value hides the view.
        if(oilShopBean.getDiscountFlag() == 1) {
            helper.setVisible(R.id.tv_enjoy_item_shan,true);
            helper.setText(R.id.tv_enjoy_item_shan, oilShopBean.getDiscountDesc());
        } else {
            helper.setVisible(R.id.tv_enjoy_item_shan,false);
        }

        // The distance is printed as the bean gives it, followed by the kilometre unit suffix.
        helper.setText(R.id.tv_enjoy_item_meter,oilShopBean.getDistance() + "千米");

        // The score text wraps the level in parentheses with a unit suffix, and the star view
        // below gets the same level as its rating.
        helper.setText(R.id.tv_enjoy_item_star,"(" + oilShopBean.getStarLevel() + "分)");

        RatingStarView ratingStarView = helper.itemView.findViewById(R.id.enjoy_rating_star);

        ratingStarView.setRating(oilShopBean.getStarLevel());

        final TagFlowLayout tagShop=helper.itemView.findViewById(R.id.tag_shop);
        tagShop.setClickable(false);
        tagShop.setAdapter(new TagAdapter<AdvLabelBean>(oilShopBean.getAdvLabelList()) {

            @Override
            public View getView(FlowLayout parent, int position, AdvLabelBean advLabelBean) {
                // Inflated against tagShop with attachToRoot false, so it gets layout params from
                // the flow layout but is added by the TagAdapter itself.
                View item= LayoutInflater.from(context).inflate(R.layout.shop_list_tag_item,tagShop,false);
                ImageView ivTags=item.findViewById(R.id.iv_shop_list_tag);

                // No drawables are given here, so label icons get no placeholder or error image.
                ImageCacheUtil.initPic(context,ivTags,advLabelBean.getIconUrl(),Priority.HIGH,null,null);

                return item;
            }
        });
    }
}
