/*
 * Fills a grid of subject entries. Each cell inflates main_group_item_view once and is reused
 * through a ViewHolder stored in the view tag. For every position the subject's icon is loaded at
 * high priority through ImageCacheUtil, with product_default passed as both drawables, and its
 * title is set. The count follows the size of the list passed to the constructor.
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
import valrilio.shop.com.hyshop.bean.MainSubjectBean;
import valrilio.shop.com.hyshop.net.ImageCacheUtil;

import java.util.List;

public class MainGridAdapter extends BaseAdapter {

    private List<MainSubjectBean> data;
    private Context context;
    private LayoutInflater inflater;

     public MainGridAdapter(List<MainSubjectBean> data, Context context) {
        this.data = data;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem returns null and getItemId returns 0 for every position, so a click handler has
        // to look the subject up in the list by position instead of asking the adapter.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        // On first creation the layout is inflated and the name and icon views are found once;
        // later calls with a recycled view take them from the tag.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.main_group_item_view, null);
            viewHolder = new ViewHolder();

            viewHolder.name = (TextView) convertView.findViewById(R.id.main_group_name);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.main_group_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Icon and title are set on every call so a recycled cell never keeps another subject's
        // data.
        ImageCacheUtil.initPic(context, viewHolder.iv, data.get(i).getIconUrl(),
                Priority.HIGH,context.getDrawable(R.drawable.product_default),
                context.getDrawable(R.drawable.product_default));

        viewHolder.name.setText(data.get(i).getTitle());

        return convertView;
    }


    class ViewHolder {
        TextView name;
        ImageView iv;
    }
}
