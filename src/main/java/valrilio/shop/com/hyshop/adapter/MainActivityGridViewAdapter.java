/*
 * Supplies the cells of the sideways topic goods grid. Each cell inflates topic_group_item once,
 * keeps its image and two text views in a ViewHolder stored as the view tag, and on every call
 * fills them from the good at that position. The list passed in is held by reference, so its
 * current size decides the cell count.
 */
package valrilio.shop.com.hyshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Priority;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.bean.MainGoodsItemBean;
import valrilio.shop.com.hyshop.net.ImageCacheUtil;

import java.util.List;

public class MainActivityGridViewAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private Context context;
    private List<MainGoodsItemBean> mainGoodsItemBeanList;

    public MainActivityGridViewAdapter(Context context, List<MainGoodsItemBean> mainGoodsItemBeanList) {
        this.context = context;
        this.mainGoodsItemBeanList = mainGoodsItemBeanList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mainGoodsItemBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Both getItem and getItemId return the position itself rather than the bean, so callers
        // such as the click handler in MainActivityAdapter look the good up in the list by
        // position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled cell is available, so the layout is inflated and
        // its child views are looked up once; otherwise the holder saved in the tag is reused
        // without repeating findViewById.
        if (convertView == null) {

            // Inflating with a null parent means the root's XML layout parameters are not resolved
            // against the grid.
            convertView = inflater.inflate(R.layout.topic_group_item, null);
            holder = new ViewHolder();
            holder.ivActivityProduct =
                    (ImageView) convertView.findViewById(R.id.iv_activity_product);
            holder.tvActivityName =
                    (TextView) convertView.findViewById(R.id.tv_activity_name);
            holder.tvActivityAmount =
                    (TextView) convertView.findViewById(R.id.tv_activity_amount);
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        MainGoodsItemBean mainGoodsItemBean = mainGoodsItemBeanList.get(position);

        // Image and texts are set on every call, since a recycled cell may still show the previous
        // good.
        ImageCacheUtil.initPic(context, holder.ivActivityProduct, mainGoodsItemBean.getPicUrl(), Priority.NORMAL,
                context.getDrawable(R.drawable.product_default), context.getDrawable(R.drawable.product_default));

        holder.tvActivityName.setText(mainGoodsItemBean.getName());
        // The price string is parsed as an int in hundredths, so "12900" shows as "129.0".
        holder.tvActivityAmount.setText(String.valueOf(
                Integer.parseInt(mainGoodsItemBean.getPrice()) / 100F));
        return convertView;
    }

    /**
     * Holds the three child views so a recycled convertView can be refilled without searching its
     * hierarchy again.
     */
    class ViewHolder {

        ImageView ivActivityProduct;
        TextView tvActivityName;
        TextView tvActivityAmount;
    }
}
