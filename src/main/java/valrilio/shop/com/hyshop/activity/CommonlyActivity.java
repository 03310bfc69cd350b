/*
 * Settings-style screen with two actions: a screenshot-share row that currently only shows a
 * toast, and a clear row. The clear row shows the loading dialog, then posts message 1 to a
 * Handler two seconds later. That message dismisses the dialog, reports success and closes the
 * activity.
 */
package valrilio.shop.com.hyshop.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.tool.MessageUtil;

public class CommonlyActivity extends BaseActivity {

    private View cutScreenShare;
    private View clearSafe;

    @Override
    protected int setShowViewID() {
        return R.layout.activity_commonly_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle();
        cutScreenShare=findViewById(R.id.cut_screen_share);
        clearSafe=findViewById(R.id.clear_safe);
        cutScreenShare.setOnClickListener(this);
        clearSafe.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_image_left:
                finish();
                break;
            case R.id.cut_screen_share:
                MessageUtil.showToast(this,"截屏分享");
                break;
            case R.id.clear_safe:
                // The delay runs without other work; message 1 delivered to the handler below is
                // what ends the dialog and finishes the screen.
                loadingDialog.show();
                handler.sendEmptyMessageDelayed(1,2000);
                break;
        }
    }

    private void initTitle() {
        ImageView leftIV = (ImageView) findViewById(R.id.title_image_left);
        ImageView rightIV = (ImageView) findViewById(R.id.title_image_right);
        TextView titleContent = (TextView) findViewById(R.id.title_image_content);
        rightIV.setVisibility(View.GONE);
        leftIV.setOnClickListener(this);
        titleContent.setText(R.string.commonly);
    }

    /**
     * Created during activity construction, so it is bound to the main thread's looper and
     * handleMessage may touch views and dialogs. Only what == 1 is acted on; other codes are
     * ignored.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    loadingDialog.dismiss();
                    MessageUtil.showToast(CommonlyActivity.this,"清理成功");
                    finish();
                    break;

                default:

                    break;
            }
        }
    };
}
