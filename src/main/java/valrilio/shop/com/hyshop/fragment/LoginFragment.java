/*
 * Lets a user sign in with a phone number and password and passes the outcome to the rest of the
 * app. initView binds the fields and buttons, hides the password by default and makes the fragment
 * the click listener for every button. A tap on the login button runs check, and login sends the
 * trimmed phone and password through NetTool only if check passes. On success the returned token
 * is stored in shared preferences, a LoginEventBean is posted on the default EventBus and the
 * hosting activity is finished; the forgot-password link and the three social icons only start
 * other activities.
 */
package valrilio.shop.com.hyshop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.eguan.monitor.EguanMonitorAgent;
import com.eguan.monitor.imp.EGUser;
import com.google.gson.Gson;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.activity.BindPhoneActivity;
import valrilio.shop.com.hyshop.activity.ForgetPasswordPhoneActivity;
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

public class LoginFragment extends BaseFragment implements View.OnClickListener, TextWatcher {
    private EditText userName;
    private EditText password;
    private ImageView seePassword;
    private TextView forgetPassword;
    private TextView login;
    private ImageView qqLogin;//QQ登录
    private ImageView wchatLogin;//微信登录
    private ImageView weiboLogin;//微博登录
    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    protected int setShowViewID() {
        return R.layout.fragment_login_layout;
    }

    @Override
    protected void initView(View view) {
        userName=(EditText)view.findViewById(R.id.login_user_name);
        password=(EditText)view.findViewById(R.id.login_user_password);
        seePassword=(ImageView)view.findViewById(R.id.see_password);
        forgetPassword=(TextView) view.findViewById(R.id.forget_password);
        login=(TextView)view.findViewById(R.id.login_tv);
        qqLogin=(ImageView)view.findViewById(R.id.qq_login);
        wchatLogin=(ImageView)view.findViewById(R.id.wchat_login);
        weiboLogin=(ImageView)view.findViewById(R.id.weibo_login);
        forgetPassword.setOnClickListener(this);
        login.setOnClickListener(this);
        qqLogin.setOnClickListener(this);
        wchatLogin.setOnClickListener(this);
        weiboLogin.setOnClickListener(this);

        //默认隐藏密码
        password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        //设置密码可见工具
        Tools.bindSeePasswordTool(password,seePassword);
        // The fragment is registered as the watcher for both fields, but its three TextWatcher
        // callbacks below have empty bodies, so typing triggers nothing in this class.
        userName.addTextChangedListener(this);
        password.addTextChangedListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.forget_password:
                //跳入忘记密码
                startActivity(new Intent(getActivity(), ForgetPasswordPhoneActivity.class));
                break;
            case R.id.login_tv:
                Log.i("123","登陆点击事件");
                // A failed check has already shown its own toast, so no request is sent and
                // nothing else happens here.
                if (check()){
                    login();
                }
                break;
            // All three social icons open the same BindPhoneActivity with no extra data, so that
            // screen cannot tell which icon was tapped.
            case R.id.qq_login:
                //跳入到绑定手机号
                startActivity(new Intent(getActivity(), BindPhoneActivity.class));
                break;
            case R.id.wchat_login:
                startActivity(new Intent(getActivity(), BindPhoneActivity.class));
                break;
            case R.id.weibo_login:
                startActivity(new Intent(getActivity(), BindPhoneActivity.class));
                break;
        }
    }

    //登录验证
    private boolean check(){
        // Stays false unless both rules pass, and only the first failing rule shows a toast, so a
        // badly formatted phone hides any password problem. The password is trimmed before its
        // length is measured: "  12345 " counts as 5 characters and is rejected, while "123456"
        // passes.
        boolean isCan=false;
        if (!Tools.isMobileNO(userName.getText().toString()))//判断手机号格式
            MessageUtil.showToast(getActivity(),"手机号格式错误");
        else if (TextUtils.isEmpty(password.getText().toString().trim())||
                password.getText().toString().trim().length()<6)
            MessageUtil.showToast(getActivity(),"密码格式错误");
        else
            isCan=true;
        return isCan;
    }

    //判断手机号是否为空
    private boolean checkForget(){
        return !TextUtils.isEmpty(userName.getText().toString().trim());
    }

    //登录
    private void login(){
        // The dialog is dismissed in both onSuccess and onError, so it closes whichever way the
        // request ends.
        loadingDialog.show();
        Map<String,String> params=new HashMap<String ,String>();
        // Both values are trimmed, which matches the values that check validated.
        params.put("mobile",userName.getText().toString().trim());
        params.put("password",password.getText().toString().trim());
        NetTool.postNet(getActivity(), "100004", params, new IMNetCallBack() {

            @Override
            public void onSuccess(String netData) {
                Gson gson=new Gson();
                TokenBean token=gson.fromJson(netData,TokenBean.class);
                // The monitoring profile is keyed by the phone read from the field again when the
                // response arrives, not by a value saved when the request was sent.
                EGUser.Builder builder = new EGUser.Builder(userName.getText().toString().trim());
                EguanMonitorAgent.getInstance().onProfileSignOn(getContext(),builder.build());
                // An empty or null token skips the write, so whatever is already stored under
                // "token" stays as it was.
                if(!TextUtils.isEmpty(token.getToken()))
                    SharedPrefsUtil.putValue(getActivity(),"token",token.getToken());
                loadingDialog.dismiss();
                EventBus.getDefault().post(new LoginEventBean());
                // Closes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }

            @Override
            public void onError(VolleyError e) {
                // On failure only the dialog is closed; this callback shows no message and leaves
                // both fields as typed.
                loadingDialog.dismiss();
            }
        },null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
