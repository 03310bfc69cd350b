/*
 * Shows a read-only vertical list of order items handed in by the caller: initView sets up the
 * title bar and RecyclerView, reads the list from the intent, then binds it through
 * GoodsListItemAdapter; the back arrow is the only interaction and closes the screen.
 */
package valrilio.shop.com.hyshop.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.adapter.GoodsListItemAdapter;
import valrilio.shop.com.hyshop.bean.OrderDetailMerBean;

import java.util.List;

public class GoodsListActivity extends BaseActivity {
    private RecyclerView list;
    private List<OrderDetailMerBean> data;

    @Override
    protected int setShowViewID() {
        return R.layout.activity_goods_list_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle();
        list = (RecyclerView) findViewById(R.id.list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(linearLayoutManager);

        // The caller must put a Serializable List<OrderDetailMerBean> under the key "data"; the
        // cast is unchecked, and if the extra is absent, data is null and that null goes to the
        // adapter.
        data = (List<OrderDetailMerBean>) getIntent().getSerializableExtra("data");
        initData();
    }

    private void initData(){
        GoodsListItemAdapter adapter = new GoodsListItemAdapter(this, data);
        list.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_image_left:
                finish();
                break;
        }
    }

    private void initTitle(){
        ImageView left = (ImageView) findViewById(R.id.title_image_left);
        ImageView right = (ImageView) findViewById(R.id.title_image_right);
        TextView content = (TextView) findViewById(R.id.title_image_content);

        // Only the left back arrow is used here; the right icon is hidden.
        right.setVisibility(View.GONE);
        left.setOnClickListener(this);

        content.setText("商品清单");
    }
}
