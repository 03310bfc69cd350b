/*
 * Form for adding a business partner. Each of three photo slots opens a SelectPicDialog bound to
 * that slot's ImageView. The add button runs check and closes the page only when name, phone and
 * ID number are all non-empty. check reports through its return value alone, so on empty input the
 * page just stays open. Back closes the page.
 */
package valrilio.shop.com.hyshop.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.dialog.SelectPicDialog;

//添加合作商页
public class BusinessCooperateAddActivity extends BaseActivity{
    /**
     * The three slots map to photo_left, photo_right and photo_three.
     */
    private ImageView photoOne, photoTwo, photoThree;
    private EditText businessNameET, businessPhoneET, idCardNumberET;
    private View addBusinessCooperate;

    @Override
    protected int setShowViewID() {
        return R.layout.activity_business_cooperate_add_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle();

        photoOne = (ImageView)findViewById(R.id.photo_left);
        photoTwo = (ImageView)findViewById(R.id.photo_right);
        photoThree = (ImageView)findViewById(R.id.photo_three);
        businessNameET = (EditText)findViewById(R.id.business_name_et);
        businessPhoneET = (EditText)findViewById(R.id.business_phone_et);
        idCardNumberET = (EditText)findViewById(R.id.id_card_number_et);
        addBusinessCooperate = findViewById(R.id.add_business_cooperate);

        photoOne.setOnClickListener(this);
        photoTwo.setOnClickListener(this);
        photoThree.setOnClickListener(this);
        addBusinessCooperate.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.title_image_left:
                finish();
                break;
            case R.id.photo_left:
                // A new dialog is made on each tap and given the tapped slot's ImageView, so each
                // slot has its own target.
                SelectPicDialog one = new SelectPicDialog(this, photoOne);
                one.show();
                break;
            case R.id.photo_right:
                SelectPicDialog two = new SelectPicDialog(this, photoTwo);
                two.show();
                break;
            case R.id.photo_three:
                SelectPicDialog three = new SelectPicDialog(this, photoThree);
                three.show();
                break;
            case R.id.add_business_cooperate:
                //添加商家合作
                if(check()){
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private boolean check(){
        // Fields are tested in order and the first empty one returns false. Text is not trimmed,
        // so spaces count as filled.
        if(TextUtils.isEmpty(businessNameET.getText().toString())){
            return false;
        }
        if(TextUtils.isEmpty(businessPhoneET.getText().toString())){
            return false;
        }
        if(TextUtils.isEmpty(idCardNumberET.getText().toString())){
            return false;
        }
        return true;
    }

    //初始化标题
    private void initTitle(){
        ImageView leftIV = (ImageView)findViewById(R.id.title_image_left);
        ImageView rightIV = (ImageView)findViewById(R.id.title_image_right);
        TextView titleContent = (TextView)findViewById(R.id.title_image_content);

        // The right icon is hidden, and only back gets a listener in the title bar.
        rightIV.setVisibility(View.GONE);

        leftIV.setOnClickListener(this);

        titleContent.setText(R.string.my_business_cooperate);
    }

}
