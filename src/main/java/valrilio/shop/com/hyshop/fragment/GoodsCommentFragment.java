/*
 * Shows a list of goods comments filled with ten placeholder strings, "0" through "9", through
 * GoodsCommentItemAdapter. The notice view is set up for an empty state with an icon and the text
 * "没有评论" and no button. The content view is then shown straight away. initView adds the layout
 * manager and adapter; the other overrides only supply layout and view ids.
 */
package valrilio.shop.com.hyshop.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.adapter.GoodsCommentItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class GoodsCommentFragment extends LoadingFragment {

    private RecyclerView list;

    @Override
    protected void noticeInit() {
        ImageView noticeIcon = (ImageView) noticeView.findViewById(R.id.notice_iv);
        TextView noticeMessage = (TextView) noticeView.findViewById(R.id.notice_tv);
        TextView noticeButton = (TextView) noticeView.findViewById(R.id.notice_button);
        noticeIcon.setImageResource(R.mipmap.no_address_icon);
        noticeMessage.setText("没有评论");
        noticeButton.setVisibility(View.GONE);
        // The notice is configured but the list is what is displayed.
        showContentView();
    }

    @Override
    protected int setContentViewID() {
        // This is the same id initView uses for the RecyclerView, so the list is the content view.
        return R.id.list;
    }

    @Override
    protected int setNoticeViewID() {
        return R.id.notice_layout;
    }

    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    protected int setShowViewID() {
        return R.layout.fragment_goods_comment_layout;
    }

    @Override
    protected void initView(View view) {
        list = (RecyclerView) view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        sunny();
    }

    //填充占位评论数据
    private void sunny() {
        List<String> data = new ArrayList<>();
        // Ten entries, the strings "0" through "9", so the list always shows ten rows.
        for (int i = 0; i < 10; i++) {
            data.add(i + "");
        }
        GoodsCommentItemAdapter adapter = new GoodsCommentItemAdapter(getActivity(), data);
        list.setAdapter(adapter);
    }
}
