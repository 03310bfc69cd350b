package valrilio.shop.com.hyshop.net;

import com.android.volley.VolleyError;

/*
 * 网络请求回调，两个方法都在主线程调用
 */
public interface IMNetCallBack {
    //成功：postNet给业务数据(object)，postT给原始返回
    void onSuccess(String netData);

    //失败：网络错误或业务错误
    void onError(VolleyError error);
}
