/*
 * Fills grid cells for discounted goods, showing the name, the price and the original price as
 * yuan converted from cents. The picture is loaded at HIGH priority, with product_default passed
 * for both drawable arguments. The buy button opens GoodsDetailActivity with the goods id as a
 * string extra.
 */
package valrilio.shop.com.hyshop.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.activity.GoodsDetailActivity;
import valrilio.shop.com.hyshop.activity.TeHuiActivity;
import valrilio.shop.com.hyshop.bean.TeHuiGoodBean;
import valrilio.shop.com.hyshop.net.ImageCacheUtil;

import java.util.List;

public class TeHuiGridViewAdapter extends BaseQuickAdapter<TeHuiGoodBean,BaseViewHolder> {
    private List<TeHuiGoodBean> teHuiGoodBeanList;
    /**
     * The context is typed as TeHuiActivity, so only that activity can build this adapter; it is
     * used for the image loading, the drawables and the navigation.
     */
    private TeHuiActivity context;
    public TeHuiGridViewAdapter(TeHuiActivity context, List<TeHuiGoodBean> teHuiGoodBeanList) {
        super( R.layout.item_tehui,teHuiGoodBeanList);
        this.teHuiGoodBeanList = teHuiGoodBeanList;
        this.context=context;
    }
    @Override
    protected void convert(BaseViewHolder helper, final TeHuiGoodBean item) {
        helper.setText(R.id.tv_tehui_goods_name,item.getName());
        // getPrice is divided directly rather than parsed from a string, so 1990 shows "19.9". The
        // original price below is converted the same way.
        helper.setText(R.id.tv_tehui_goods_price, String.valueOf(item.getPrice()/100.00f));
        helper.setText(R.id.tv_tehui_goods_yuanjia,"原价:¥"+String.valueOf(item.getMarketPrice()/100.00f));
        ImageView ivIcon= helper.getView(R.id.iv_tehui_goods_icon);
        // Context.getDrawable(int) needs API level 21 or later.
        ImageCacheUtil.initPic(context,ivIcon,item.getPicUrl(),
                Priority.HIGH,context.getDrawable(R.drawable.product_default),
                context.getDrawable(R.drawable.product_default));
        helper.setOnClickListener(R.id.tv_tehui_buy, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(context, GoodsDetailActivity.class);
                // GoodsDetailActivity receives the id under goods_key as a string, not a number.
                intent.putExtra("goods_key",String.valueOf(item.getGoodsId()));
                context.startActivity(intent);
            }
        });
    }


}
