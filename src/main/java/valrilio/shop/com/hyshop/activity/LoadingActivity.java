/*
 * Base for screens that switch between a normal content view and a notice panel; subclasses supply
 * both view IDs and fill the notice panel in noticeInit.
 */
package valrilio.shop.com.hyshop.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

public abstract class LoadingActivity extends BaseActivity {
    protected View contentView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        noticeView = findViewById(setNoticeViewID());
        contentView = findViewById(setContentViewID());
        // noticeInit runs after both lookups, so a subclass may call showContentView or
        // showNoticeView from it.
        noticeInit();
    }

    /**
     * 显示提示页面
     */
    public void showNoticeView(){
        noticeView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
    }

    /**
     * 显示正常内容页面
     */
    public void showContentView(){
        noticeView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    protected abstract void noticeInit();

    protected abstract int setNoticeViewID();

    protected abstract int setContentViewID();
}
