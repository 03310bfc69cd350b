/*
 * Search screen with a flow of tag chips and three actions: cancel closes the screen, while search
 * and clear-history only show a toast. The chips come from a fixed list of five strings built in
 * initView. A TagAdapter renders them by inflating one tag layout per entry.
 */
package valrilio.shop.com.hyshop.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.tool.MessageUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderSearchActivity extends BaseActivity {
    private TagFlowLayout tagFlowLayout;
    private View cannel;
    private View searchIV;
    private EditText searchET;
    private View clearHistory;
    private LayoutInflater inflater;
    @Override
    protected int setShowViewID() {
        return R.layout.activity_order_search_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        inflater=LayoutInflater.from(this);
        tagFlowLayout= (TagFlowLayout) findViewById(R.id.tag_flow_layout);
        searchIV=findViewById(R.id.search_iv);
        cannel=findViewById(R.id.cannel_tv);
        searchET= (EditText) findViewById(R.id.search_et);
        clearHistory=findViewById(R.id.clear_tv);
        // Repeated entries are kept, so identical strings appear as separate chips.
        List<String> testData=new ArrayList<>();
        searchIV.setOnClickListener(this);
        cannel.setOnClickListener(this);
        clearHistory.setOnClickListener(this);
        testData.add("hello");
        testData.add("是对方角度看");
        testData.add("是对方角度看");
        testData.add("就哦你");
        testData.add("就哦你");
        tagFlowLayout.setAdapter(new TagAdapter<String>(testData) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                // Inflates against tagFlowLayout to get its layout parameters, but with attach set
                // to false; the view is returned unattached for the flow layout to place.
                View item=inflater.inflate(R.layout.tag_item_layout,tagFlowLayout,false);
                TextView textView= (TextView) item.findViewById(R.id.tag_tv);
                textView.setText(o);
                return item;
            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.clear_tv:
                MessageUtil.showToast(this,"清除历史记录");
                break;
            case R.id.cannel_tv:
                finish();
                break;
            // Search does not read searchET; it only shows a toast.
            case R.id.search_iv:
                MessageUtil.showToast(this,"搜索");
                break;
        }
    }
}
