/*
 * Base for the app's fragments that fixes the setup order: onFragmentCreate, then optional
 * EventBus registration, then layout inflation from setShowViewID, then initView on the created
 * view. It also gives subclasses the stored token and the user info held by the MyApplication
 * instance, which needs the fragment to be attached to an activity.
 */
package valrilio.shop.com.hyshop.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import valrilio.shop.com.hyshop.activity.MyApplication;
import valrilio.shop.com.hyshop.bean.UserInfoBean;
import valrilio.shop.com.hyshop.tool.SharedPrefsUtil;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {

    protected Dialog loadingDialog;
    protected EventBus eventBus;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the null check, so a subclass that wants events must assign eventBus here;
        // left null, the fragment is never registered or unregistered.
        onFragmentCreate(savedInstanceState);
        if (eventBus != null) {
            eventBus.register(this);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        loadingDialog = new ProgressDialog(getActivity());
        // Inflating with a null parent drops the layout's root layout parameters.
        return inflater.inflate(setShowViewID(), null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    protected String getToken(){
        // Returns an empty string when no token has been saved.
        return SharedPrefsUtil.getValue(getActivity(), "token", "");
    }

    protected UserInfoBean getUserInfo(){
        MyApplication myApplication = (MyApplication) getActivity().getApplication();
        return myApplication.getUserInfo();
    }

    protected void setUserInfo(UserInfoBean userInfo){
        MyApplication myApplication = (MyApplication) getActivity().getApplication();
        myApplication.setUserInfo(userInfo, getActivity());
    }

    /**
     * Login is judged only by whether the application holds user info, not by the stored token.
     */
    protected boolean haveLogin(){
        MyApplication myApplication = (MyApplication) getActivity().getApplication();
        return myApplication.getUserInfo() != null;
    }

    protected abstract void onFragmentCreate(Bundle savedInstanceState);

    protected abstract int setShowViewID();

    protected abstract void initView(View view);

    @Override
    public void onDestroy() {
        if (eventBus != null) {
            eventBus.unregister(this);
        }
        super.onDestroy();
    }
}
