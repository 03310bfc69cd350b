/*
 * Fills each invoice_item_layout row from a plain string list: the type, title name, taxpayer
 * number and registered address fields each show a fixed text with the item string appended.
 */
package valrilio.shop.com.hyshop.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import valrilio.shop.com.hyshop.R;

import java.util.List;

public class InvoiceManagerAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context context;

    public InvoiceManagerAdapter(Context context, List<String> data) {
        super(R.layout.invoice_item_layout, data);

        this.context = context;
    }

    /**
     * Every row shows the same four fixed texts and differs only by the appended item, so an item
     * "1" yields a title name ending in "1".
     */
    @Override
    protected void convert(BaseViewHolder helper, String item) {
        //发票类型
        helper.setText(R.id.invoice_type, "个人" + item);
        //发票抬头名称
        helper.setText(R.id.invoice_name, "示例科技有限公司" + item);
        //纳税人识别号
        helper.setText(R.id.invoice_number, "1234 5678 1234 45" + item);
        //注册地址
        helper.setText(R.id.invoice_address, "示例省示例市示例区示例路一号" + item);
    }
}
