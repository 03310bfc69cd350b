/*
 * Fills a grid of similar goods, where each cell's picture, name and price come from the bean at
 * that position in the caller's list. getView looks up a cell's three child views once, when it
 * inflates the cell, and keeps them in the cell's tag. When the grid hands back a recycled cell,
 * it reads them from the tag again, so findViewById runs only for new cells.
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
import valrilio.shop.com.hyshop.bean.SimilarGoodsItemBean;
import valrilio.shop.com.hyshop.net.ImageCacheUtil;

import java.util.List;

/**
 * Similar goods: each cell shows the picture, name and price. Clicks are handled by the grid's
 * owner.
 */
public class SimilarGoodsItemAdapter extends BaseAdapter {
    /**
     * Its fields are package-visible and filled only in getView, when a cell is first inflated.
     */
    class ViewHolder {
        ImageView pic;
        TextView name;
        TextView price;
    }

    private Context context;
    private final LayoutInflater inflater;
    private List<SimilarGoodsItemBean> list;

    public SimilarGoodsItemAdapter(Context context, List<SimilarGoodsItemBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a new cell: inflate it and fill a fresh holder. Otherwise the
        // holder is the one stored on this same view earlier.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.similar_goods_item, parent, false);
            holder = new ViewHolder();
            holder.pic = (ImageView) convertView.findViewById(R.id.iv_similar_goods);
            holder.name = (TextView) convertView.findViewById(R.id.tv_similar_goods_name);
            holder.price = (TextView) convertView.findViewById(R.id.tv_similar_goods_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Integer.parseInt on the price below throws for a null or non-numeric price. Float
        // division also drops trailing zeros, so "2000" shows as ¥20.0 and "1990" as ¥19.9.
        SimilarGoodsItemBean item = list.get(position);
        // product_default is given in both drawable arguments of initPic.
        ImageCacheUtil.initPic(context, holder.pic, item.getPicUrl(), Priority.HIGH, context.getResources().getDrawable(R.drawable.product_default),
                context.getResources().getDrawable(R.drawable.product_default));
        holder.name.setText(item.getName());
        // The price is an integer string in fen, e.g. "1999" shows as 19.99.
        holder.price.setText("¥" + Integer.parseInt(item.getPrice()) / 100f);
        return convertView;
    }
}
