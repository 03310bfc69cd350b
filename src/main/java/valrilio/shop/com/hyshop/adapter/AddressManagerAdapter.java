/*
 * Binds each address to a row showing the name, the phone, the address text and a default marker,
 * and routes every row action back to the owning address manager screen. Edit opens the add/edit
 * screen with the address and a state of 1. Delete asks for confirmation in a dialog and then
 * passes the id to the screen's delAddress. When pick mode is turned on through isSelect, tapping
 * a row copies the address into an order address, posts it on the default EventBus and closes the
 * screen, so the choice reaches whichever subscriber listens for ChoiceAddressEventBean.
 */
package valrilio.shop.com.hyshop.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.activity.AddressAddEditorActivity;
import valrilio.shop.com.hyshop.activity.AddressMangerActivity;
import valrilio.shop.com.hyshop.bean.AddressBean;
import valrilio.shop.com.hyshop.bean.OrderAddressBean;
import valrilio.shop.com.hyshop.bean.event.ChoiceAddressEventBean;
import valrilio.shop.com.hyshop.dialog.DeleteNoticeDialog;
import valrilio.shop.com.hyshop.tool.Tools;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 地址管理适配器
 */

public class AddressManagerAdapter extends BaseQuickAdapter<AddressBean,BaseViewHolder> {

    /**
     * Screen that hosts the list; it starts the edit screen, carries out deletion and is finished
     * after a pick.
     */
    private AddressMangerActivity activity;

    public AddressManagerAdapter(AddressMangerActivity activity, List<AddressBean> mList) {
        super(R.layout.address_item_layout, mList);
        this.activity = activity;
    }

    /**
     * Pick mode flag read in convert; it only affects rows bound after it changes.
     */
    private boolean select = false;

    /**
     * Sets pick mode and rebinds every visible row, so row click listeners are attached without
     * waiting for a scroll.
     */
    public void isSelect(boolean select) {
        this.select = select;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, final AddressBean item) {
        helper.setText(R.id.address_name, item.getName());
        // The mobile number passes through Tools.operatePhone before it is shown.
        helper.setText(R.id.address_phone, Tools.operatePhone(item.getMobile()));
        helper.setText(R.id.address_content, item.getAddress());

        TextView editor = helper.getView(R.id.address_editor);
        TextView del = helper.getView(R.id.address_del);
        TextView isDefaultTV = helper.itemView.findViewById(R.id.isDefault_tv);
        // The marker shows only when the flag equals the literal on the left; null or any other
        // value hides it, and INVISIBLE keeps its space so the rows stay aligned.
        if ("是".equals(item.getDefaultFlag())) {
            isDefaultTV.setVisibility(View.VISIBLE);
        } else {
            isDefaultTV.setVisibility(View.INVISIBLE);
        }

        editor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(activity, AddressAddEditorActivity.class);
                // Putting the bean into the intent requires AddressBean to be Serializable or
                // Parcelable.
                intent.putExtra("CURRENTADDRESS",item);
                intent.putExtra("STATE",1);
                activity.startActivity(intent);
            }
        });

        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DeleteNoticeDialog builder=new DeleteNoticeDialog(activity);
                builder.show();
                builder.setMessage("你确定要删除该地址").setYes("确定").setNo("取消");
                builder.setListener(new DeleteNoticeDialog.OnSureListener() {
                    @Override
                    public void sureListener(View v) {
                        // Deletion and any list refresh are left to the activity; the adapter
                        // removes nothing itself.
                        activity.delAddress(item.getId(),v);
                    }
                });
            }
        });

        if (select) {
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the id, name, mobile, address and default flag are copied into the
                    // order address posted to subscribers.
                    OrderAddressBean orderAddressBean=new OrderAddressBean();
                    orderAddressBean.setAddress(item.getAddress());
                    orderAddressBean.setDefaultFlag(item.getDefaultFlag());
                    orderAddressBean.setId(item.getId());
                    orderAddressBean.setName(item.getName());
                    orderAddressBean.setMobile(item.getMobile());
                    ChoiceAddressEventBean bean=new ChoiceAddressEventBean();
                    bean.address=orderAddressBean;
                    EventBus.getDefault().post(bean);
                    activity.finish();
                }
            });
        }
    }
}
