/*
 * Shows a search field, an edit icon and a two-column staggered grid of articles. initView wires
 * the views and then calls sunny, which fills the grid with ten placeholder strings through
 * ShowArticleAdapter. The notice view gets an empty-content message and no button, but noticeInit
 * switches straight to the content view.
 */
package valrilio.shop.com.hyshop.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.adapter.ShowArticleAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShowArticleFragment extends LoadingFragment implements View.OnClickListener {
    private EditText searchET;
    private RecyclerView list;

    private ImageView editorIV;

    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    protected int setShowViewID() {
        return R.layout.frament_show_article_layout;
    }

    @Override
    protected void initView(View rootView) {
        searchET = (EditText) rootView.findViewById(R.id.search_et);
        list = (RecyclerView) rootView.findViewById(R.id.list);
        editorIV = (ImageView) rootView.findViewById(R.id.editor_iv);
        editorIV.setOnClickListener(this);
        // Two columns, laid out vertically with uneven item heights.
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        sunny();
    }

    @Override
    protected void noticeInit() {
        ImageView noticeIcon = (ImageView) noticeView.findViewById(R.id.notice_iv);
        TextView noticeMessage = (TextView) noticeView.findViewById(R.id.notice_tv);
        TextView noticeButton = (TextView) noticeView.findViewById(R.id.notice_button);
        noticeIcon.setImageResource(R.mipmap.no_address_icon);
        noticeMessage.setText("没有内容哦");
        // The notice has no action button.
        noticeButton.setVisibility(View.GONE);
        // The content view is always shown, whatever the data.
        showContentView();
    }

    @Override
    protected int setContentViewID() {
        return R.id.content_view;
    }

    @Override
    protected int setNoticeViewID() {
        return R.id.notice_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    private void sunny() {
        // Builds the strings "0" to "9"; a new adapter is made each time initView runs.
        List<String> data = new ArrayList<String>();
        for (int i = 0; i < 10; ++i) {
            data.add("" + i);
        }

        ShowArticleAdapter adapter = new ShowArticleAdapter(getActivity(), data);
        list.setAdapter(adapter);
    }
}
