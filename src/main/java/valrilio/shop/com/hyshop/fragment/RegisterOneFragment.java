/*
 * Collects the phone number for the first registration step. After every edit, the trimmed input
 * is run through Tools.isPhoneNumber to enable or disable the confirm button. A tap runs check,
 * which also requires Tools.isMobileNO to pass and the agreement box to be ticked, then asks the
 * parent to advance. The parent reads getCurrentPhone when it moves to step two, so
 * setRegisterFragment must have been called before the button is tapped.
 */
package valrilio.shop.com.hyshop.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.tool.MessageUtil;
import valrilio.shop.com.hyshop.tool.Tools;

public class RegisterOneFragment extends BaseFragment implements View.OnClickListener, TextWatcher {
    private RegisterFragment registerFragment;
    private EditText phoneET;
    private CheckBox agreeCheck;
    private TextView sureTV;
    private TextView customerService;

    public void setRegisterFragment(RegisterFragment registerFragment) {
        this.registerFragment = registerFragment;
    }

    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    protected int setShowViewID() {
        return R.layout.fragment_register_one_layout;
    }

    @Override
    protected void initView(View v) {

        phoneET = (EditText) v.findViewById(R.id.phone_et);
        agreeCheck = (CheckBox) v.findViewById(R.id.agree_check);
        sureTV = (TextView) v.findViewById(R.id.sure_tv);
        customerService = (TextView) v.findViewById(R.id.customer_service);
        sureTV.setOnClickListener(this);
        // Starts disabled until afterTextChanged sees a number that passes.
        sureTV.setEnabled(false);
        //给客服电话加下划线
        Tools.addTextViewLine(customerService);
        // The box starts ticked, so the terms test passes unless the user unticks it.
        agreeCheck.setChecked(true);
        customerService.setOnClickListener(this);
        phoneET.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure_tv:
                // The button is only enabled after Tools.isPhoneNumber passes. check() then tests
                // the trimmed text again with Tools.isMobileNO.
                if (check()) {
                    registerFragment.gotoNext();
                }
                break;
            case R.id.customer_service:
                Tools.call("400-0000-000", getActivity());
                break;
        }
    }

    private boolean check() {
        // The number is tested first, so an unticked box is reported only after the number passes.
        // An empty field and a malformed number both fail here and get the same toast.
        if (!Tools.isMobileNO(phoneET.getText().toString().trim())) {
            MessageUtil.showToast(getActivity(), "手机号不能为空");
            return false;
        } else if (!agreeCheck.isChecked()) {
            MessageUtil.showToast(getActivity(), "请同意相关条款");
            return false;
        }
        return true;
    }

    public String getCurrentPhone() {
        // Trimmed the same way as in check, so the value handed on is the text that was validated.
        return phoneET.getText().toString().trim();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Re-tests the whole field after each edit, not just the changed part; deleting one digit
        // can disable the button again.
        if (Tools.isPhoneNumber(phoneET.getText().toString().trim())){
            sureTV.setEnabled(true);
        }else {
            sureTV.setEnabled(false);
        }
    }
}
