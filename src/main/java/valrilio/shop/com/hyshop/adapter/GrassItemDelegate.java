/*
 * Item view delegate that renders main-bottom feed entries whose recType is 2, for a multi-type
 * recycler adapter that picks a delegate per item through isForViewType. convert loads the main
 * picture and a small icon through the shared Volley loader. It also fills in the title, content,
 * nick name and like count, and handles a like tap that changes only what the row displays.
 */
package valrilio.shop.com.hyshop.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.bean.MainBottomBean;
import valrilio.shop.com.hyshop.net.ImageCacheUtil;

public class GrassItemDelegate implements ItemViewDelegate<MainBottomBean> {
    private Context activity;

    public GrassItemDelegate(Context activity) {
        this.activity = activity;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_main_bottom_grass;
    }

    @Override
    public boolean isForViewType(MainBottomBean item, int position) {
        // Items with any other recType are left to other delegates.
        return item.getRecType() == 2;
    }

    @Override
    public void convert(final ViewHolder holder, final MainBottomBean mainBottomBean, int position) {
        ImageCacheUtil.instance(activity).get(mainBottomBean.getPicUrl(), new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                // Volley may call this first with a null bitmap while loading, which leaves the
                // view empty until the picture arrives.
                Bitmap bitmap = imageContainer.getBitmap();
                holder.setImageBitmap(R.id.iv_item_main_bottom_grass, bitmap);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        // The trailing 15, 15 are Volley's maximum width and height, so the icon is decoded at no
        // more than 15 by 15 pixels.
        ImageCacheUtil.instance(activity).get(mainBottomBean.getIconUrl(), new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                Bitmap bitmap = imageContainer.getBitmap();
                holder.setImageBitmap(R.id.iv_item_main_bottom_grass_img, bitmap);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }, 15, 15);
        holder.setText(R.id.tv_item_main_bottom_grass_title, mainBottomBean.getTitle());
        holder.setText(R.id.tv_item_main_bottom_grass_desc, mainBottomBean.getContent());
        holder.setText(R.id.tv_item_main_bottom_grass_name, mainBottomBean.getNickName());
        holder.setText(R.id.tv_item_main_bottom_grass_zan, mainBottomBean.getPraiseNum() + "");

        // A reused row may carry another item's like: the button starts enabled and plain again.
        holder.setBackgroundRes(R.id.iv_item_main_bottom_grass_zan, 0);
        holder.itemView.findViewById(R.id.iv_item_main_bottom_grass_zan).setEnabled(true);
        holder.setOnClickListener(R.id.iv_item_main_bottom_grass_zan, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count shown is the bean's count plus one; the bean itself is not updated, so
                // a later bind shows the stored count again.
                int zan = mainBottomBean.getPraiseNum() + 1;

                holder.setText(R.id.tv_item_main_bottom_grass_zan, zan + "");
                holder.setBackgroundRes(R.id.iv_item_main_bottom_grass_zan, R.drawable.touch_zan);
                // Disabling the button stops further taps, so one binding adds at most one like.
                v.setEnabled(false);
            }
        });
    }
}
