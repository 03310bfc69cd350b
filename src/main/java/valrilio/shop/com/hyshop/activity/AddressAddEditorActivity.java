/*
 * Form for creating a shipping address or editing an existing one; the STATE intent extra picks
 * the mode. init reads the state, and in edit mode the AddressBean under CURRENTADDRESS, before
 * anything else runs, because the title and the prefill step depend on both. The chosen region is
 * held as three positions into the city tree from Tools.getCityData: AddressSelectDialog sets them
 * through onSelectListener, and editorAddressState derives them from the saved ids. On save, check
 * validates the fields, and addAddress posts the form. On success it posts an AddressEventBean on
 * EventBus so the list screen reloads, then it closes.
 */
package valrilio.shop.com.hyshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.kyleduo.switchbutton.SwitchButton;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.bean.AddressBean;
import valrilio.shop.com.hyshop.bean.CityAddressBean;
import valrilio.shop.com.hyshop.bean.event.AddressEventBean;
import valrilio.shop.com.hyshop.dialog.AddressSelectDialog;
import valrilio.shop.com.hyshop.net.IMNetCallBack;
import valrilio.shop.com.hyshop.net.NetTool;
import valrilio.shop.com.hyshop.tool.MessageUtil;
import valrilio.shop.com.hyshop.tool.Tools;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 地址添加编辑页面
 */
public class AddressAddEditorActivity extends BaseActivity implements AddressSelectDialog.SelectAddressListener,TextWatcher {

    private EditText addressName;
    private EditText addressPhone;
    private EditText addressDetail;
    private TextView addressArea;
    private SwitchButton defaultButton;
    private TextView addNewAddress;
    /**
     * Tree of provinces whose children are cities and whose grandchildren are districts; province,
     * city and area index into it.
     */
    private List<CityAddressBean> list;
    /**
     * 页面状态
     */
    public static final String STATE = "STATE";
    /**
     * 用来传递当前被编辑的地址信息
     */
    public static final String CURRENTADDRESS = "CURRENTADDRESS";
    /**
     * 用来判别是新地址还是修改地址信息
     */
    private int currentState;
    /**
     * 新地址信息
     */
    public static final int ADD_STATE = 0;
    /**
     * 编辑旧地址信息
     */
    public static final int EDITOR_STATE = 1;
    /**
     * 地址对象
     */
    private AddressBean currentAddress;
    /**
     * -1 means no region has been chosen. city is a position inside the chosen province's child
     * list, and area is a position inside the chosen city's child list, so each only has meaning
     * together with the index above it.
     */
    private int province = -1;
    private int city = -1;
    private int area = -1;

    @Override
    protected int setShowViewID() {

        return R.layout.activity_address_add_editor;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Loaded first, because editorAddressState and the dialog both index into this tree.
        list = Tools.getCityData(this);
        // Must run before initTitle and the edit branch below, since both read currentState and
        // currentAddress.
        init();
        initTitle();

        addressName = (EditText) findViewById(R.id.address_name);
        addressPhone = (EditText) findViewById(R.id.address_phone);
        addressDetail = (EditText) findViewById(R.id.address_detail);
        addressArea = (TextView) findViewById(R.id.address_area);
        defaultButton = (SwitchButton) findViewById(R.id.switch_button);
        addNewAddress = (TextView) findViewById(R.id.add_new_address);

        addNewAddress.setOnClickListener(this);
        addressArea.setOnClickListener(this);

        if (currentState == EDITOR_STATE) {
            editorAddressState();
        } else {
            // A new address starts with the save button disabled until afterTextChanged sees name,
            // phone and detail all filled in.
            addNewAddress.setEnabled(false);
        }
        // Listeners are attached after editorAddressState has filled the fields, so the prefill
        // does not fire afterTextChanged, and in edit mode the button keeps its layout state until
        // a field changes.
        addressName.addTextChangedListener(this);
        addressPhone.addTextChangedListener(this);
        addressDetail.addTextChangedListener(this);
        addressArea.addTextChangedListener(this);

    }

