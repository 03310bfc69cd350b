/*
 * Lets the user type a comment on an article. Cancel closes the page. Send runs check; if the text
 * is non-empty it shows a "发送" toast and closes the page. Otherwise check shows its own error
 * toast and the page stays open.
 */
package valrilio.shop.com.hyshop.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.tool.MessageUtil;

//发表文章评论页
public class ArticleCommentIssueActivity extends BaseActivity{
    private EditText sendContent;
    private View cannel, send;

    @Override
    protected int setShowViewID() {
        return R.layout.activity_article_comment_issue_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        cannel = findViewById(R.id.cannel);
        send = findViewById(R.id.send);
        sendContent = (EditText)findViewById(R.id.send_content);

        cannel.setOnClickListener(this);
        send.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.cannel:
                finish();
                break;
            case R.id.send:
                if(check()){
                    MessageUtil.showToast(this, "发送");
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private boolean check(){
        // The text is trimmed first, so input of only spaces counts as empty: "   " fails while "
        // a " passes.
        if(TextUtils.isEmpty(sendContent.getText().toString().trim())){
            MessageUtil.showToast(this, "发送内容不能为空");
            return false;
        }
        return true;
    }
}
