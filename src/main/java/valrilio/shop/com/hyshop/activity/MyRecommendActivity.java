/*
 * Lets the user either view their invite code or submit one. On setup it reads the invite code
 * from the stored user info. If the code is present, it is shown as read-only text. If not, an
 * input field and a submit button are shown instead. Submitting posts the session token and the
 * typed code with request code "100079", and on success shows a toast and closes the screen.
 */
package valrilio.shop.com.hyshop.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.net.IMNetCallBack;
import valrilio.shop.com.hyshop.net.NetTool;
import valrilio.shop.com.hyshop.tool.MessageUtil;

import java.util.Map;
import java.util.TreeMap;

public class MyRecommendActivity extends BaseActivity {



    private RelativeLayout rlMyRecommend;
    private LinearLayout llMyRecommend;
    private TextView tvRecommend;
    private EditText etMyRecommend;
    private Button btMyRecommend;

    @Override
    protected int setShowViewID() {
        return R.layout.activity_my_recommend;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle();
        rlMyRecommend =findViewById(R.id.rl_my_recommend);
        llMyRecommend =findViewById(R.id.ll_my_recommend);
        tvRecommend =findViewById(R.id.tv_recommend_one);
        btMyRecommend =findViewById(R.id.bt_my_recomend);
        etMyRecommend =findViewById(R.id.et_my_recommend);

        btMyRecommend.setOnClickListener(this);

        // The two layouts are mutually exclusive. TextUtils.isEmpty treats both null and "" as
        // empty, so either case shows the entry form (ll) and hides the saved-code block (rl).
        String code = getUserInfo().getInviteCode();
        if(TextUtils.isEmpty(code)){
            rlMyRecommend.setVisibility(View.GONE);
            llMyRecommend.setVisibility(View.VISIBLE);
        }else {
            rlMyRecommend.setVisibility(View.VISIBLE);
            llMyRecommend.setVisibility(View.GONE);
            tvRecommend.setText(code);
        }
    }


    private void initTitle() {
        ImageView leftIV = (ImageView) findViewById(R.id.title_image_left);
        ImageView rightIV = (ImageView) findViewById(R.id.title_image_right);
        TextView titleContent = (TextView) findViewById(R.id.title_image_content);
        leftIV.setOnClickListener(this);
        rightIV.setOnClickListener(this);
        titleContent.setText("我的推荐码");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_image_left:
                finish();
                break;
            case R.id.bt_my_recomend:
                String recommend = etMyRecommend.getText().toString();
                // Only a zero-length entry is rejected here; a code made only of spaces still
                // passes and is sent as typed.
                if(TextUtils.isEmpty(recommend)){
                    MessageUtil.showToast(MyRecommendActivity.this,"推荐码不能为空");
                    return;
                }
                // A TreeMap iterates its keys in sorted order, so the parameters come out as
                // inviteCode, then token.
                Map<String,String> params = new TreeMap<>();
                params.put("token",getToken());
                params.put("inviteCode",recommend);
                NetTool.postNet(this, "100079", params, new IMNetCallBack() {
                    @Override
                    public void onSuccess(String netData) {
                        MessageUtil.showToast(MyRecommendActivity.this,"提交成功");
                        finish();
                    }

                    // On failure nothing is shown and the screen stays open with the typed code
                    // still in the field.
                    @Override
                    public void onError(VolleyError error) {

                    }
                },null);
                break;
        }
    }
}
