/*
 * A search-entry screen that keeps a history of search strings in Hawk under "searchEntryList" and
 * returns a term to the caller. Every exit sets result code OILSEARCH_RESULT with the extra
 * "searchEntry". That extra is "" on cancel, the typed text on Enter, and the tapped history entry
 * on an item click. Before returning on Enter, the typed term is added to the stored history
 * unless it is already there. The clear icon empties the history both in storage and on screen.
 */
package valrilio.shop.com.hyshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.hawk.Hawk;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.adapter.OilSearchAdapter;
import valrilio.shop.com.hyshop.tool.MessageUtil;

import java.util.ArrayList;
import java.util.List;

public class OilSearchActivity extends BaseActivity implements View.OnKeyListener, BaseQuickAdapter.OnItemClickListener{

    private List<String> oilSearchList;
    private OilSearchAdapter adapter;
    /**
     * The same result code is used for every exit, so the caller tells a cancel apart only by an
     * empty "searchEntry".
     */
    public static final int OILSEARCH_RESULT =1;
    EditText etOilSearchSubstation;
    TextView tvOilSearchCancle;
    ImageView ivOilSearchCancel;
    RecyclerView lvOilSearch;

    @Override
    protected int setShowViewID() {
        return R.layout.activity_oil_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        etOilSearchSubstation = (EditText)findViewById( R.id.et_oil_search_substation );
        tvOilSearchCancle = (TextView)findViewById( R.id.tv_oil_search_cancle );
        ivOilSearchCancel = (ImageView) findViewById( R.id.iv_oil_search_cancel );
        lvOilSearch = (RecyclerView)findViewById( R.id.rv_oil_search);
        lvOilSearch.setLayoutManager(new LinearLayoutManager(this));
        lvOilSearch.setNestedScrollingEnabled(false);
        ivOilSearchCancel.setOnClickListener(this);
        tvOilSearchCancle.setOnClickListener(this);
        // Hawk.get returns null when nothing has been stored yet. In that case no adapter is
        // attached and the list stays blank.
        oilSearchList = Hawk.get("searchEntryList");
        if(oilSearchList!=null){
            adapter = new OilSearchAdapter(this,oilSearchList);
            lvOilSearch.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
            adapter.notifyDataSetChanged();
        }
        etOilSearchSubstation.setOnKeyListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_oil_search_cancle:
                Intent intent = new Intent();
                intent.putExtra("searchEntry","");
                setResult(OILSEARCH_RESULT,intent);
                finish();
                break;

            case R.id.iv_oil_search_cancel:
                // When no history was ever stored, the list is null and clearing does nothing.
                // Otherwise the emptied list is written back, so the history is also empty on the
                // next visit.
                if(oilSearchList != null){
                    oilSearchList.clear();
                    Hawk.put("searchEntryList", oilSearchList);
                    adapter = new OilSearchAdapter(this,oilSearchList);
                    lvOilSearch.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only Enter is handled here; other keys fall through to return false so the EditText
        // processes them normally.
        if (keyCode == KeyEvent.KEYCODE_ENTER){
            String searchEntry = etOilSearchSubstation.getText().toString();
            if(!TextUtils.isEmpty(searchEntry)){
                // History is reloaded from storage before adding, and contains() prevents
                // duplicates. For example, searching "abc" twice keeps a single "abc". New terms
                // are appended at the end.
                oilSearchList = Hawk.get("searchEntryList");
                if(oilSearchList==null){
                    oilSearchList = new ArrayList<>();
                }
                if(!oilSearchList.contains(searchEntry)){
                    oilSearchList.add(searchEntry);
                }
                Hawk.put("searchEntryList", oilSearchList);
                Intent intent = new Intent();
                intent.putExtra("searchEntry",searchEntry);
                setResult(OILSEARCH_RESULT,intent);
                finish();
                return true;
            }else {
                // An empty entry shows a toast and returns false, so the screen stays open.
                MessageUtil.showToast(OilSearchActivity.this,"搜索内容不能为空");
            }
        }
        return false;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        // Position i maps into oilSearchList, the list the adapter was built from.
        String str = oilSearchList.get(i);
        Intent intent = new Intent();
        intent.putExtra("searchEntry",str);
        setResult(OILSEARCH_RESULT,intent);
        finish();
    }
}
