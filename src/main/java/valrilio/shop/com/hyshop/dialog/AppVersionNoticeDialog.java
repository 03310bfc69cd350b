/*
 * Update prompt that shows HTML release notes and a "v"-prefixed version from an AppVersionBean.
 * Tapping yes shows a toast, starts DownLoadService with the version name and URL as extras, and
 * dismisses. Tapping no dismisses only when forceUpdate is "2"; with "1" it shows a toast and
 * stays open, and any other value does nothing. show turns off outside-touch cancel, and onKeyDown
 * returns false for every key without calling the Dialog's own key handling.
 */
package valrilio.shop.com.hyshop.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.bean.AppVersionBean;
import valrilio.shop.com.hyshop.service.DownLoadService;
import valrilio.shop.com.hyshop.tool.MessageUtil;

/**
 * 版本更新提示
 */

public class AppVersionNoticeDialog extends Dialog implements View.OnClickListener {
    // Activity上下文对象
    private Activity activity;
    // “是”
    private TextView yes;
    // “否”
    private TextView no;
    // 消息内容
    private TextView message;
    // 版本信息（含是否强制更新）
    private AppVersionBean appVersionBean;
    private TextView tvVersion;


    /**
     * The bean must be non-null with content and version set, since initView reads both during
     * onCreate.
     */
    public AppVersionNoticeDialog(Activity activity, AppVersionBean appVersionBean) {
        super(activity, R.style.full_dialog);
        this.activity = activity;
        this.appVersionBean = appVersionBean;
    }

    /**
     * 重写对话框的onCreate方法，设置界面布局
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //填充布局
        setContentView(R.layout.dialog_update_new);
        //设置关闭方式
        setCanceledOnTouchOutside(true);
        //获取控件
        initView();
    }

    private void initView() {
        yes = (TextView) findViewById(R.id.tv_yes);
        no = (TextView) findViewById(R.id.tv_no);
        message = (TextView) findViewById(R.id.tv_content);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);
        // Content is parsed as HTML, so markup in it is rendered rather than shown as text.
        message.setText(Html.fromHtml(appVersionBean.getContent()));
        tvVersion = (TextView) findViewById(R.id.tv_update_version);
        tvVersion.setText("v" + appVersionBean.getVersion());
    }

    /**
     * 设置消息内容
     *
     * @param content message的值
     */
    public AppVersionNoticeDialog setMessage(String content) {
        // The views are only assigned in initView, so calling this or the other setters before the
        // dialog is first shown throws NullPointerException.
        message.setText(content);
        return this;
    }

    /**
     * 设置“是”字段
     *
     * @param content yes的值
     */
    public AppVersionNoticeDialog setYes(String content) {
        yes.setText(content);
        return this;
    }

    /**
     * 设置“否”字段
     *
     * @param content no的值
     */
    public AppVersionNoticeDialog setNo(String content) {
        no.setText(content);
        return this;
    }

    /**
     * 按钮监听事件
     *
     * @param view 按钮
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_yes:
                MessageUtil.showToast(getContext(), "下载开始");
                update(appVersionBean.getVersion(), appVersionBean.getUrl());
                dismiss();
                break;
            case R.id.tv_no:
                // Comparison is called on the forceUpdate value, so a null value throws
                // NullPointerException here.
                if (appVersionBean.getForceUpdate().equals("2")) {
                    dismiss();
                } else if (appVersionBean.getForceUpdate().equals("1")) {
                    MessageUtil.showToast(activity, "新版本必需更新");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示对话框，并设置对话框的宽高及显示位置
     */
    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Overrides the true set in onCreate, which has already run by this point, so outside
        // touches no longer close the prompt.
        setCanceledOnTouchOutside(false);
    }

    /**
     * 启动下载服务进行更新
     */
    public void update(String version, String url) {
        // The service receives the version under "versionName" and the download address under
        // "versionUrl".
        Intent intent = new Intent(activity, DownLoadService.class);
        intent.putExtra("versionName", version);
        intent.putExtra("versionUrl", url);
        activity.startService(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Returns false for every key and skips Dialog's own key handling.
        return false;
    }
}
