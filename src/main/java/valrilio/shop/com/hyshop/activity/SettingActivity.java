/*
 * Runs the settings screen: initView binds the rows and the title bar to this activity's onClick,
 * which opens the account, common and about screens, starts a version check or opens a logout
 * confirmation dialog. exitLogin and updateAppVersion each post a form through NetTool and act in
 * the callback. Logout rewrites the stored login preferences, broadcasts an ExitEventBean and
 * returns EXIT_LOGIN to the caller, while the version check either toasts or opens an update
 * dialog.
 */
package valrilio.shop.com.hyshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.eguan.monitor.EguanMonitorAgent;
import com.google.gson.Gson;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.bean.AppVersionBean;
import valrilio.shop.com.hyshop.bean.event.ExitEventBean;
import valrilio.shop.com.hyshop.dialog.AppVersionNoticeDialog;
import valrilio.shop.com.hyshop.dialog.ExitLoginNoticeDialog;
import valrilio.shop.com.hyshop.net.IMNetCallBack;
import valrilio.shop.com.hyshop.net.NetTool;
import valrilio.shop.com.hyshop.tool.MessageUtil;
import valrilio.shop.com.hyshop.tool.SharedPrefsUtil;
import valrilio.shop.com.hyshop.tool.Tools;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Function：设置界面
 */

public class SettingActivity extends BaseActivity {

    /**
     * 账户与安全
     */
    private View accountAndSafeLL;
    /**
     * 常用
     */
    private View commonlyLL;
    /**
     * 隐私
     */
    private View secretLL;

    /**
     * 关于伙拍商城
     */
    private View aboutUsLL;

    /**
     * 退出登录
     */
    private View exitLogin;

    /**
     * 显示版本号
     */
    private TextView versionTV;
    /**
     * Second view showing the same version name as versionTV; both are filled once in initView.
     */
    private TextView tvVersion;

    /**
     * Response of the latest version check, kept so the update dialog receives the parsed data.
     */
    private AppVersionBean appVersionBean;

    /**
     * Result code passed to setResult after a successful logout, so the activity that started this
     * one for a result can tell a logout from a plain back press, which yields RESULT_CANCELED.
     */
    public static final int EXIT_LOGIN = 1000000;

    @Override
    protected int setShowViewID() {
        return R.layout.activity_setting_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle();
        accountAndSafeLL = findViewById(R.id.account_and_safe_ll);
        commonlyLL = findViewById(R.id.commonly_ll);
        secretLL = findViewById(R.id.secret_ll);
        aboutUsLL = findViewById(R.id.about_us_ll);
        exitLogin = findViewById(R.id.exit_login);
        versionTV = (TextView) findViewById(R.id.version_tv);
        tvVersion = (TextView) findViewById(R.id.tv_version);
        accountAndSafeLL.setOnClickListener(this);
        commonlyLL.setOnClickListener(this);
        secretLL.setOnClickListener(this);
        aboutUsLL.setOnClickListener(this);
        exitLogin.setOnClickListener(this);
        versionTV.setText(Tools.getVersionName(this));
        tvVersion.setText(Tools.getVersionName(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_image_left:
                finish();
                break;
            case R.id.account_and_safe_ll:
                startActivity(new Intent(this, AccountSafeActivity.class));
                break;
            case R.id.commonly_ll:
                startActivity(new Intent(this, CommonlyActivity.class));
                break;
            case R.id.secret_ll:
                //检测版本号更新
                updateAppVersion();
                break;
            case R.id.about_us_ll:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.exit_login:
                ExitLoginNoticeDialog dialog = new ExitLoginNoticeDialog(this);
                dialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化界面
     */
    private void initTitle() {
        ImageView leftIV = (ImageView) findViewById(R.id.title_image_left);
        ImageView rightIV = (ImageView) findViewById(R.id.title_image_right);
        TextView titleContent = (TextView) findViewById(R.id.title_image_content);
        rightIV.setVisibility(View.GONE);
        leftIV.setOnClickListener(this);
        titleContent.setText(R.string.setting);
    }

    /**
     * 退出登录
     */
    public void exitLogin() {
        // The loading dialog is dismissed first in both callbacks, so it closes after either a
        // response or a network error.
        loadingDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", getToken());
        NetTool.postNet(this, "100005", params, new IMNetCallBack() {
            @Override
            public void onSuccess(String netData) {
                loadingDialog.dismiss();
                //埋点退出登录
                EguanMonitorAgent.getInstance().onProfileSignOff(SettingActivity.this);
                // The token is overwritten and isFirst set to false before the ExitEventBean is
                // posted and before the activity finishes.
                SharedPrefsUtil.putValue(SettingActivity.this, "token", "");
                SharedPrefsUtil.putValue(SettingActivity.this, "isFirst", false);
                EventBus.getDefault().post(new ExitEventBean());
                // This intent is only result data for setResult; MainActivity is not started here,
                // and the caller receives it with EXIT_LOGIN in onActivityResult.
                Intent intent = new Intent(SettingActivity.this, MainActivity.class);
                setResult(EXIT_LOGIN, intent);
                finish();
            }

            @Override
            public void onError(VolleyError error) {
                // On a network error only the dialog closes; the stored token stays, the screen
                // remains open and no message is shown.
                loadingDialog.dismiss();
            }
        }, exitLogin);
    }

    /**
     * 版本号更新
     */
    public void updateAppVersion() {
        // A TreeMap keeps the parameters sorted by key, so appType comes before version in the
        // posted map and in the logged string.
        Map<String, String> params = new TreeMap<>();
        params.put("version", Tools.getVersionName(this));
        params.put("appType", "ANDROID");
        Log.i("123", "版本更新上传参数：" + params.toString());
        NetTool.postNet(this, "100040", params, new IMNetCallBack() {
            @Override
            public void onSuccess(String netData) {
                Log.i("123", "版本返回信息：" + netData);
                appVersionBean = new Gson().fromJson(netData, AppVersionBean.class);
                // Only a newFlag of exactly "2" counts as up to date; any other value, for example
                // "1", opens the update dialog with the parsed bean.
                if (appVersionBean.getNewFlag().equals("2")) {
                    MessageUtil.showToast(SettingActivity.this, "当前是最新版本,不用更新");
                } else {
                    AppVersionNoticeDialog appVersionNoticeDialog = new AppVersionNoticeDialog(SettingActivity.this, appVersionBean);
                    appVersionNoticeDialog.show();
                }

            }

            @Override
            public void onError(VolleyError error) {
                // Unlike exitLogin, this call passes null as the last postNet argument and reports
                // a failure with a toast.
                MessageUtil.showToast(SettingActivity.this, "请检查网络连接");
            }
        }, null);
    }

}
