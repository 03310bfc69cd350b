/*
 * Application form for the cashier service. When the apply button is tapped, the four text fields
 * are read, and only if none is empty does apply post them with the token under request code
 * 100081. Success opens ApplyJpCashierSuccessActivity and finishes this form, so going back does
 * not return to it; a network error shows a toast. The right title text opens ActiveWebActivity,
 * passing url and title extras.
 */
package valrilio.shop.com.hyshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.net.IMNetCallBack;
import valrilio.shop.com.hyshop.net.NetTool;
import valrilio.shop.com.hyshop.tool.MessageUtil;

import java.util.Map;
import java.util.TreeMap;

public class ApplyJpCashierActivity extends BaseActivity{

    private EditText etName;
    private EditText etMobile;
    private EditText etAddress;
    private EditText etIdCard;
    private Button btn;

    @Override
    protected int setShowViewID() {
        return R.layout.activity_apply_jpcashier;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle();
        etName = (EditText) findViewById(R.id.et_apply_cashier_name);
        etMobile = (EditText) findViewById(R.id.et_apply_cashier_mobile);
        etAddress = (EditText) findViewById(R.id.et_apply_cashier_address);
        etIdCard = (EditText) findViewById(R.id.et_apply_cashier_idcard);
        btn = (Button)findViewById(R.id.bt_apply_cashier);

        btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_apply_cashier:
                String name = etName.getText().toString();
                String mobile = etMobile.getText().toString();
                String address = etAddress.getText().toString();
                String idCard = etIdCard.getText().toString();

                // Values are not trimmed, so a field holding only spaces passes this check.
                if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(mobile) &&
                        !TextUtils.isEmpty(address) && !TextUtils.isEmpty(idCard)){
                    apply(name,mobile,address,idCard);
                }else{
                    MessageUtil.showToast(ApplyJpCashierActivity.this,"申请信息不能为空");
                }
                break;
            case R.id.title_image_left:
                finish();
                break;
            case R.id.title_text_right:
                Intent intent = new Intent();
                intent.setClass(ApplyJpCashierActivity.this,ActiveWebActivity.class);
                intent.putExtra("url","https://image.shop.example/mall/superApp/h5/newbody/myCashier.html");
                intent.putExtra("title","示例聚合收银台");
                startActivity(intent);
                break;
        }
    }

    //申请
    public void apply(String name,String mobile,String address,String idCard){
        // A TreeMap keeps the parameters ordered by key name.
        Map<String, String> params = new TreeMap<>();
        params.put("token", getToken());
        params.put("name",name);
        params.put("mobile",mobile);
        params.put("address",address);
        params.put("idCard",idCard);
        NetTool.postNet(ApplyJpCashierActivity.this, "100081", params, new IMNetCallBack() {
            @Override
            public void onSuccess(String netData) {
                Intent intent = new Intent(ApplyJpCashierActivity.this,ApplyJpCashierSuccessActivity.class);
                startActivity(intent);
                // Finishing after starting the success screen removes the filled form from the
                // back stack.
                ApplyJpCashierActivity.this.finish();
                
            }

            @Override
            public void onError(VolleyError error) {
                MessageUtil.showToast(ApplyJpCashierActivity.this,"请检查网络连接");
            }
        }, null);

    }

    private void initTitle(){
        ImageView leftIV = (ImageView) findViewById(R.id.title_image_left);
        // This title bar uses a text view on the right, labelled 产品介绍, handled by the
        // title_text_right case in onClick.
        TextView rightTV = (TextView) findViewById(R.id.title_text_right);
        TextView titleContent = (TextView) findViewById(R.id.title_image_content);


        rightTV.setText("产品介绍");
        rightTV.setTextColor(getResources().getColor(R.color.font_black));

        leftIV.setOnClickListener(this);
        rightTV.setOnClickListener(this);

        titleContent.setText("申请我的收银台");
    }
}
