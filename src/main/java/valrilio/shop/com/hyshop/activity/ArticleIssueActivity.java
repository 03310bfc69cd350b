/*
 * Screen for publishing a post. initView sets up the title bar, then fills tag_flow with six tags
 * that act as a single-choice group. Each tag's TextView gets its own listener that calls
 * choiceTag, and the first tag is selected once all six are added. Back and the right icon both
 * close the page; the right text only shows a "发布" toast.
 */
package valrilio.shop.com.hyshop.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.tool.MessageUtil;

//发表文章页
public class ArticleIssueActivity extends BaseActivity{
    private LinearLayout tagFlow;

    @Override
    protected int setShowViewID() {
        return R.layout.activity_article_issue_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle();
        // This must be found before initTag, which clears and fills this container.
        tagFlow = (LinearLayout)findViewById(R.id.tag_flow);
        initTag();
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.title_image_left:
                finish();
                break;
            case R.id.title_iv_right:
                finish();
                break;
            case R.id.title_text_right:
                MessageUtil.showToast(this, "发布");
                break;
            default:
                break;
        }
    }

    //初始化标签
    private void initTag(){
        // Clearing first stops the tags from being doubled if initTag runs again.
        tagFlow.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(this);
        for(int i=0; i<6; i++){
            View item = inflater.inflate(R.layout.tag_item, null);
            TextView tagTV = (TextView)item.findViewById(R.id.tag_tv);
            // The labels run from "保养美妆0" to "保养美妆5".
            tagTV.setText("保养美妆"+i);
            tagFlow.addView(item);
            // The listener sits on the inner TextView rather than on the inflated row, so the view
            // passed in is the TextView that choiceTag expects.
            tagTV.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    choiceTag((TextView) view);
                }
            });
        }

        // The guard keeps getChildAt(0) from being null when no tags were added; with six tags,
        // the first one is highlighted by default.
        if(tagFlow.getChildCount() > 0){
            choiceTag((TextView)tagFlow.getChildAt(0).findViewById(R.id.tag_tv));
        }
    }

    //选择标签
    private void choiceTag(TextView currentSelect){
        // Every tag is reset to black text on a bordered background, then only currentSelect is
        // styled red with white text. For example, tapping the third tag resets all six and
        // highlights index 2, so one tag is marked at a time.
        for(int i=0; i<tagFlow.getChildCount(); i++){
            TextView tagTV = (TextView)tagFlow.getChildAt(i).findViewById(R.id.tag_tv);
            tagTV.setTextColor(getResources().getColor(R.color.font_black));
            tagTV.setBackgroundResource(R.drawable.black_border_30_bg);
        }
        currentSelect.setTextColor(getResources().getColor(R.color.font_white));
        currentSelect.setBackgroundResource(R.drawable.red_30_bg);
    }

    //初始化标题
    private void initTitle(){
        ImageView back = (ImageView)findViewById(R.id.title_image_left);
        TextView title = (TextView)findViewById(R.id.title_content);
        ImageView rightIV = (ImageView)findViewById(R.id.title_iv_right);
        TextView rightTV = (TextView)findViewById(R.id.title_text_right);

        rightIV.setVisibility(View.VISIBLE);
        rightTV.setVisibility(View.VISIBLE);

        title.setText("发表晒物");

        back.setOnClickListener(this);
        rightIV.setOnClickListener(this);
        rightTV.setOnClickListener(this);

        // The right icon shows a delete image, and onClick treats it like back.
        rightIV.setImageResource(R.mipmap.address_del_icon);
    }

}
