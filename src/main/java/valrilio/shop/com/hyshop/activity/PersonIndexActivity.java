/*
 * Shows a two-column staggered grid with a header view attached on top. initView sets up the title
 * bar and the grid and attaches the header. sunny then fills the grid through PersonIndexAdapter.
 */
package valrilio.shop.com.hyshop.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bartoszlipinski.recyclerviewheader.RecyclerViewHeader;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.adapter.PersonIndexAdapter;

import java.util.ArrayList;
import java.util.List;

public class PersonIndexActivity extends BaseActivity {
    private RecyclerViewHeader header;
    private RecyclerView list;
    @Override
    protected int setShowViewID() {
        return R.layout.activity_person_index_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle();
        list= (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
        // Turned off so the list does not take part in nested scrolling with its parent.
        list.setNestedScrollingEnabled(false);
        header= (RecyclerViewHeader) findViewById(R.id.header);
        header.attachTo(list,true);
        sunny();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_image_left:
                finish();
                break;
        }
    }
    /**
     * Builds exactly three items, the strings "0", "1" and "2", and sets them as the adapter's
     * data, so the grid shows these three entries.
     */
    private void sunny(){
        List<String> data=new ArrayList<>();
        for(int i=0;i<3;i++){
            data.add(""+i);
        }
        PersonIndexAdapter adapter=new PersonIndexAdapter(this,data);
        list.setAdapter(adapter);
    }
    private void initTitle(){
        ImageView leftIV= (ImageView) findViewById(R.id.title_image_left);
        ImageView rightIV= (ImageView) findViewById(R.id.title_image_right);
        TextView titleContent= (TextView) findViewById(R.id.title_image_content);
        rightIV.setVisibility(View.GONE);
        leftIV.setOnClickListener(this);
        // The title is the literal text "sunny", not a string resource.
        titleContent.setText("sunny");
    }
}
