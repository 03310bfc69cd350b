/*
 * Lists followed users. initView sets the title and fills a vertical RecyclerView through
 * AttentionAdapter with two groups, "关注的人" and "推荐用户", each holding three child entries. The
 * content and notice ids point LoadingActivity at the list and at notice_layout. noticeInit sets
 * an icon and "没有数据" inside noticeView, hides the button and calls showContentView. onClick
 * handles only the back icon.
 */
package valrilio.shop.com.hyshop.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.adapter.AttentionAdapter;
import valrilio.shop.com.hyshop.bean.AttentionGrouponBean;

import java.util.ArrayList;
import java.util.List;

//关注的人
public class AttentionActivity extends LoadingActivity{
    private RecyclerView list;
    /**
     * Kept in a field, so the adapter stays reachable after sunny returns.
     */
    private AttentionAdapter adapter;

    @Override
    protected int setShowViewID() {
        return R.layout.activity_attention_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle();
        list = (RecyclerView)findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        sunny();
    }

    @Override
    protected void noticeInit() {
        // The lookups are scoped to noticeView rather than the whole window, so noticeView must
        // already be assigned when noticeInit runs.
        ImageView noticeIcon = (ImageView)noticeView.findViewById(R.id.notice_iv);
        TextView noticeMessage = (TextView)noticeView.findViewById(R.id.notice_tv);
        TextView noticeButton = (TextView)noticeView.findViewById(R.id.notice_button);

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
        switch(view.getId()){
            case R.id.title_image_left:
                finish();
                break;
            default:
                break;
        }
    }

    //初始化标题
    private void initTitle(){
        ImageView leftIV = (ImageView)findViewById(R.id.title_image_left);
        ImageView rightIV = (ImageView)findViewById(R.id.title_image_right);
        TextView titleContent = (TextView)findViewById(R.id.title_image_content);

        // The right icon is hidden and gets no listener, so only back responds in the title bar.
        rightIV.setVisibility(View.GONE);

        leftIV.setOnClickListener(this);

        titleContent.setText(R.string.attention);
    }

    private void sunny(){
        List<AttentionGrouponBean> data = new ArrayList<>();

        AttentionGrouponBean itemOne = new AttentionGrouponBean();
        itemOne.setName("关注的人");
        List<String> childs = new ArrayList<>();
        for(int i=0; i<3; i++){
            childs.add(i+"");
        }
        itemOne.setChilds(childs);

        AttentionGrouponBean itemTwo = new AttentionGrouponBean();
        itemTwo.setName("推荐用户");
        // Both groups get the same childs list object, so both show the entries "0", "1" and "2",
        // and a change to one group's children would appear in both.
        itemTwo.setChilds(childs);

        data.add(itemOne);
        data.add(itemTwo);

        adapter = new AttentionAdapter(this, data);
        list.setAdapter(adapter);
    }
}
