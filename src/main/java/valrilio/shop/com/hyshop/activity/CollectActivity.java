/*
 * Displays a two-column grid of collected items using the loading/notice frame from
 * LoadingActivity, with the list as content view and notice_layout as the empty notice. The
 * adapter is currently filled with ten strings "0" to "9" built locally rather than loaded. The
 * title's back icon finishes the screen.
 */
package valrilio.shop.com.hyshop.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.adapter.CollectItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends LoadingActivity {

    private RecyclerView list;
    private CollectItemAdapter adapter;

    @Override
    protected int setShowViewID() {
        return R.layout.activity_collect_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle();
        list=(RecyclerView)findViewById(R.id.list);
        list.setLayoutManager(new GridLayoutManager(this,2));
        sunny();
    }

    /**
     * Sets up the empty-state notice (icon, "no data" text, hidden button) and then switches
     * straight to the content view, so the grid is what is shown.
     */
    @Override
    protected void noticeInit() {
        ImageView noticeIcon=(ImageView)noticeView.findViewById(R.id.notice_iv);
        TextView noticeMessage=(TextView)noticeView.findViewById(R.id.notice_tv);
        TextView noticeButton=(TextView)noticeView.findViewById(R.id.notice_button);
        noticeIcon.setImageResource(R.mipmap.no_address_icon);
        noticeMessage.setText("没有数据");
        noticeButton.setVisibility(View.GONE);
        showContentView();
    }

    @Override
    protected int setContentViewID() {
        return R.id.list;
    }

    @Override
    protected int setNoticeViewID() {
        return R.id.notice_layout;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_image_left:
                finish();
                break;
        }
    }

    private void initTitle() {
        ImageView leftIV = (ImageView) findViewById(R.id.title_image_left);
        ImageView rightIV = (ImageView) findViewById(R.id.title_image_right);
        TextView titleContent = (TextView) findViewById(R.id.title_image_content);
        rightIV.setVisibility(View.GONE);
        leftIV.setOnClickListener(this);
        titleContent.setText(R.string.collect);
    }

    /**
     * Builds the strings "0" through "9" for CollectItemAdapter and attaches it to the grid.
     */
    private void sunny() {
        List<String> data=new ArrayList<>();
        for (int i=0;i<10;i++){
            data.add(i+"");
        }
        adapter=new CollectItemAdapter(this,data);
        list.setAdapter(adapter);
    }
}
