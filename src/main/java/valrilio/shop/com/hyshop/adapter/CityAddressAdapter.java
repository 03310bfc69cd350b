/*
 * Binds a wheel row for a CityAddressBean as a centered black TextView holding the address name.
 */
package valrilio.shop.com.hyshop.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.bean.CityAddressBean;

/*
 * 省市区滚轮的一行：显示地址名称，补位用的空条目(名称为null)显示为空
 */
public class CityAddressAdapter extends BaseWheelAdapter<CityAddressBean> {
    private Activity activity;

    public CityAddressAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        // A recycled view keeps its styling, so gravity and color are set only on a new TextView.
        if (textView == null) {
            textView = new TextView(activity);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(activity.getResources().getColor(R.color.font_black));
        }
        String name = mList.get(position).getName();
        // A null name shows as empty text, so filler entries take up a blank row.
        textView.setText(name == null ? "" : name);
        return textView;
    }
}
