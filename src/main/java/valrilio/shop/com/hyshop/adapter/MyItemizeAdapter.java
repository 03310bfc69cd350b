/*
 * Lists scanned payment orders in item_scan_order rows with order id, amount, creation time and a
 * colored state label. The amount is held as an int in hundredths and formatted with two decimals
 * before Tools.getMoneyType shapes it for display. The state text and color are chosen from the
 * pay status.
 */
package valrilio.shop.com.hyshop.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.bean.ScanOrderBean;
import valrilio.shop.com.hyshop.tool.Tools;

import java.util.List;

public class MyItemizeAdapter extends BaseQuickAdapter<ScanOrderBean, BaseViewHolder> {

    private Context context;
    private int type;

    public MyItemizeAdapter(Context context, List<ScanOrderBean> data, int type) {
        super(R.layout.item_scan_order, data);

        this.context = context;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ScanOrderBean item) {

        //明细订单号
        helper.setText(R.id.tv_scan_order_id, item.getOrderid());
        //金额
        int money = item.getOrderprice();
        // Integer division and remainder split the hundredths, so 12345 becomes "123.45" and 7
        // becomes "0.07" before being passed to getMoneyType.
        helper.setText(R.id.tv_scan_order_amount, Tools.getMoneyType(String.format("%d.%02d", money / 100, money % 100)));
        //交易时间
        helper.setText(R.id.tv_scan_order_time, item.getCreatetime());
        //交易状态
        if (0 == item.getPaystatus()) {
            //交易状态: 0待交易；1成功；2失败
            helper.setText(R.id.tv_scan_order_state, "等待交易");
            helper.setTextColor(R.id.tv_scan_order_state, context.getColor(R.color.colorPrimary));
        }
        else if (1 == item.getPaystatus()) {
            helper.setText(R.id.tv_scan_order_state, "交易成功");
            helper.setTextColor(R.id.tv_scan_order_state, mContext.getColor(R.color.ping_bg));
        }
        else if (2 == item.getPaystatus()) {
            helper.setText(R.id.tv_scan_order_state, "交易失败");
            helper.setTextColor(R.id.tv_scan_order_state, mContext.getColor(R.color.font_gray));
        }
    }
}
