/*
 * Grid adapter showing hot cities as a picture above a name, built on a raw List whose elements
 * must be HotCityBean. Each cell's ViewHolder keeps the Volley image request it last started. When
 * the grid recycles the cell for another city, the old request is cancelled before a new one is
 * issued through the shared ImageCacheUtil loader. The name is set after the request is issued.
 */
package valrilio.shop.com.hyshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.bean.HotCityBean;
import valrilio.shop.com.hyshop.net.ImageCacheUtil;

import java.util.List;

public class CityGridViewAdapter extends BaseAdapter {
    class ViewHolder {
        ImageView imageView;
        TextView textView;
        /**
         * Request last issued for this cell; it is null until the cell's first bind.
         */
        ImageLoader.ImageContainer imageContainer;
    }

    private Context context;
    private final LayoutInflater inflater;
    private List list;

    public CityGridViewAdapter(Context context, List list) {
        this.context = context;
        this.list = list;

        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView==null){
            convertView= inflater.inflate(R.layout.gv_item,null);
            holder=new ViewHolder();
            holder.imageView=(ImageView) convertView.findViewById(R.id.iv_gv_item);
            holder.textView=(TextView) convertView.findViewById(R.id.tv_gv_item_name);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder) convertView.getTag();
        }
        // The raw list is cast one element at a time, so an element of another type throws
        // ClassCastException here.
        HotCityBean hotCityBean= (HotCityBean) list.get(i);
        // A final copy is needed because the anonymous listener below refers to the holder.
        final ViewHolder finalHolder = holder;
        // A recycled cell drops the request of the city it showed before, so a late answer can't land here.
        if (holder.imageContainer != null) {
            holder.imageContainer.cancelRequest();
        }
        holder.imageContainer = ImageCacheUtil.instance(context).get(hotCityBean.getPicUrl(), new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                // Volley may call this at once with a null bitmap while the picture is still
                // loading, which clears the old picture until the real one arrives.
                finalHolder.imageView.setImageBitmap(imageContainer.getBitmap());
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed load shows the product_default drawable.
                finalHolder.imageView.setImageDrawable(context.getDrawable(R.drawable.product_default));
            }
        });
        holder.textView.setText(hotCityBean.getName());
        return convertView;
    }
}
