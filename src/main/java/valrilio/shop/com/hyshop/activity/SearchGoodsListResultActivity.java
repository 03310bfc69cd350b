/*
 * Shows a search results screen. initView sets a fixed title and hides the right title icon, then
 * gives the list a two-column grid layout. Only the back icon is wired, and it finishes the
 * activity.
 */
package valrilio.shop.com.hyshop.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import valrilio.shop.com.hyshop.R;

import java.util.ArrayList;
import java.util.List;

public class SearchGoodsListResultActivity extends BaseActivity {
    private RecyclerView list;

    @Override
    protected int setShowViewID() {
        return R.layout.activity_search_goods_list_result_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle();
        list = (RecyclerView) findViewById(R.id.list);
        // A span count of 2 lays items out two per row.
        list.setLayoutManager(new GridLayoutManager(this,2));
        sunny();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_image_left:
                finish();
                break;
        }
    }

    private void sunny() {
        List<String> data = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            data.add(i + "");
        }
    }

    private void initTitle() {
        ImageView back = (ImageView) findViewById(R.id.title_image_left);
        TextView titleTV = (TextView) findViewById(R.id.title_image_content);
        ImageView cart = (ImageView) findViewById(R.id.title_image_right);
        // The right icon is hidden and gets no listener, so onClick needs only the back case.
        cart.setVisibility(View.GONE);
        back.setOnClickListener(this);
        titleTV.setText("搜索结果");
    }
}
