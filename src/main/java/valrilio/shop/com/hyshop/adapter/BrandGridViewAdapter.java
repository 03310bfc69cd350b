/*
 * Grid adapter that shows one brand per cell, with an icon above its name, from a list given at
 * construction. getView inflates a cell only when no recycled view is offered. It caches the
 * cell's two child views in a ViewHolder stored as the view's tag, and then fills them from the
 * brand at that position.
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
import valrilio.shop.com.hyshop.bean.MainBrandBean;
import valrilio.shop.com.hyshop.net.ImageCacheUtil;

import java.util.List;

public class BrandGridViewAdapter extends BaseAdapter {
    /**
     * Keeps the looked-up children with the cell, so a recycled cell skips findViewById.
     */
    class ViewHolder {
        TextView brandBottom;
        ImageView brandTop;
    }

    private Context context;
    private final LayoutInflater inflater;
    private List<MainBrandBean> mainBrandBeanList;

    public BrandGridViewAdapter(Context context, List<MainBrandBean> mainBrandBeanList) {
        this.context = context;
        this.mainBrandBeanList = mainBrandBeanList;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list is held by reference, so the count tracks later changes made to that same list.
        return mainBrandBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView==null){
            convertView= inflater.inflate(R.layout.brand_item_layout,null);
            holder=new ViewHolder();
            holder.brandTop=(ImageView) convertView.findViewById(R.id.brand_top);
            holder.brandBottom=(TextView) convertView.findViewById(R.id.brand_bottom);
            convertView.setTag(holder);
        }else {
            // A recycled cell already carries its ViewHolder as the tag set when it was first
            // inflated.
            holder=(ViewHolder) convertView.getTag();
        }
        MainBrandBean mainBrandBean= mainBrandBeanList.get(position);
        // The icon is loaded at high priority, with the product_default drawable passed for both
        // drawable arguments of initPic.
        ImageCacheUtil.initPic(context,holder.brandTop,mainBrandBean.getIconUrl(), Priority.HIGH,context.getDrawable(R.drawable.product_default),
                context.getDrawable(R.drawable.product_default));
        holder.brandBottom.setText(mainBrandBean.getName());
        return convertView;
    }
}
