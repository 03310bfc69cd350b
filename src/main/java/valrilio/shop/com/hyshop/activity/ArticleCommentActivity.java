/*
 * Shows the comment list for an article. After BaseActivity inflates the layout, initView sets up
 * the title bar and fills a vertical RecyclerView through ArticleCommentAdapter with ten generated
 * strings. The back icon closes the page, and the right title text opens
 * ArticleCommentIssueActivity. The content and notice ids given to LoadingActivity point at the
 * list and at notice_layout. noticeInit fills the notice with an icon and "没有评论哦", hides its
 * button, then calls showContentView.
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
import valrilio.shop.com.hyshop.adapter.ArticleCommentAdapter;

import java.util.ArrayList;
import java.util.List;

//文章评论页
public class ArticleCommentActivity extends LoadingActivity{
    private RecyclerView list;

    @Override
    protected int setShowViewID() {
        return R.layout.activity_article_comment_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // initTitle runs before the list is looked up; it wires both the back icon and the "评论"
        // text to onClick.
        initTitle();
        list = (RecyclerView)findViewById(R.id.list);
        // A RecyclerView lays out nothing without a layout manager, so this is set before sunny
        // attaches the adapter; LinearLayoutManager stacks the comments vertically.
        list.setLayoutManager(new LinearLayoutManager(this));
        sunny();
    }

    @Override
    protected void noticeInit() {
        ImageView noticeIcon = (ImageView)findViewById(R.id.notice_iv);
        TextView noticeMessage = (TextView)findViewById(R.id.notice_tv);
        TextView noticeButton = (TextView)findViewById(R.id.notice_button);

        noticeIcon.setImageResource(R.mipmap.no_address_icon);
        noticeMessage.setText("没有评论哦");
        // Hiding the button leaves only the icon and the message on the empty notice.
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
        switch(view.getId()){
            case R.id.title_image_left:
                finish();
                break;
            case R.id.title_text_right:
                //评论
                Intent intent = new Intent();
                intent.setClass(this, ArticleCommentIssueActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    //初始化标题
    private void initTitle(){
        ImageView leftIV = (ImageView)findViewById(R.id.title_image_left);
        TextView rightIV = (TextView)findViewById(R.id.title_text_right);
        TextView titleContent = (TextView)findViewById(R.id.title_image_content);

        rightIV.setVisibility(View.VISIBLE);

        leftIV.setOnClickListener(this);
        rightIV.setOnClickListener(this);

        // The count in the title is fixed text and is not taken from the size of the list data,
        // which has ten items.
        titleContent.setText("3,541评论");
        rightIV.setText("评论");
    }

    private void sunny(){
        List<String> data = new ArrayList<>();
        // The loop yields the strings "0" through "9", one per adapter row.
        for(int i=0; i<10; i++){
            data.add(i+"");
        }

        ArticleCommentAdapter adapter = new ArticleCommentAdapter(this, data);
        list.setAdapter(adapter);
    }


}
