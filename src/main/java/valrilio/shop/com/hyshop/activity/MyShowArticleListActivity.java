/*
 * Shows the user's list of shared articles, with a toggle between a view mode and an edit mode.
 * The right-hand title text flips the field `type` between VIEW_TYPE and EDITOR_TYPE.
 * checkTypeShow then updates the title label, the delete bar's visibility and the adapter's mode
 * from that field. The list is filled by sunny with the ten strings "0" to "9". The empty-notice
 * view is given its icon and texts, but the content view is what ends up shown.
 */
package valrilio.shop.com.hyshop.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.adapter.MyShowArticleAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyShowArticleListActivity extends LoadingActivity {


    /**
     * These are the two modes kept in `type`; the screen starts in VIEW_TYPE.
     */
    public static final int VIEW_TYPE = 1;
    public static final int EDITOR_TYPE = 2;


    public TextView rightIV;
    private TextView delete;
    private RecyclerView list;


    private MyShowArticleAdapter adapter;
    private int type = VIEW_TYPE;

    @Override
    protected int setShowViewID() {
        return R.layout.activity_my_show_article_list_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle();
        delete =  findViewById(R.id.delete_tv);
        list =   findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // sunny must run before checkTypeShow, because checkTypeShow calls adapter.setType and the
        // adapter is null until sunny creates it.
        sunny();
        checkTypeShow();
    }


    /**
     * This fills in the notice layout's icon and texts, then calls showContentView, so the list
     * content is what is displayed.
     */
    @Override
    protected void noticeInit() {
        ImageView iv= (ImageView) findViewById(R.id.notice_iv);
        TextView tv = (TextView) findViewById(R.id.notice_tv);
        TextView button = (TextView) findViewById(R.id.notice_button);
        iv.setImageResource(R.mipmap.no_address_icon);
        tv.setText("你还没有晒过宝贝");
        button.setText("晒晒");
        showContentView();
    }

    @Override
    protected int setContentViewID() {
        return R.id.content_view;
    }

    @Override
    protected int setNoticeViewID() {
        return R.id.notice_layout;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.title_image_left:
                finish();
                break;
            case R.id.title_text_right:
                // Each tap alternates the mode, for example 1 → 2 → 1. A value that is neither
                // constant is left unchanged, but checkTypeShow is still called.
                if (type == VIEW_TYPE)
                {
                    type = EDITOR_TYPE;
                } else if (type == EDITOR_TYPE)
                {
                    type = VIEW_TYPE;
                }
                checkTypeShow();
                break;
        }
    }


    private void initTitle() {
        ImageView leftIV = (ImageView) findViewById(R.id.title_image_left);
        rightIV = (TextView) findViewById(R.id.title_text_right);
        TextView titleContent = (TextView) findViewById(R.id.title_image_content);
        rightIV.setTextColor(getResources().getColor(R.color.font_black));
        rightIV.setOnClickListener(this);
        leftIV.setOnClickListener(this);
        titleContent.setText(R.string.my_show_article);
        rightIV.setText(R.string.editor);
    }

    /**
     * This keeps the title label, the delete bar and the adapter in step with `type`: "edit" with
     * the delete bar hidden in view mode, "complete" with it visible in edit mode. Any other value
     * changes nothing.
     */
    private void checkTypeShow()
    {
        switch (type)
        {
            case VIEW_TYPE:
                rightIV.setText(R.string.editor);
                delete.setVisibility(View.GONE);
                adapter.setType(type);
                break;
            case EDITOR_TYPE:
                rightIV.setText(R.string.complete);
                delete.setVisibility(View.VISIBLE);
                adapter.setType(type);
                break;
        }
    }


    /**
     * This builds the items "0" through "9" and passes the current `type`, so the adapter starts
     * in the same mode as the title.
     */
    private void sunny()
    {
        List<String> data = new ArrayList<>();
        for (int i = 0; i < 10; i++)
        {
            data.add(i + "");
        }
        adapter= new MyShowArticleAdapter(this, data, type);
        list.setAdapter(adapter);

    }
}
