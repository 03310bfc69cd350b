/*
 * Shows a list screen with a title bar and a button that opens BusinessCooperateAddActivity. The
 * LoadingActivity base is given the layout, the content container id and the notice container id.
 * initView wires the title, the button and the RecyclerView, then fills the list through sunny.
 * noticeInit sets up the empty-state notice and then switches straight back to the content view.
 * onClick handles both the back icon and the add button.
 */
package valrilio.shop.com.hyshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.adapter.MyInfoManagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Every click listener set here is this activity, so onClick must handle each view id that gets
 * registered.
 */
public class ManagerMyInfoActivity extends LoadingActivity {
    private TextView addNewInfo;
    private RecyclerView list;
    private MyInfoManagerAdapter adapter;

    @Override
    protected int setShowViewID() {
        return R.layout.activity_manager_myinfo_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle();
        addNewInfo = (TextView) findViewById(R.id.add_new_info);
        list = (RecyclerView) findViewById(R.id.list);
        // The button shares the activity as its listener, and onClick routes it to
        // BusinessCooperateAddActivity by its view id.
        addNewInfo.setOnClickListener(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Runs after setLayoutManager, so the adapter is attached to a RecyclerView that can
        // already lay out its rows.
        sunny();

    }


    @Override
    protected void noticeInit() {
        // Fills in the notice layout's icon, message and button text for the empty case. The last
        // call still shows the content view, not the notice.
        ImageView noticeIcon = (ImageView) findViewById(R.id.notice_iv);
        TextView noticeMessage = (TextView) findViewById(R.id.notice_tv);
        TextView noticeButton = (TextView) findViewById(R.id.notice_button);
        noticeIcon.setImageResource(R.mipmap.no_address_icon);
        noticeMessage.setText("你还没合作哦");
        noticeButton.setText("添加信息");
        showContentView();
    }

    @Override
    protected int setContentViewID() {
        // The id of the content container. It pairs with setNoticeViewID, which names the notice
        // container.
        return R.id.content_view;
    }

    @Override
    protected int setNoticeViewID() {
        return R.id.notice_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_image_left:
                finish();
                break;
            case R.id.add_new_info:
                startActivity(new Intent(this,BusinessCooperateAddActivity.class));
                break;
        }
    }

    private void initTitle() {
        ImageView leftIV = (ImageView) findViewById(R.id.title_image_left);
        ImageView rightIV = (ImageView) findViewById(R.id.title_image_right);
        TextView titleContent = (TextView) findViewById(R.id.title_image_content);
        // The right icon is hidden, so only the left icon is registered here, and onClick only
        // needs title_image_left.
        rightIV.setVisibility(View.GONE);
        leftIV.setOnClickListener(this);
        titleContent.setText(R.string.manager_my_info);

    }

    /**
     * Builds ten strings, "0" through "9". Appending the loop index to "" turns each int into a
     * String before the list is handed to MyInfoManagerAdapter.
     */
    private void sunny(){
        List<String> test = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            test.add(i+"");
        }
        adapter = new MyInfoManagerAdapter(this,test);
        list.setAdapter(adapter);
    }
}
