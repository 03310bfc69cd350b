/*
 * Final step: sets the login password and submits the registration. When entering this page the
 * parent supplies the phone, the verified code and step two's invite code through the setters. A
 * tap on confirm checks that the trimmed password is 6 to 20 characters long, then registerUser
 * posts the fields as request "100003". On success, a non-empty returned token is stored in shared
 * preferences. The parent is then advanced, a LoginEventBean is posted on the default EventBus and
 * the host activity is finished.
 */
package valrilio.shop.com.hyshop.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.bean.TokenBean;
import valrilio.shop.com.hyshop.bean.event.LoginEventBean;
import valrilio.shop.com.hyshop.net.IMNetCallBack;
import valrilio.shop.com.hyshop.net.NetTool;
import valrilio.shop.com.hyshop.tool.MessageUtil;
import valrilio.shop.com.hyshop.tool.SharedPrefsUtil;
import valrilio.shop.com.hyshop.tool.Tools;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RegisterThreeFragment extends BaseFragment implements View.OnClickListener{
    private RegisterFragment registerFragment;
    private EditText loginUserPassword;
    private ImageView seePassword;
    private TextView sureTV;
    private TextView customerService;
    /**
     * Holds "" until gotoNext copies step two's phone in; registerUser sends whatever value is
     * here.
     */
    private String currentPhone = "";
    private String currentCode = "";
    private EditText etRecommend;

    /**
     * Holds step two's invite code. registerUser sends it as inviteCode when this fragment's own
     * etRecommend is left empty.
     */
    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    private String recommend = "";

    public void setRegisterFragment(RegisterFragment registerFragment) {
        this.registerFragment = registerFragment;
    }

    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    protected int setShowViewID() {
        return R.layout.fragment_register_three_layout;
    }

    @Override
    protected void initView(View v) {


        loginUserPassword = (EditText) v.findViewById(R.id.login_user_password);
        seePassword = (ImageView) v.findViewById(R.id.see_password);
        sureTV = (TextView) v.findViewById(R.id.sure_tv);
        customerService = (TextView) v.findViewById(R.id.customer_service);
        etRecommend = (EditText) v.findViewById(R.id.et_recommend);
        // Masks the typed password; Tools.bindSeePasswordTool then ties the eye icon to this
        // field.
        loginUserPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        sureTV.setOnClickListener(this);
        //给客服电话加下划线
        Tools.addTextViewLine(customerService);

        //绑定看到密码的工具
        Tools.bindSeePasswordTool(loginUserPassword,seePassword);

        customerService.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sure_tv:
                if (check()){
                    registerUser(v);
                }
                break;

            case R.id.customer_service :
                Tools.call("400-0000-000", getActivity());
                break;
        }
    }

    private boolean check() {
        // Lengths are measured after trimming: "  abc123  " trims to 6 characters and passes,
        // while "abc12" has 5 and fails. The trimmed text is also the password that gets sent.
        if (TextUtils.isEmpty(loginUserPassword.getText().toString().trim())){
            MessageUtil.showToast(getActivity(),"登录密码不能为空");
            return false;
        }else if (loginUserPassword.getText().toString().trim().length() < 6 || loginUserPassword.getText().toString().trim().length() > 20){
            MessageUtil.showToast(getActivity(),"密码长度在6到20位之间");
            return false;
        }
        return true;
    }

    public void setCurrentPhone(String phone) {
        currentPhone = phone;
    }

    public void setCurrentCode(String code) {
        currentCode = code;
    }

    private void registerUser(View v) {
        // The loading dialog shown here is dismissed in both the success and the error callback.
        loadingDialog.show();
        Map<String,String> params = new HashMap<String, String>();
        params.put("mobile",currentPhone);
        params.put("password",loginUserPassword.getText().toString().trim());
        params.put("code",currentCode);
        // A code typed on this page wins over step two's. When this field is blank, recommend is
        // sent instead; for example, "A1" entered on step two with this field empty sends "A1".
        params.put("inviteCode",TextUtils.isEmpty(etRecommend.getText()) ? recommend : etRecommend.getText().toString());
        NetTool.postNet(getActivity(), "100003", params, new IMNetCallBack() {
            @Override
            public void onSuccess(String netData) {
                Log.i("123","注册用户信息");
                Gson  gson = new Gson();
                // The raw response is parsed into a TokenBean; an empty token means nothing is
                // stored under "token".
                TokenBean token = gson.fromJson(netData,TokenBean.class);
                if (!TextUtils.isEmpty(token.getToken())){
                    SharedPrefsUtil.putValue(getActivity(),"token",token.getToken());
                }
                loadingDialog.dismiss();
                // Order after success: dismiss the dialog, advance the parent, broadcast the login
                // event, then finish the activity.
                registerFragment.gotoNext();
                EventBus.getDefault().post(new LoginEventBean());
                getActivity().finish();
            }

            @Override
            public void onError(VolleyError error) {
                // On error only the dialog is closed; the fields keep their values so the user can
                // tap confirm again.
                loadingDialog.dismiss();
            }
        },v);
    }
}
