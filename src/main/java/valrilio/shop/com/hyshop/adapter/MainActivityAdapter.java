/*
 * Binds each topic to a main_activity_layout row: a banner image that opens NewGoodsListActivity
 * for that topic, and below it a single-row GridView of the topic's goods. The grid width and
 * column width are computed from the screen density so every good gets a fixed 125dp column, and
 * MainActivityGridViewAdapter renders the cells. Tapping a cell opens GoodsDetailActivity with
 * that good's id. The adapter takes a MainActivity rather than any Context because it reads the
 * window manager for display metrics.
 */
package valrilio.shop.com.hyshop.adapter;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Priority;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.activity.GoodsDetailActivity;
import valrilio.shop.com.hyshop.activity.MainActivity;
import valrilio.shop.com.hyshop.activity.NewGoodsListActivity;
import valrilio.shop.com.hyshop.bean.MainTopicBean;
import valrilio.shop.com.hyshop.net.ImageCacheUtil;

import java.util.List;

public class MainActivityAdapter extends BaseQuickAdapter<MainTopicBean, BaseViewHolder> {

    private MainActivity context;

    public MainActivityAdapter(MainActivity context, List<MainTopicBean> data) {
        super(R.layout.main_activity_layout, data);

        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MainTopicBean item) {

        ImageView imageView = helper.itemView.findViewById(R.id.iv_activity);

        ImageCacheUtil.initPic(context, imageView, item.getPicUrl(), Priority.NORMAL, context.getDrawable(R.drawable.product_default),
                context.getDrawable(R.drawable.product_default));

        helper.setOnClickListener(R.id.iv_activity, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, NewGoodsListActivity.class);

                intent.putExtra("info_id", item.getTopicId());
                // Both extras are strings, so the receiving activity has to read "info_id" and
                // "QUERY_TYPE" with these exact keys and as string values.
                intent.putExtra("QUERY_TYPE", "3");
                context.startActivity(intent);
            }
        });

        //专题商品  横向滑动
        GridView gvActivity = helper.itemView.findViewById(R.id.gv_activity);
        // getGoodsList must not be null; an empty list gives size 0, a zero-width grid and zero
        // columns.
        int size = item.getGoodsList().size();
        int length = 125;
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        // Each column takes 125dp plus a 4dp allowance, so 5 goods at density 2.0 give (int)(5 *
        // 129 * 2.0) = 1290px of grid width, while each column is (int)(125 * 2.0) = 250px.
        int gridviewWidth = (int) (size * (length + 4) * density);
        int itemWidth = (int) (length * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        gvActivity.setLayoutParams(params);
        gvActivity.setColumnWidth(itemWidth);
        // NO_STRETCH together with one column per good keeps all goods in a single row at their
        // fixed width instead of wrapping or widening them.
        gvActivity.setStretchMode(GridView.NO_STRETCH);
        gvActivity.setNumColumns(size);

        // A new grid adapter is built on every bind, so a recycled row always shows this topic's
        // goods and not the previous one's.
        MainActivityGridViewAdapter mainActivityGridViewAdapter =
                new MainActivityGridViewAdapter(context, item.getGoodsList());
        gvActivity.setAdapter(mainActivityGridViewAdapter);
        gvActivity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent();
                intent.setClass(context, GoodsDetailActivity.class);
                // Position i indexes the same goods list the grid adapter renders, and the numeric
                // goods id is sent as a String under "goods_key".
                intent.putExtra("goods_key", String.valueOf(item.getGoodsList().get(i).getGoodsId()));
                context.startActivity(intent);
            }
        });
    }
}
