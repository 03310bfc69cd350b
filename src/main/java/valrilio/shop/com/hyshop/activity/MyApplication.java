/*
 * Holds app-wide in-memory state for the logged-in user and the last location, and initializes
 * Hawk storage at startup. Both fields are lost when the process ends.
 */
package valrilio.shop.com.hyshop.activity;

import android.app.Application;
import android.content.Context;

import com.baidu.location.BDLocation;
import com.orhanobut.hawk.Hawk;

import valrilio.shop.com.hyshop.bean.UserInfoBean;

/*
 * 应用：保存登录用户和定位，启动时初始化Hawk
 */
public class MyApplication extends Application {
    private UserInfoBean userInfo; //为null表示未登录
    private BDLocation bdLocation; //第一次定位前为null

    @Override
    public void onCreate() {
        super.onCreate();
        // Hawk must be initialized here, before any screen reads or writes through it.
        Hawk.init(this).build();
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    //用户信息只保存在内存；原始数据由MainActivity自己存到"user"
    public void setUserInfo(UserInfoBean userInfo, Context context) {
        this.userInfo = userInfo;
    }

    public BDLocation getBdLocation() {
        return bdLocation;
    }

    /**
     * Replaces the stored location with the newest fix. Readers get null until this is first
     * called.
     */
    public void setBdLocation(BDLocation bdLocation) {
        this.bdLocation = bdLocation;
    }
}
