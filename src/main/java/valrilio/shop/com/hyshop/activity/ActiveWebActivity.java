/*
 * Shows a web page in a WebView, using the url and title extras. The title bar's right button is
 * hidden. Both the left button and the back key step back through the page history and close the
 * activity once no history is left.
 */
package valrilio.shop.com.hyshop.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import valrilio.shop.com.hyshop.R;

/**
 * 活动页面：显示extras中url的网页，标题为extras中的title
 */
public class ActiveWebActivity extends BaseActivity {
    private WebView wbActiveWeb;

    @Override
    protected int setShowViewID() {
        return R.layout.activity_active_web;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImageView leftIV = (ImageView) findViewById(R.id.title_image_left);
        TextView titleContent = (TextView) findViewById(R.id.title_image_content);
        findViewById(R.id.title_image_right).setVisibility(View.GONE);
        leftIV.setOnClickListener(this);
        titleContent.setText(getIntent().getStringExtra("title"));
        wbActiveWeb = (WebView) findViewById(R.id.wb_active_web);
        // JavaScript is turned on so scripted pages work.
        wbActiveWeb.getSettings().setJavaScriptEnabled(true);
        wbActiveWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        wbActiveWeb.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_image_left) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Each back press goes back one page in the WebView. The activity closes only when there
        // is no page left to go back to.
        if (wbActiveWeb.canGoBack()) {
            wbActiveWeb.goBack();
        } else {
            finish();
        }
    }
}
