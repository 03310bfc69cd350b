/*
 * Network entry point on one shared Volley queue. postNet builds the url from the server base and
 * a business code. It unwraps the JSON envelope and passes on only the "object" part when retcode
 * is 1, and otherwise shows retmessage and reports an error. postT posts to a full url and returns
 * the raw body, optionally rewriting the host. Both go through send, which posts form parameters
 * without caching or retries and decodes the body as UTF-8 unless the headers name another
 * charset. getNetImage works only after getQueue has run once.
 */
package valrilio.shop.com.hyshop.net;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import valrilio.shop.com.hyshop.tool.MessageUtil;

/*
 * 网络请求工具：postNet按业务码请求业务服务器，postT请求完整地址
 */
public class NetTool {
    // 系统属性 hyshop.server 指向本机的服务器；未设置时用默认主机
    public static final String SERVER_PROPERTY = "hyshop.server";
    private static final String DEFAULT_SERVER = "https://app.shop.example";

    private static RequestQueue requestQueue;
    /**
     * Set only inside getQueue, so getNetImage does nothing until some request has created the
     * queue.
     */
    private static Context appContext;

    //共享的请求队列
    static synchronized RequestQueue getQueue(Context context) {
        if (requestQueue == null) {
            // The application context keeps the static queue from holding on to an activity.
            appContext = context.getApplicationContext();
            requestQueue = Volley.newRequestQueue(appContext);
        }
        return requestQueue;
    }

    //业务请求：成功只回调业务数据，业务失败提示服务器信息并回调onError；view在请求期间不可点
    public static void postNet(final Context context, String code, Map<String, String> params,
                               final IMNetCallBack callBack, final View view) {
        // For example, code "100077" becomes the server base followed by "/api/100077". The
        // property is read on every call, so changing it affects later requests.
        String url = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER) + "/api/" + code;
        // The view's earlier state is saved, and both callbacks put that state back, so a view
        // that was already disabled stays disabled afterwards.
        final boolean wasEnabled = view != null && view.isEnabled();
        if (view != null) view.setEnabled(false);
        send(context, url, params, new IMNetCallBack() {
            @Override
            public void onSuccess(String netData) {
                if (view != null) view.setEnabled(wasEnabled);
                JSONObject json;
                try {
                    json = new JSONObject(netData);
                } catch (JSONException e) {
                    // A body that is not JSON goes to onError as a ParseError, with no toast.
                    callBack.onError(new ParseError(e));
                    return;
                }
                // Success requires retcode to be exactly 1. A missing retcode reads as -1 and
                // takes the failure path.
                if (json.optInt("retcode", -1) == 1) {
                    callBack.onSuccess(objectText(json.opt("object")));
                } else {
                    // A missing retmessage gives an empty toast and an empty VolleyError message.
                    String message = json.optString("retmessage", "");
                    MessageUtil.showToast(context, message);
                    callBack.onError(new VolleyError(message));
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (view != null) view.setEnabled(wasEnabled);
                callBack.onError(error);
            }
        });
    }

    //请求完整地址，返回原始内容；设置了服务器属性时换掉地址的协议和主机部分
    public static void postT(Context context, String url, Map<String, String> params, IMNetCallBack callBack) {
        // With the property unset or empty, the url is used unchanged.
        String server = System.getProperty(SERVER_PROPERTY);
        if (!TextUtils.isEmpty(server)) {
            url = url.replaceFirst("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/]*", server);
        }
        send(context, url, params, callBack);
    }

    //加载网络图片，失败时保留原来的图片
    public static void getNetImage(String url, ImageView imageView) {
        // A null or empty url, or a queue that has not been created yet, leaves the view
        // untouched.
        if (TextUtils.isEmpty(url) || appContext == null) return;
        // Resource ids of 0 mean no default image and no error image, so a miss or a failure keeps
        // whatever the view already shows.
        ImageCacheUtil.instance(appContext).get(url, ImageLoader.getImageListener(imageView, 0, 0));
    }

    private static String objectText(Object object) {
        // A missing "object" or a JSON null becomes "{}", so callers always get a JSON object
        // string to parse.
        if (object == null || object == JSONObject.NULL) return "{}";
        // A string value is re-quoted as a JSON string literal, so abc is passed on as "abc" with
        // the quotes.
        if (object instanceof String) return JSONObject.quote((String) object);
        return object.toString();
    }

    private static void send(Context context, String url, final Map<String, String> params, final IMNetCallBack callBack) {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callBack.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the POST body. A null map sends an empty body.
                return params;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    // Without an explicit default, Volley falls back to ISO-8859-1 when the
                    // response names no charset, which would garble UTF-8 text.
                    String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                    return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
            }
        };
        // POST不缓存、不重发，避免重复提交
        request.setShouldCache(false);
        // The 10000 ms socket timeout with 0 retries sends a slow response straight to onError.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getQueue(context).add(request);
    }
}
