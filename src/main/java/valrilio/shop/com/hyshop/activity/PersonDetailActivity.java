/*
 * Personal details screen: a title bar with a back button, and a nickname row whose click opens a
 * SetNicknameDialog. Both clicks go through the single onClick handler, which tells them apart by
 * view id.
 */
package valrilio.shop.com.hyshop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.dialog.SetNicknameDialog;

public class PersonDetailActivity extends BaseActivity {
    private RelativeLayout nicknameRL;

    @Override
    protected int setShowViewID() {
        return R.layout.activity_person_detail_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle();
        nicknameRL= (RelativeLayout) findViewById(R.id.nickname_rl);
        nicknameRL.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_image_left:
                finish();
                break;
            case R.id.nickname_rl:
                // A new dialog is built on every click, with this activity as its context.
                SetNicknameDialog dialog=new SetNicknameDialog(this);
                dialog.show();
                break;
        }
    }
    /**
     * Hides the right icon and sets the title from the person_detail string; the back icon
     * finishes the activity through onClick.
     */
    private void initTitle(){
        ImageView leftIV= (ImageView) findViewById(R.id.title_image_left);
        ImageView rightIV= (ImageView) findViewById(R.id.title_image_right);
        TextView titleContent= (TextView) findViewById(R.id.title_image_content);
        rightIV.setVisibility(View.GONE);
        leftIV.setOnClickListener(this);
        titleContent.setText(R.string.person_detail);
    }
}
