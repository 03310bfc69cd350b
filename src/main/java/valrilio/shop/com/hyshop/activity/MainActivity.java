/*
 * Main tab screen of the shop app. It binds four radio buttons to fragments and opens on the
 * EnjoyOilFragment tab. On creation it fetches the user profile, a city dictionary, the device
 * location and app version info. Results are stored in shared preferences or fields, or handed to
 * setUserInfo and setBdLocation, and EventBus events (UserChangeEvent, LocationBean) tell
 * listeners to re-read them. Fragments read per-screen state back through the getters: search
 * keyword, city, notice image URL and the two notice flags, which onResume sets from a stored
 * notifyType.
 */
package valrilio.shop.com.hyshop.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.bean.AppVersionBean;
import valrilio.shop.com.hyshop.bean.UserInfoBean;
import valrilio.shop.com.hyshop.bean.event.ExitEventBean;
import valrilio.shop.com.hyshop.bean.event.LocationBean;
import valrilio.shop.com.hyshop.bean.event.LoginEventBean;
import valrilio.shop.com.hyshop.bean.event.NumberEventBean;
import valrilio.shop.com.hyshop.bean.event.UserChangeEvent;
import valrilio.shop.com.hyshop.dialog.AppVersionNoticeDialog;
import valrilio.shop.com.hyshop.fragment.EnjoyOilFragment;
import valrilio.shop.com.hyshop.fragment.MeFragment;
import valrilio.shop.com.hyshop.fragment.NewHomeFragment;
import valrilio.shop.com.hyshop.fragment.ShoppingCarFragment;
import valrilio.shop.com.hyshop.fragment.ShowArticleFragment;
import valrilio.shop.com.hyshop.net.IMNetCallBack;
import valrilio.shop.com.hyshop.net.NetTool;
import valrilio.shop.com.hyshop.tool.MessageUtil;
import valrilio.shop.com.hyshop.tool.PermissionUtil;
import valrilio.shop.com.hyshop.tool.SharedPrefsUtil;
import valrilio.shop.com.hyshop.tool.Tools;
import valrilio.shop.com.hyshop.view.BadgeView;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends TabActivity {
    private RadioButton homeRB,lifecircleRB,showRB,shoppingcarRB,meRB;
    private Button btnMsg;
    /**
     * Request code for the oil search screen; onActivityResult takes its keyword only when this
     * code comes back with OilSearchActivity.OILSEARCH_RESULT.
     */
    public static final int ENJOYADDOIL_SEARCH = 12;
    private BadgeView badge;
    private String shopEntry,city;
    private String noticeUrl;
    /**
     * Set by onResume from the stored notifyType: the E flag for "1" (EnjoyOil tab) and the M flag
     * for "2" (home tab). They are boxed Booleans, so a caller passing null to a setter gets null
     * back from the getter.
     */
    private Boolean isShowNoticeE = false,isShowNoticeM = false;

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public Boolean getShowNoticeE() {
        return isShowNoticeE;
    }

    public void setShowNoticeE(Boolean showNoticeE) {
        isShowNoticeE = showNoticeE;
    }

    public Boolean getShowNoticeM() {
        return isShowNoticeM;
    }

    public void setShowNoticeM(Boolean showNoticeM) {
        isShowNoticeM = showNoticeM;
    }

    @Override
    protected int setShowViewID() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Runs before the views and eventBus field are set up; its callback posts through
        // EventBus.getDefault() directly, not through the field.
        getNetUserInfo();
        // Records that the app has been launched, so the isFirst preference reads false from now
        // on.
        SharedPrefsUtil.putValue(this, "isFirst", false);
        eventBus = EventBus.getDefault();
        btnMsg = (Button) findViewById(R.id.btn_msg);
        remind(btnMsg);
        homeRB = (RadioButton) findViewById(R.id.home_rb);
        showRB = (RadioButton) findViewById(R.id.show_rb);
        shoppingcarRB = (RadioButton) findViewById(R.id.shoppingcar_rb);
        meRB = (RadioButton) findViewById(R.id.me_rb);
        bindViewWithFragment(homeRB, NewHomeFragment.class,homeRB,showRB);
        bindViewWithFragment(showRB, EnjoyOilFragment.class,homeRB,showRB);
        bindViewWithFragment(shoppingcarRB, ShoppingCarFragment.class,homeRB,showRB);
        bindViewWithFragment(meRB, MeFragment.class,homeRB,showRB);
        // 默认第一个Fragmeng
        if (savedInstanceState == null) {
            setCurrentFragment(showRB, EnjoyOilFragment.class);
            showRB.setChecked(true);
        }
        Tools.getDictionary(this,"AREA");//获取城市列表
        // May show a permission prompt; the location itself arrives later through the listener
        // registered in getLoc.
        initLoc();
        updateAppVersion();//获取版本信息
    }

    @Override
    protected void onResume() {
        super.onResume();
        // notifyType "1" selects the EnjoyOil tab and "2" the home tab, both storing picUrl as the
        // notice URL. Any other value, including the default "", leaves the current tab and flags
        // as they are.
        String notifyType = SharedPrefsUtil.getValue(this,"notifyType","");
        String picUrl = SharedPrefsUtil.getValue(this,"picUrl","");
        Log.i("123","收到通知 notifyType == "+notifyType);
        if ("1".equals(notifyType)){
                setCurrentFragment(showRB, EnjoyOilFragment.class);
                showRB.setChecked(true);
                setShowNoticeE(true);
                setNoticeUrl(picUrl);
        }else if ("2".equals(notifyType)){
            setCurrentFragment(homeRB, NewHomeFragment.class);
            homeRB.setChecked(true);
            setShowNoticeM(true);
            setNoticeUrl(picUrl);
        }
    }

    @Override
    protected int fragmentViewID() {
        return R.id.ifragment;
    }

    @Override
    public void onClick(View view) {

    }

    public void gotoLifeCircle() {
        // Passes the fragment container view, not a radio button, as the first argument. It shows
        // ShowArticleFragment while checking showRB, the EnjoyOil tab's button.
        setCurrentFragment(findViewById(fragmentViewID()), ShowArticleFragment.class);
        showRB.setChecked(true);
    }
    public void gotoHome() {
        setCurrentFragment(homeRB, NewHomeFragment.class);
        homeRB.setChecked(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An empty or missing city extra leaves both the preference and the field unchanged. The
        // isShopCar and isGoHome extras each lead to gotoHome, so an intent carrying both switches
        // to home twice.
        String city = intent.getStringExtra("city");
        if (!TextUtils.isEmpty(city)) {
            SharedPrefsUtil.putValue(this, "city", city);
            setCity(city);

        }
        Boolean isShopCar = intent.getBooleanExtra("isShopCar",false);
        if (isShopCar){
            gotoHome();
        }
        Boolean isGoHome = intent.getBooleanExtra("isGoHome",false);
        if (isGoHome){
            gotoHome();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search result's intent is read without a null check, so this branch relies on the
        // search screen always returning data with OILSEARCH_RESULT.
        if (requestCode==ENJOYADDOIL_SEARCH&&resultCode==OilSearchActivity.OILSEARCH_RESULT){
            String keyword = data.getStringExtra("searchEntry");
            setShopEntry(keyword);
        }
        // EXIT_LOGIN switches to the home tab whatever the request code was.
        if (resultCode==SettingActivity.EXIT_LOGIN){
            setCurrentFragment(homeRB, NewHomeFragment.class);
            homeRB.setChecked(true);
        }
    }

    public String getShopEntry() {
        return shopEntry;
    }

    public void setShopEntry(String shopEntry) {
        this.shopEntry = shopEntry;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    //获取用户信息
    private void getNetUserInfo() {
        // With no token, no request is made and the loading dialog is left alone. Otherwise the
        // response JSON is kept under "user" only when it has a mobile number, but setUserInfo and
        // UserChangeEvent run either way. Both callbacks dismiss the loading dialog.
        String token = getToken();
        if (!TextUtils.isEmpty(token)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("token", token);
            NetTool.postNet(this, "100015", params, new IMNetCallBack() {
                @Override
                public void onSuccess(String netData) {
                    Log.i("123", "请求用户信息：" + netData);
                    Gson gson = new Gson();
                    UserInfoBean user = gson.fromJson(netData, UserInfoBean.class);
                    if (!TextUtils.isEmpty(user.getMobile()))
                        SharedPrefsUtil.putValue(MainActivity.this, "user", netData);
                    setUserInfo(user);
                    EventBus.getDefault().post(new UserChangeEvent());
                    loadingDialog.dismiss();
                }

                @Override
                public void onError(VolleyError error) {
                    loadingDialog.dismiss();
                }
            }, null);
        }
    }

    @Subscribe
    public void onEvent(LoginEventBean login){
        if (login!=null){
            getNetUserInfo();
        }
    }

    @Subscribe
    public void onEvent(ExitEventBean exit){
        if (exit!=null){
            setUserInfo(null);
            EventBus.getDefault().post(new UserChangeEvent());
        }
    }

    @Subscribe
    public void onEvent(NumberEventBean number){
        // Depends on badge having been created by remind during initView. The count is shown as
        // plain text, so 0 still shows a badge reading "0".
        badge.setText(String.valueOf(number.getNumber()));
        badge.show();
    }
    ////////获取地址信息//////////

    private static final int MY_PERMISSION_REQUEST_CODE = 10000;
    /**
     * When checkPermission reports all four permissions held, location starts at once. Otherwise
     * the answer comes back through onRequestPermissionsResult with MY_PERMISSION_REQUEST_CODE.
     */
    public void initLoc(){
        String[] permissions = {
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE};
        PermissionUtil mPermissionUtil = new PermissionUtil();
        boolean  mHasPermission =mPermissionUtil.checkPermission(permissions, this, MY_PERMISSION_REQUEST_CODE);
        if (mHasPermission){
            getLoc();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_PERMISSION_REQUEST_CODE) {
            // A single denied entry stops the loop and shows the toast. An empty grantResults
            // array, as from a cancelled request, leaves isAllGranted true and starts location.
            boolean isAllGranted = true;
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                getLoc();
            } else {
                MessageUtil.showToast(MainActivity.this, "请在应用里开启权限");
            }
        }
    }

    public void getLoc(){
        Log.i("123","走到定位里:");
        // Each call registers a new client. With a scan span of 0 it delivers a single fix, and
        // the client is stopped once that fix is in.
        final LocationClient mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                Log.i("123","定位回调成功:"+bdLocation.getCity());
                // LocationBean carries no data, so subscribers must read the fix stored by
                // setBdLocation.
                setBdLocation(bdLocation);
                EventBus.getDefault().post(new LocationBean());
                mLocationClient.stop();
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度定位
        // Coordinates come back in Baidu's bd09ll latitude/longitude system, not plain WGS84.
        option.setCoorType("bd09ll");//返回百度经纬度
        option.setScanSpan(0);//实时刷新，0只刷新一次
        option.setOpenGps(true);//打开gps
        option.setIsNeedAddress(true);//显示当前详细地址
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }
    ///////////////////////

    private void remind(View view){
        // The badge is anchored to the top right of btnMsg and stays hidden until the first
        // NumberEventBean calls show.
        badge = new BadgeView(this, view);
        badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        badge.setTextColor(Color.WHITE);
        badge.setBadgeBackgroundColor(getResources().getColor(R.color.border_red));
        badge.setTextSize(12);
        badge.setBadgeMargin(65, 15);
    }
    //更新版本
    public void updateAppVersion() {
        // A TreeMap keeps the parameters sorted by key, so appType always comes before version.
        Map<String, String> params = new TreeMap<>();
        params.put("version", Tools.getVersionName(this));
        params.put("appType","ANDROID");
        Log.i("123","版本更新上传参数："+params.toString());
        NetTool.postNet(this, "100040", params, new IMNetCallBack() {
            @Override
            public void onSuccess(String netData) {
                Log.i("123","版本返回信息："+netData);
                AppVersionBean appVersionBean = new Gson().fromJson(netData,AppVersionBean.class);
                // forceUpdate "1" always shows the dialog. Otherwise it appears only on a coin
                // flip and only when newFlag isn't "2". For example, forceUpdate "0" with newFlag
                // "1" shows it on about half of launches, and newFlag "2" never does.
                if (appVersionBean.getForceUpdate().equals("1")){
                    AppVersionNoticeDialog appVersionNoticeDialog = new AppVersionNoticeDialog(MainActivity.this,appVersionBean);
                    appVersionNoticeDialog.show();
                }else {
                    if (new Random().nextBoolean()&&!appVersionBean.getNewFlag().equals("2")){
                        AppVersionNoticeDialog appVersionNoticeDialog = new AppVersionNoticeDialog(MainActivity.this,appVersionBean);
                        appVersionNoticeDialog.show();
                    }
                }



            }

            // A failed version check shows nothing, and the app carries on without version info.
            @Override
            public void onError(VolleyError error) {

            }
        }, null);
    }

}
