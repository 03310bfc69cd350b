/*
 * Base for the app's pages. onCreate forces portrait, makes the status bar translucent, inflates
 * the subclass layout from setShowViewID and calls initView. After initView it registers eventBus
 * if a subclass has set it, and onDestroy unregisters it. Helpers read and write the token through
 * SharedPrefsUtil and the login user and location through MyApplication. onResume and onPause are
 * forwarded to EguanMonitorAgent. Subclasses implement onClick as the shared listener for their
 * views.
 */
package valrilio.shop.com.hyshop.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.location.BDLocation;
import com.eguan.monitor.EguanMonitorAgent;

import valrilio.shop.com.hyshop.bean.UserInfoBean;
import valrilio.shop.com.hyshop.tool.SharedPrefsUtil;

import org.greenrobot.eventbus.EventBus;

/*
*基础的Activity，加载使用加上标题和状态栏
*/
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener{
    protected View showView, noticeView;  //显示页面的和提示页面
    protected FragmentManager fragmentManager; //fragment管理
    protected BDLocation bdLocation; //定位
    protected EventBus eventBus;
    /**
     * Created in onCreate before the layout is built, so it already exists when initView runs.
     */
    public Dialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new ProgressDialog(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LAYOUT_FULLSCREEN lets content draw under the status bar, and LIGHT_STATUS_BAR asks
            // for dark status icons.
            win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The translucent flag is added, cleared, then added again. After this block it is
            // set, together with the system bar background flag and, from API 21 (where
            // setStatusBarColor exists), a transparent bar color.
            win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                win.setStatusBarColor(Color.TRANSPARENT);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        fragmentManager = getSupportFragmentManager();
        // The layout is inflated with a null parent, so its root's layout_ attributes are dropped;
        // setContentView then installs it.
        showView = LayoutInflater.from(this).inflate(setShowViewID(), null);
        setContentView(showView);
        // initView runs after setContentView, so findViewById works inside it, and a subclass that
        // assigns eventBus there is registered on the next line.
        initView(savedInstanceState);
        if(eventBus != null)
            eventBus.register(this);
    }
    //初始化显示页面
    protected abstract int setShowViewID();
    //初始化
    protected abstract void initView(Bundle savedInstanceState);

    //获取token
    protected String getToken(){
        // Returns "" when no token has been saved.
        return SharedPrefsUtil.getValue(this, "token", "");
    }

    //获取用户信息
    protected UserInfoBean getUserInfo(){
        MyApplication application = (MyApplication)getApplication();
        return  application.getUserInfo();
    }

    //判断是否登录
    protected boolean haveLogin(){
        MyApplication application = (MyApplication)getApplication();
        // Being logged in only means MyApplication holds a non-null user; nothing else is checked.
        if(application.getUserInfo() != null){
            return true;
        }
        return false;
    }

    //判断是否登录，没有登录就跳转的登录页，已登录就返回true
    protected boolean checkLogin(){
        MyApplication application = (MyApplication)getApplication();
        // When this returns false the login page has already been started, so the caller should
        // stop its action.
        if(application.getUserInfo() == null){
            Intent intent = new Intent(this, LoginAndRegisterActivity.class);
            startActivity(intent);
            return false;
        }
        return true;
    }

    //保存用户信息
    protected void setUserInfo(UserInfoBean user){
        MyApplication application = (MyApplication)getApplication();
        // Passes this activity as context; the stored user is what haveLogin and checkLogin later
        // test.
        application.setUserInfo(user, this);
    }

    //获取定位
    public BDLocation getBdLocation() {
        MyApplication application = (MyApplication)getApplication();
        return application.getBdLocation();
    }

    //保存定位
    public void setBdLocation(BDLocation bdLocation) {
        MyApplication application = (MyApplication)getApplication();
        application.setBdLocation(bdLocation);
        // The location is also cached in the field, but getBdLocation reads from MyApplication,
        // not from this field.
        this.bdLocation = bdLocation;
    }

    @Override
    protected void onResume() {
        super.onResume();
        EguanMonitorAgent.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EguanMonitorAgent.getInstance().onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering happens before super.onDestroy and only when eventBus is set, matching the
        // conditional register in onCreate.
        if(eventBus != null)
            eventBus.unregister(this);
        super.onDestroy();
    }
}
