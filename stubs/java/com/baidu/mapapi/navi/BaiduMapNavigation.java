// Stand-in for handing a route to the Baidu map app: no map app is installed, so nothing opens.
package com.baidu.mapapi.navi;

import android.content.Context;
import android.util.Log;

public class BaiduMapNavigation {
    public static void openBaiduMapNavi(NaviParaOption option, Context context) {
        Log.w("BaiduMapNavigation", "no map app installed, navigation to " + option.endName + " not opened");
    }
}
