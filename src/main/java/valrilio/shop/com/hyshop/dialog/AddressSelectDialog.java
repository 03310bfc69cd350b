/*
 * Bottom-anchored dialog with three linked wheels for province, city and area, filled from one
 * nested CityAddressBean tree. selectInitData may swap in fresh data from Tools.getCityData and
 * set the starting indices; initAddress reads them once, when onCreate runs on the first show.
 * Choosing a province refills the city and area wheels, and choosing a city refills the area
 * wheel. Confirming passes the three wheel positions to the listener and dismisses.
 */
package valrilio.shop.com.hyshop.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.wx.wheelview.widget.WheelView;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.adapter.CityAddressAdapter;
import valrilio.shop.com.hyshop.bean.CityAddressBean;
import valrilio.shop.com.hyshop.tool.Tools;

import java.util.List;

/**
 * 地址选择弹窗
 */

public class AddressSelectDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    /**
     * Three-level tree: province entries hold city lists, and each city holds an area list;
     * initAddress appends a blank CityAddressBean to any empty child list it touches, changing
     * this list in place.
     */
    private List<CityAddressBean> list;
    private View selectSure;
    // 三级地址
    private WheelView province;
    private WheelView city;
    private WheelView area;
    private SelectAddressListener listener;
    /**
     * Starting wheel indices, zero unless selectInitData sets them; read only in initAddress, so
     * setting them after the first show has no effect on wheels already built.
     */
    private int currentProvince;
    private int currentCity;
    private int currentArea;

    public AddressSelectDialog(Activity activity, List<CityAddressBean> list) {
        super(activity, R.style.full_dialog);
        this.activity = activity;
        this.list = list;
    }

    public SelectAddressListener getListener() {
        return listener;
    }

    public void setListener(SelectAddressListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_address_select_layout);
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        selectSure = findViewById(R.id.select_sure);
        province = (WheelView) findViewById(R.id.province);
        city = (WheelView) findViewById(R.id.city);
        area = (WheelView) findViewById(R.id.area);
        selectSure.setOnClickListener(this);
        initAddress();
    }

    /**
     * 初始化地址数据
     */
    private void initAddress() {
        // One style object is shared by all three wheels.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize = 20;
        style.textSize = 16;
        province.setWheelAdapter(new CityAddressAdapter(activity));
        province.setSkin(WheelView.Skin.Holo);
        province.setWheelData(list);
        province.setStyle(style);
        province.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // A province with no cities gets one blank entry, so the city wheel has a row and
                // get(0) on the next lines cannot throw.
                if (list.get(position).getChildDictList().size() == 0) {
                    list.get(position).getChildDictList().add(new CityAddressBean());
                }
                city.setWheelData(list.get(position).getChildDictList());
                if (list.get(position).getChildDictList().get(0).getChildDictList().size() == 0) {
                    list.get(position).getChildDictList().get(0).getChildDictList().add(new CityAddressBean());
                }
                // The area wheel is filled from the first city of the chosen province, with the
                // same blank-entry guard for a city without areas.
                area.setWheelData(list.get(position).getChildDictList().get(0).getChildDictList());
            }
        });
        province.setSelection(currentProvince);
        city.setWheelAdapter(new CityAddressAdapter(activity));
        city.setSkin(WheelView.Skin.Holo);
        // Same blank-entry guard as in the listener, applied to the starting province before the
        // city wheel is first filled.
        if (list.get(currentProvince).getChildDictList().size() == 0) {
            list.get(currentProvince).getChildDictList().add(new CityAddressBean());
        }
        city.setWheelData(list.get(currentProvince).getChildDictList());
        city.setStyle(style);
        city.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                String city = list.get(AddressSelectDialog.this.province.getSelection()).getName();
                List<CityAddressBean> cityAddressBeanList = list.get(AddressSelectDialog.this.province.getSelection()).getChildDictList();
                // If the chosen city has no areas, a blank entry is added so the area wheel still
                // shows one row.
                if (list.get(AddressSelectDialog.this.province.getCurrentPosition()).getChildDictList().get(position).getChildDictList().size() == 0) {
                    list.get(AddressSelectDialog.this.province.getCurrentPosition()).getChildDictList().get(position).getChildDictList().add(new CityAddressBean());
                }
                area.setWheelData(list.get(AddressSelectDialog.this.province.getCurrentPosition()).getChildDictList().get(position).getChildDictList());

            }
        });
        city.setSelection(currentCity);
        area.setWheelAdapter(new CityAddressAdapter(activity));
        area.setSkin(WheelView.Skin.Holo);
        // Starting indices must exist in the tree, or these get calls throw
        // IndexOutOfBoundsException; example: with currentProvince 0 and currentCity 2, the first
        // province needs at least three cities.
        if (list.get(currentProvince).getChildDictList().get(currentCity).getChildDictList().size() == 0) {
            list.get(currentProvince).getChildDictList().get(currentCity).getChildDictList().add(new CityAddressBean());
        }
        area.setWheelData(list.get(currentProvince).getChildDictList().get(currentCity).getChildDictList());
        area.setStyle(style);
        area.setSelection(currentArea);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_sure:
                // With no listener set, confirming only dismisses.
                if (listener != null) {
                    listener.onSelectListener(province.getCurrentPosition(), city.getCurrentPosition(), area.getCurrentPosition());
                }
                dismiss();
                break;
            default:
                break;
        }
    }


    @Override
    public void show() {
        super.show();
        // Window size and gravity are applied after super.show, which runs onCreate on first show;
        // the dialog spans full width at the screen bottom.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
    }

    /**
     * 地址选中状态
     */
    public interface SelectAddressListener {
        void onSelectListener(int currentProvince, int currentCity, int currentArea);
    }

    /**
     * Replaces the constructor's list with data from Tools.getCityData and records the starting
     * indices; must be called before the first show for them to take effect.
     */
    public void selectInitData(int province, int city, int area) {
        list = Tools.getCityData(activity);
        currentProvince = province;
        currentCity = city;
        currentArea = area;
    }
}
