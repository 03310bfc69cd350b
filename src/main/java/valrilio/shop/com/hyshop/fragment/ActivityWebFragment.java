/*
 * Shows a coupon activity page in a WebView, taking its URL from whichever host activity the
 * isMiss argument names. Links open inside the same WebView, so goback can walk the page history
 * before closing the host, and page script can reach the app through the bridge object registered
 * as android.
 */
package valrilio.shop.com.hyshop.fragment;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.activity.CouponActivity;
import valrilio.shop.com.hyshop.activity.MissCouponActivity;

public class ActivityWebFragment extends BaseFragment {


    private WebView wbActive;
    private String url;

    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {


    }

    @Override
    protected int setShowViewID() {
        return R.layout.fragment_activity_web;
    }

    @Override
    protected void initView(View view) {
        // Arguments must be set before the view is built; when isMiss is true the host must be
        // MissCouponActivity, otherwise CouponActivity, or the cast fails.
        Boolean isMiss = getArguments().getBoolean("isMiss", false);
        wbActive = (WebView) view.findViewById(R.id.wb_active);
        if (isMiss) {
            MissCouponActivity missCouponActivity = (MissCouponActivity) getActivity();
            url = missCouponActivity.getUrl();
        } else {
            CouponActivity couponActivity = (CouponActivity) getActivity();
            url = couponActivity.getUrl();
        }
        Log.i("123","活动页面url -- "+url);
        WebSettings mWebSettings = wbActive.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        wbActive.loadUrl(url);
        wbActive.setWebViewClient(new WebViewClient() {
            // Loading every link here and returning true keeps navigation in this WebView instead
            // of handing it to another app, which is what gives goback a history to walk.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load on any certificate error, so such a page stays blank.
                handler.cancel();
            }


        });
        wbActive.addJavascriptInterface(new AndroidToJs(), "android");

    }

    public void goback() {
        if (wbActive.canGoBack()) {
            wbActive.goBack();

        } else {
            getActivity().finish();

        }
    }


    /**
     * Script on the page calls android.toExpireCoupon(url); the given URL goes to
     * MissCouponActivity as the coupon_url extra.
     */
    class AndroidToJs {
        @JavascriptInterface
        public void toExpireCoupon(String s) {
            Intent intent = new Intent(getContext(),MissCouponActivity.class);
            intent.putExtra("coupon_url",s);
            startActivity(intent);
        }
    }

}
