/*
 * Shows comment rows, each with a line of square pictures and a person icon that opens
 * PersonIndexActivity. The picture side length is computed once in the constructor from the screen
 * width. showImageContent rebuilds the picture line on every bind.
 */
package valrilio.shop.com.hyshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.activity.PersonIndexActivity;
import valrilio.shop.com.hyshop.tool.Tools;
import valrilio.shop.com.hyshop.view.MLImageView;

import java.util.List;

public class GoodsCommentItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context context;
    private int size = 0;

    public GoodsCommentItemAdapter(Context context, List<String> mList) {
        super(R.layout.goods_comment_item_layout, mList);
        this.context = context;
        // The side is a quarter of the screen width minus 60 dip: on a 1080-pixel screen where 60
        // dip is 180 pixels, size is (1080 - 180) / 4 = 225 pixels.
        size = (Tools.getScreenWidth(context) - Tools.dip2px(context, 60)) / 4;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        LinearLayout hsv = helper.itemView.findViewById(R.id.comment_image_ll);
        ImageView personIV = helper.itemView.findViewById(R.id.person_iv);
        showImageContent(hsv);

        personIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(context, PersonIndexActivity.class);
                context.startActivity(intent);
            }
        });
    }

    private void showImageContent(LinearLayout hsv) {
        // Clearing first stops a rebind of a recycled row from stacking new pictures after the old
        // ones.
        hsv.removeAllViews();
        int margin = Tools.dip2px(context, 5);
        for (int i = 0; i < 5; i++) {
            MLImageView imageView = new MLImageView(context);
            hsv.addView(imageView);
            // The layout params exist only after addView, so the view is added before they are
            // read and changed.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            lp.width = size;
            lp.height = size;
            lp.setMargins(margin, margin, margin, margin);
            imageView.setLayoutParams(lp);

            imageView.setImageResource(R.mipmap.test_goods);
        }
    }
}