    /**
     * 界面状态初始化，是新建地址状态还是地址编辑状态
     */
    private void init() {

        Intent intent = getIntent();

        // A missing STATE extra defaults to ADD_STATE.
        currentState = intent.getIntExtra(STATE, ADD_STATE);
        if (currentState == EDITOR_STATE) {
            Serializable serializable= intent.getSerializableExtra(CURRENTADDRESS);
            if (serializable!=null){
                currentAddress= (AddressBean) serializable;
            }else {
                finish();
            }

        }
    }

    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.address_area:
                AddressSelectDialog dialog = new AddressSelectDialog(this, list);
                // The dialog preselects the earlier choice only when all three positions are set,
                // for example after an edit-mode load or a previous selection.
                if (province != -1 && city != -1 && area != -1) {
                    dialog.selectInitData(province, city, area);
                }
                dialog.setListener(this);
                dialog.show();
                break;
            case R.id.add_new_address:
                if (check()) {
                    addAddress();
                }
                break;
            case R.id.title_image_left:
                finish();
                break;
        }
    }

    /**
     * 检查输入的地址信息是否为空
     */
    private boolean check() {
        // Checks run in this order and only the first failure is shown: empty name, empty phone,
        // no region, empty detail, then phone format. Because of that order, an empty phone never
        // reaches Tools.isPhoneNumber.
        boolean isCheck = false;
        if (TextUtils.isEmpty(addressName.getText().toString())) {
            MessageUtil.showToast(this, "收货人不能为空");
        } else if (TextUtils.isEmpty(addressPhone.getText().toString())) {
            MessageUtil.showToast(this, "收货人电话不能为空");
        } else if (province == -1 || city == -1 || area == -1) {
            MessageUtil.showToast(this, "请选择地址");

        } else if (TextUtils.isEmpty(addressDetail.getText().toString())) {
            MessageUtil.showToast(this, "收货人详细地址不能为空");
        } else if (!Tools.isPhoneNumber(addressPhone.getText().toString())) {
            MessageUtil.showToast(this, "手机号格式不正确");
        } else if ("所在地区".equals(addressArea.getText().toString())) {
            MessageUtil.showToast(this, "请选择收货地区");
        } else {
            isCheck = true;
        }
        return isCheck;
    }

    /**
     * 初始化title
     */
    private void initTitle() {
        ImageView leftIV = (ImageView) findViewById(R.id.title_image_left);
        ImageView rightIV = (ImageView) findViewById(R.id.title_image_right);
        TextView titleContent = (TextView) findViewById(R.id.title_image_content);

        rightIV.setVisibility(View.GONE);

        leftIV.setOnClickListener(this);

        if (currentState == ADD_STATE) {
            titleContent.setText(R.string.build_new_address_preson);
        } else if (currentState == EDITOR_STATE) {
            titleContent.setText("编辑地址");
        }
    }

    /**
     * 选择地址成功后的回调
     *
     * @param provinceCB
     * @param cityCB
     * @param areaCB
     */
    @Override
    public void onSelectListener(int provinceCB, int cityCB, int areaCB) {
        province = provinceCB;
        city = cityCB;
        area = areaCB;
        // The region label joins the province, city and district names with no separator, reached
        // by walking the child lists with the three positions.
        addressArea.setText(list.get(province).getName() + list.get(province).getChildDictList().get(city).getName() + list.get(province).getChildDictList().get(city).getChildDictList().get(area).getName());
    }

    /**
     * 在后台进行添加/编辑地址，根据currentState来确定
     */
    private void addAddress() {
        loadingDialog.show();
        Map<String, String> params = new ArrayMap<String, String>();
        // Every parameter is a string, and the id is added only in edit mode so the request names
        // the address being changed.
        params.put("token", getToken());
        if (currentState == EDITOR_STATE) {
            params.put("id", currentAddress.getId());
        }
        params.put("name", addressName.getText().toString().trim());
        params.put("mobile", addressPhone.getText().toString().trim());
        // The ids stored in the tree are sent rather than the positions; check has already ensured
        // that all three positions are set.
        params.put("provinceId", list.get(province).getId());
        params.put("cityId", list.get(province).getChildDictList().get(city).getId());
        params.put("districtId", list.get(province).getChildDictList().get(city).getChildDictList().get(area).getId());
        params.put("address", addressDetail.getText().toString().trim());
        // The default flag is sent as the text 是 or 否, the same values editorAddressState compares
        // against when loading an address.
        if (defaultButton.isChecked()) {
            params.put("defaultFlag", "是");
        } else {
            params.put("defaultFlag", "否");
        }
        String url="";
        // The request code follows the mode: 100008 for ADD_STATE, 100010 for EDITOR_STATE.
        if (currentState == ADD_STATE){
            url= "100008";
        }else if (currentState == EDITOR_STATE){
            url= "100010";
        }
        NetTool.postNet(this, url, params, new IMNetCallBack() {
            @Override
            public void onSuccess(String netData) {
                loadingDialog.dismiss();
                // AddressMangerActivity subscribes to this event and reloads its list from the
                // server.
                EventBus.getDefault().post(new AddressEventBean());
                finish();
            }

            @Override
            public void onError(VolleyError error) {
                loadingDialog.dismiss();
            }
        }, null);
    }

    /**
     * 编辑状态下显示当前地址信息
     */
    private void editorAddressState() {
        addressName.setText(currentAddress.getName());
        addressPhone.setText(currentAddress.getMobile());
        addressDetail.setText(currentAddress.getAddress());
        // Finds positions by id: a matching province is searched for the city, and a matching city
        // is searched for the district. For example, a province id found at position 3, its city
        // at 0 and the district at 5 gives province=3, city=0, area=5.
        for (int i=0;i<list.size();i++){
            if (list.get(i).getId().equals(currentAddress.getProviceId())) {
                province = i;
                for (int j=0;j<list.get(i).getChildDictList().size();j++){
                    if (list.get(i).getChildDictList().get(j).getId().equals(currentAddress.getCityId())) {
                        city = j;
                        for (int z=0;z<list.get(i).getChildDictList().get(j).getChildDictList().size();z++){
                            if (list.get(i).getChildDictList().get(j).getChildDictList().get(z).getId().equals(currentAddress.getDistrictId())) {
                                area=z;
                            }
                        }
                    }
                }
            }
        }



        // An id missing from the city data leaves its position -1 and the area unchosen.
        if (province != -1 && city != -1 && area != -1)
            addressArea.setText(list.get(province).getName() + list.get(province).getChildDictList().get(city).getName() + list.get(province).getChildDictList().get(city).getChildDictList().get(area).getName());
        // Only the exact text 是 turns the switch on; null or any other value leaves it off.
        if ("是".equals(currentAddress.getDefaultFlag())) {
            defaultButton.setChecked(true);
        } else {
            defaultButton.setChecked(false);
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fires on changes to any of the four watched views, but only name, phone and detail
        // (trimmed) decide the state. The region is enforced later by check.
        if (!TextUtils.isEmpty(addressName.getText().toString().trim())
                &&!TextUtils.isEmpty(addressPhone.getText().toString().trim())
                &&!TextUtils.isEmpty(addressDetail.getText().toString().trim())){
            addNewAddress.setEnabled(true);
        }else {
            addNewAddress.setEnabled(false);
        }
    }
}
