/*
 * Callback from the bottom tab bar that passes the clicked tab view and its fragment.
 */
package valrilio.shop.com.hyshop.listener;

import android.support.v4.app.Fragment;
import android.view.View;

/*
 * 底部tab点击回调；fragment创建失败时为null
 */
public interface IMTabListener {
    void onTabViewClick(View tabView, Fragment fragment);
}
