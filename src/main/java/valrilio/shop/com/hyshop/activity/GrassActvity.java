/*
 * Shows a vertical list inside a LoadingActivity, which can swap between the list and a notice
 * panel. initView sets the title and layout manager, then fills the list with ten strings, "0" to
 * "9", through GrassItemAdapter. noticeInit fills the notice panel for the no-data case and then
 * shows the list.
 */
package valrilio.shop.com.hyshop.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.adapter.GrassItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class GrassActvity extends LoadingActivity {
    private GrassItemAdapter adapter;

    private RecyclerView list;

    @Override
    protected int setShowViewID() {
        return R.layout.activity_grass_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle();

        list = (RecyclerView) findViewById(R.id.list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(linearLayoutManager);

        sunny();
    }

    @Override
    protected void noticeInit() {
        // These lookups search inside noticeView, which LoadingActivity assigns from
        // setNoticeViewID before it calls noticeInit, so they stay within the notice panel.
        ImageView notice_icon = (ImageView) noticeView.findViewById(R.id.notice_iv);
        TextView notice_message = (TextView) noticeView.findViewById(R.id.notice_tv);
        TextView notice_button = (TextView) noticeView.findViewById(R.id.notice_button);

        notice_icon.setImageResource(R.mipmap.no_address_icon);
        notice_message.setText("没有数据");
        // The notice offers no action on this screen, so its button is hidden.
        notice_button.setVisibility(View.GONE);

        showContentView();
    }

    @Override
    protected int setContentViewID() {
        // The RecyclerView itself is the content view, so showNoticeView hides the list directly.
        return R.id.list;
    }

    @Override
    protected int setNoticeViewID() {
        return R.id.notice_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_image_left:
                finish();
                break;
        }
    }

    private void sunny(){
        List<String> s = new ArrayList<>();
        // i + "" turns each index into its string, giving ten entries.
        for(int i = 0; i < 10; i++){
            s.add(i+"");
        }
        adapter = new GrassItemAdapter(this, s);
        list.setAdapter(adapter);
    }

    private void initTitle(){
        ImageView left = (ImageView) findViewById(R.id.title_image_left);
        ImageView right = (ImageView) findViewById(R.id.title_image_right);
        TextView content = (TextView) findViewById(R.id.title_image_content);

        right.setVisibility(View.GONE);
        left.setOnClickListener(this);

        content.setText(R.string.grass);
    }
}
