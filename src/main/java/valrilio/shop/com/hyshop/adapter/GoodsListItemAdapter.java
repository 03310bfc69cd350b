/*
 * Lists an order's goods grouped by merchant: each group has a header with the merchant name, no
 * footer, and one child row per goods entry. Group and child counts come straight from the
 * merchant list and from each merchant's goods list, so neither may be null. Binding a child sets
 * its spacing, its text, a price converted from an integer string and its picture. The picture's
 * Volley request is kept as the image view's tag, so a rebound row can cancel its previous
 * request.
 */
package valrilio.shop.com.hyshop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.bean.OrderDetailGoodsBean;
import valrilio.shop.com.hyshop.bean.OrderDetailMerBean;
import valrilio.shop.com.hyshop.net.ImageCacheUtil;
import valrilio.shop.com.hyshop.tool.Tools;

import java.util.List;

public class GoodsListItemAdapter extends GroupedRecyclerViewAdapter {
    private Context context;
    private List<OrderDetailMerBean> orderDetailMerBeanList;

    public GoodsListItemAdapter(Context context, List<OrderDetailMerBean> orderDetailMerBeanList) {
        super(context);
        this.orderDetailMerBeanList = orderDetailMerBeanList;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return orderDetailMerBeanList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return orderDetailMerBeanList.get(groupPosition).getGoodsList().size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.single_goods_item_header;
    }

    @Override
    public int getFooterLayout(int viewType) {
        // No layout is needed, since hasFooter is false for every group.
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.goods_item_content;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        holder.setText(R.id.group_name, orderDetailMerBeanList.get(groupPosition).getName());
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Only the last goods entry in a group gets a 5 dip bottom margin, which separates it from
        // the next merchant header; other rows reset it to zero because a recycled view may still
        // carry the margin from an earlier bind.
        if (childPosition == orderDetailMerBeanList.get(groupPosition).getGoodsList().size() - 1) {
            lp.setMargins(0, 0, 0, Tools.dip2px(context, 5));
        } else {
            lp.setMargins(0, 0, 0, 0);
        }
        holder.itemView.setLayoutParams(lp);

        TextView goodsItemName = holder.itemView.findViewById(R.id.goods_item_name);
        TextView goods_item_desc = holder.itemView.findViewById(R.id.goods_item_desc);
        TextView goods_item_price = holder.itemView.findViewById(R.id.goods_item_price);
        TextView goods_item_number = holder.itemView.findViewById(R.id.goods_item_number);
        ImageView iv_goods_item_pic = holder.itemView.findViewById(R.id.iv_goods_item_pic);
        OrderDetailGoodsBean orderDetailGoodsBean = orderDetailMerBeanList.get(groupPosition).getGoodsList().get(childPosition);

        goodsItemName.setText(orderDetailGoodsBean.getName());
        goods_item_desc.setText(orderDetailGoodsBean.getGoodsDesc());
        // The price arrives as an integer string in hundredths: "1999" shows as 19.99 and "100" as
        // 1.0, while a string that isn't a plain integer throws NumberFormatException.
        goods_item_price.setText(String.valueOf(Integer.parseInt(orderDetailGoodsBean.getPrice()) / 100f));
        // The quantity is shown with an x prefix, so a count of 3 reads x3.
        goods_item_number.setText("x" + orderDetailGoodsBean.getNum());

        // A rebound row drops the request of the goods it showed before, so a late answer can't land here.
        if (iv_goods_item_pic.getTag() instanceof ImageLoader.ImageContainer) {
            ((ImageLoader.ImageContainer) iv_goods_item_pic.getTag()).cancelRequest();
        }
        // The container returned by get is stored on the image view, so the next bind of this view
        // can find and cancel it.
        iv_goods_item_pic.setTag(ImageCacheUtil.instance(context).get(orderDetailGoodsBean.getPicUrl(), new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                // Only the container is checked; Volley may first deliver a null bitmap while
                // loading, which clears the old picture.
                if (imageContainer != null) {
                    iv_goods_item_pic.setImageBitmap(imageContainer.getBitmap());
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }));

    }
}
