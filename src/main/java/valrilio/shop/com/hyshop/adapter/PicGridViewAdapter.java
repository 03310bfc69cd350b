/*
 * Feeds a grid one picture cell per url string. The count and items come straight from the list,
 * item ids are the positions, and each cell loads its url through ImageCacheUtil.
 */
package valrilio.shop.com.hyshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Priority;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.net.ImageCacheUtil;

import java.util.List;

/**
 * Grid of cashier pay-way pictures, one cell per url.
 */
public class PicGridViewAdapter extends BaseAdapter {
    private Context context;
    private final LayoutInflater inflater;
    /**
     * The caller's list is kept as given; getCount and getView read it again on every call.
     */
    private List<String> urls;

    public PicGridViewAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is. Only a null convertView inflates a new one, which is
        // not attached to the parent because the grid adds it itself.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pic_grid, parent, false);
        }
        // Glide keeps its own tag on the ImageView, so the view is looked up instead of tagged.
        ImageView pic = (ImageView) convertView.findViewById(R.id.iv_pic_grid);
        // product_default is passed in both drawable arguments, so the cell shows that image
        // whichever of the two initPic uses; each load is asked for at HIGH priority.
        ImageCacheUtil.initPic(context, pic, urls.get(position), Priority.HIGH, context.getResources().getDrawable(R.drawable.product_default),
                context.getResources().getDrawable(R.drawable.product_default));
        return convertView;
    }
}
