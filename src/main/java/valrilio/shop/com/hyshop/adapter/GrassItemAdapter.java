/*
 * Binds strings to rows of the grass item layout and wires only the more button, whose tap shows a
 * GrassDialog; the string itself is never displayed.
 */
package valrilio.shop.com.hyshop.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.dialog.GrassDialog;

import java.util.List;

public class GrassItemAdapter extends BaseQuickAdapter<String, BaseViewHolder>{

    private Context context;
    public GrassItemAdapter(Context context, List<String> mList) {
        super(R.layout.grass_item_layout, mList);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView more=helper.getView(R.id.grass_more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on the adapter's context for each tap, so nothing is
                // reused between taps.
                GrassDialog dialog=new GrassDialog(context);
                dialog.show();
            }
        });
    }
}
