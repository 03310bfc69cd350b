/*
 * Second step: sends an SMS code to the phone from step one and checks it. The parent calls
 * setCurrentPhone when entering this step; it updates the prompt and requests an SMS at once
 * through getSms. The same getSms is also the resend hook registered with Tools.bindCountTime. The
 * confirm button is enabled only while the code field holds exactly six characters. A tap runs
 * check, then checkSms posts phone, type and code; on success it stores the invite code and
 * advances the parent, which then reads phone, code and invite code through the getters.
 * setCurrentPhone uses phoneNoticeTV and bindTimer, so initView must already have run.
 */
package valrilio.shop.com.hyshop.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.listener.IMTimeCountStart;
import valrilio.shop.com.hyshop.net.IMNetCallBack;
import valrilio.shop.com.hyshop.net.NetTool;
import valrilio.shop.com.hyshop.tool.MessageUtil;
import valrilio.shop.com.hyshop.tool.Tools;

import java.util.HashMap;
import java.util.Map;

public class RegisterTwoFragment extends BaseFragment implements View.OnClickListener, TextWatcher {
    private RegisterFragment registerFragment;
    private TextView phoneNoticeTV;
    private EditText codeET;
    private Button getSmsTV;
    private TextView sureTV;
    private TextView customerService;
    private String currentPhone = "";
    /**
     * Timer returned by Tools.bindCountTime. setCurrentPhone passes it to getSms, so the first
     * automatic request starts the same countdown as a manual resend.
     */
    private CountDownTimer bindTimer;
    private String currentCode = "";
    private EditText etRecommend;
    private String recommend;

    public String getRecommend() {
        return recommend;
    }

    public void setRegisterFragment(RegisterFragment registerFragment) {
        this.registerFragment = registerFragment;
    }

    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    protected int setShowViewID() {
        return R.layout.fragment_register_two_layout;
    }

    @Override
    protected void initView(View v) {

        phoneNoticeTV = (TextView) v.findViewById(R.id.phone_notice_tv);
        codeET = (EditText) v.findViewById(R.id.code_et);
        codeET.addTextChangedListener(this);
        etRecommend = (EditText) v.findViewById(R.id.et_recommend);
        getSmsTV = (Button) v.findViewById(R.id.get_sms_tv);
        // The get-SMS button starts disabled; in this class only getSms's error callback enables
        // it again.
        getSmsTV.setEnabled(false);
        sureTV = (TextView) v.findViewById(R.id.sure_tv);
        customerService = (TextView) v.findViewById(R.id.customer_service);
        sureTV.setOnClickListener(this);
        //给客服电话加下划线
        Tools.addTextViewLine(customerService);
        bindTimer = Tools.bindCountTime(getSmsTV, null, new IMTimeCountStart() {
            @Override
            public void onTimeCountStart(CountDownTimer timer) {
                getSms(timer);
            }
        });

        customerService.setOnClickListener(this);
        // If setCurrentPhone has not run yet, currentPhone is "" and the prompt shows no number
        // until that setter rewrites it.
        phoneNoticeTV.setText("请输入" + currentPhone + "收到的验证码");
        sureTV.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure_tv:
                if (check()) {
                    checkSms(v);
                }
                break;

            case R.id.customer_service:
                Tools.call("400-0000-000", getActivity());
                break;
        }
    }

    private boolean check() {
        if (TextUtils.isEmpty(codeET.getText().toString().trim())) {
            MessageUtil.showToast(getActivity(), "请输入验证码");
            return false;
        }
        return true;
    }

    public void setCurrentPhone(String phone) {
        currentPhone = phone;
        phoneNoticeTV.setText("请输入" + currentPhone + "收到的验证码");
        getSms(bindTimer);
    }

    /**
     * The countdown starts only after the server accepts the request. On failure no timer runs and
     * the button is enabled so the user can retry. The same smsType value is sent here and in
     * checkSms.
     */
    private void getSms(final CountDownTimer timer) {
        loadingDialog.show();
        Map<String,String> params = new HashMap<String, String>();
        params.put("mobile",currentPhone);
        params.put("smsType",3+"");
        NetTool.postNet(getActivity(), "100001", params, new IMNetCallBack() {
            @Override
            public void onSuccess(String netData) {
                timer.start();
                loadingDialog.dismiss();
            }

            @Override
            public void onError(VolleyError error) {
                getSmsTV.setEnabled(true);
                loadingDialog.dismiss();
            }
        },null);
    }

    private void checkSms(View v) {
        loadingDialog.show();
        // Stored before the request, so getCurrentCode returns the typed code even while
        // verification is pending or after it fails; the parent reads it only after a success,
        // when it advances.
        currentCode = codeET.getText().toString().trim();
        Map<String,String> params = new HashMap<String, String>();
        params.put("mobile",currentPhone);
        params.put("smsType",3+"");
        params.put("code",currentCode);
        NetTool.postNet(getActivity(), "100002", params, new IMNetCallBack() {
            @Override
            public void onSuccess(String netData) {
                loadingDialog.dismiss();
                // The invite code is captured only on success, so getRecommend returns null until
                // the code is verified.
                recommend = etRecommend.getText().toString();
                registerFragment.gotoNext();

            }

            @Override
            public void onError(VolleyError error) {
                loadingDialog.dismiss();
            }
        },v);
    }

    public String getCurrentPhone() {
        return currentPhone;
    }

    public String getCurrentCode() {
        return currentCode;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Length is taken without trimming: "12345 " counts as 6 and enables the button, while
        // check afterwards only rejects an empty trimmed code.
        if(codeET.getText().toString().length() == 6){
            sureTV.setEnabled(true);
        }else{
            sureTV.setEnabled(false);
        }
    }
}
