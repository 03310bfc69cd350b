/*
 * Lists the user's shipping addresses in a RecyclerView, or shows a notice view with an add button
 * when the list is empty. getAddressData posts request 100009 with the token, parses the reply
 * into AddressBean items and appends them to addressData, which the adapter shares. Setting
 * isFresh makes the next reply replace the items instead. Reloads follow a successful delAddress
 * and any AddressEventBean from the add/edit screen. SELECTTAG switches the adapter into its
 * select mode.
 */
package valrilio.shop.com.hyshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.adapter.AddressManagerAdapter;
import valrilio.shop.com.hyshop.bean.AddressBean;
import valrilio.shop.com.hyshop.bean.AddressListBean;
import valrilio.shop.com.hyshop.bean.event.AddressEventBean;
import valrilio.shop.com.hyshop.net.IMNetCallBack;
import valrilio.shop.com.hyshop.net.NetTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 地址管理页面
 */
public class AddressMangerActivity extends LoadingActivity {

    private RecyclerView addressList;
    private TextView addNewAddress;
    private AddressManagerAdapter adapter;
    /**
     * Set before each reload so the next reply clears the old items first; without it, a reload
     * would list every address twice.
     */
    private boolean isFresh = false;
    /**
     * The adapter holds this same list, so it is only changed in place and never reassigned.
     */
    private List<AddressBean> addressData = new ArrayList<>();
    private boolean isSelect = false;
    public static final String SELECTTAG = "select_tag";

    @Override
    protected int setContentViewID() {
        return R.id.content_view;
    }

    @Override
    protected int setNoticeViewID() {
        return R.id.notice_layout;
    }

    @Override
    protected int setShowViewID() {
        return R.layout.activity_address_manger_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        isSelect = getIntent().getBooleanExtra(SELECTTAG, false);
        eventBus = EventBus.getDefault();

        initTitle();
        addressList = (RecyclerView) findViewById(R.id.address_list);
        addNewAddress = (TextView) findViewById(R.id.add_new_address);
        addNewAddress.setOnClickListener(this);
        addressList.setLayoutManager(new LinearLayoutManager(this));
        getAddressData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent = new Intent();
        switch (id) {
            case R.id.add_new_address:
                intent.setClass(this, AddressAddEditorActivity.class);
                intent.putExtra(AddressAddEditorActivity.STATE, AddressAddEditorActivity.ADD_STATE);
                startActivity(intent);
                break;
            case R.id.title_image_left:
                finish();
                break;
            // The notice view's button does the same as the add button: it opens the editor in
            // ADD_STATE.
            case R.id.notice_button:
                intent.setClass(this, AddressAddEditorActivity.class);
                intent.putExtra(AddressAddEditorActivity.STATE, AddressAddEditorActivity.ADD_STATE);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void noticeInit() {
        ImageView noticeIcon = (ImageView) findViewById(R.id.notice_iv);
        TextView noticeMessage = (TextView) findViewById(R.id.notice_tv);
        TextView noticeButton = (TextView) findViewById(R.id.notice_button);

        noticeIcon.setImageResource(R.drawable.gpsicon);
        noticeMessage.setText(R.string.no_address_notice);
        noticeButton.setText(R.string.add_address);

        // The adapter is created here, not in initView. getAddressData's success path calls
        // notifyDataSetChanged on it, so noticeInit must have run before the first reply arrives.
        adapter = new AddressManagerAdapter(this, addressData);
        addressList.setAdapter(adapter);
        adapter.isSelect(isSelect);
        noticeButton.setOnClickListener(this);

    }

    /**
     * title 初始化
     */
    private void initTitle() {
        ImageView leftIV = (ImageView) findViewById(R.id.title_image_left);
        ImageView rightIV = (ImageView) findViewById(R.id.title_image_right);
        TextView titleContent = (TextView) findViewById(R.id.title_image_content);

        rightIV.setVisibility(View.GONE);

        leftIV.setOnClickListener(this);

        titleContent.setText(R.string.address_manager);
    }

    /**
     * 获取地址数据
     */
    private void getAddressData() {
        Map<String, String> params = new ArrayMap<String, String>();
        params.put("token", getToken());
        NetTool.postNet(this, "100009", params, new IMNetCallBack() {
            @Override
            public void onSuccess(String netData) {
                Log.i("123", "快递地址信息返回数据：" + netData);
                if (isFresh) {
                    addressData.clear();
                    isFresh = false;
                }
                Gson gson = new Gson();
                AddressListBean dataList = gson.fromJson(netData, AddressListBean.class);
                // The address list comes back as a JSON string inside the outer object, so it is
                // parsed a second time with a TypeToken for List<AddressBean>.
                List<AddressBean> data = gson.fromJson(dataList.getAddressList(), new TypeToken<List<AddressBean>>() {
                }.getType());
                // A null or empty list adds nothing; checkEmpty then shows the notice view if
                // addressData is still empty.
                if (data != null && data.size() > 0) {
                    addressData.addAll(data);
                }
                adapter.notifyDataSetChanged();
                checkEmpty();
            }

            @Override
            public void onError(VolleyError error) {

            }
        }, null);
    }

    /**
     * 检查获取的地址信息是否为空，如果为空显示提示页面
     */
    private void checkEmpty() {
        if (addressData.size() > 0) {
            showContentView();
        } else {
            showNoticeView();
        }
    }

    /**
     * 接收添加地址信息后的刷新事件
     */
    @Subscribe
    public void onEvent(AddressEventBean event) {
        // An event only marks the list for replacement and refetches; its contents are not read.
        if (event != null) {
            isFresh = true;
            getAddressData();
        }
    }

    /**
     * 在后台删除地址信息
     */
    public void delAddress(String id, View view) {
        // On success the whole list is fetched again instead of removing the item locally. The
        // view argument is passed on to NetTool.postNet.
        loadingDialog.show();
        Map<String, String> params = new ArrayMap<String, String>();
        params.put("token", getToken());
        params.put("id", id);
        NetTool.postNet(this, "100011", params, new IMNetCallBack() {
            @Override
            public void onSuccess(String netData) {
                loadingDialog.dismiss();
                isFresh = true;
                getAddressData();
            }

            @Override
            public void onError(VolleyError error) {
                loadingDialog.dismiss();
            }
        }, view);
    }
}
