/*
 * Renders each string of the list as a supplier card in my_info_itm_layout, where fixed labels for
 * type, name, phone, id number and upload status are combined with the item string. The edit
 * button opens EditorMyInfoActivity, and the delete button shows a toast naming the item through
 * MessageUtil; neither action changes the list.
 */
package valrilio.shop.com.hyshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.activity.EditorMyInfoActivity;
import valrilio.shop.com.hyshop.tool.MessageUtil;

import java.util.List;

public class MyInfoManagerAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context context;

    public MyInfoManagerAdapter(Context context, List<String> data) {
        super(R.layout.my_info_itm_layout, data);

        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final String item) {

        //供货商
        helper.setText(R.id.type, "供货商");
        //供货商姓名
        helper.setText(R.id.name, "姓名" + item);
        //电话
        helper.setText(R.id.phone, "电话 155-0000-000" + item);
        //身份证号
        helper.setText(R.id.number, "身份证号 3239934293492343" + item);
        //身份证、营业执照以上传
        helper.setText(R.id.have_upload_tv, "身份证、营业执照以上传" + item);

        TextView editor = helper.getView(R.id.editor);
        TextView del = helper.getView(R.id.del);

        // Both listeners are replaced on each bind, so a recycled card reacts for the item it
        // currently shows.
        editor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The intent carries no extras, so the opened activity is not told which card was
                // tapped.
                context.startActivity(new Intent(context, EditorMyInfoActivity.class));
            }
        });

        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MessageUtil.showToast(context, "删除" + item);
            }
        });
    }
}
