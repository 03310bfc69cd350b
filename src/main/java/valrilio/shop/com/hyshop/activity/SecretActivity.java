/*
 * Shows the privacy screen with three permission rows for location, camera and pictures. initView
 * wires the title bar and the rows to this activity's onClick, which closes the screen on the back
 * arrow and otherwise only shows a short toast naming the row that was tapped.
 */
package valrilio.shop.com.hyshop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.tool.MessageUtil;

/**
 * Function：隐私界面
 */

public class SecretActivity extends BaseActivity {

    /**
     * 打开GPS
     */
    private View openGpsLL;
    private TextView openGpsTV;

    /**
     * 允许应用使用相机视频
     */
    private View allowCameraLL;
    private TextView allowCameraTV;

    /**
     * 允许访问图片和多媒体内容
     */
    private View allowPicLL;
    private TextView allowPicTV;

    @Override
    protected int setShowViewID() {
        // Layout whose ids the lookups in initView and initTitle expect; findViewById returns null
        // for any id this layout lacks.
        return R.layout.activity_secret_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Runs first, so the back arrow routes to onClick before the three rows are wired.
        initTitle();
        openGpsLL = findViewById(R.id.open_gps_ll);
        allowCameraLL = findViewById(R.id.allow_camera_ll);
        allowPicLL = findViewById(R.id.allow_pic_ll);
        openGpsLL.setOnClickListener(this);
        allowCameraLL.setOnClickListener(this);
        allowPicLL.setOnClickListener(this);

        openGpsTV = (TextView) findViewById(R.id.open_gps_tv);
        allowCameraTV = (TextView) findViewById(R.id.allow_camera_tv);
        allowPicTV = (TextView) findViewById(R.id.allow_pic_tv);
    }

    @Override
    public void onClick(View view) {
        // Every listener set here is this activity, so the view id alone picks the action; ids not
        // listed fall to default and do nothing.
        switch (view.getId()) {
            case R.id.title_image_left:
                finish();
                break;
            case R.id.open_gps_ll:
                MessageUtil.showToast(this, "开启定位");
                break;
            case R.id.allow_camera_ll:
                MessageUtil.showToast(this, "访问相机");
                break;
            case R.id.allow_pic_ll:
                MessageUtil.showToast(this, "访问相册");
                break;
            default:
                break;
        }
    }

    /**
     * 初始化界面
     */
    private void initTitle() {
        ImageView leftIV = (ImageView) findViewById(R.id.title_image_left);
        ImageView rightIV = (ImageView) findViewById(R.id.title_image_right);
        TextView titleContent = (TextView) findViewById(R.id.title_image_content);
        rightIV.setVisibility(View.GONE);
        leftIV.setOnClickListener(this);
        titleContent.setText(R.string.secret);
    }


}
