/*
 * Shows a notice list whose content is built in memory by sunny(): two groups share the same fixed
 * name and the same three children, "0", "1" and "2", and are shown through NoticeAdapter in a
 * vertical list. Its empty-state view is given an icon and the "no data" text, but
 * showContentView() then keeps the list visible.
 */
package valrilio.shop.com.hyshop.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.adapter.NoticeAdapter;
import valrilio.shop.com.hyshop.bean.AttentionGrouponBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息
 *
 */
public class NoticeFragment extends LoadingFragment {
    private NoticeAdapter adapter;
    private RecyclerView list;

    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {
    }

    @Override
    protected int setShowViewID() {
        return R.layout.fragment_notice_layout;
    }

    @Override
    protected void initView(View view) {
        list = (RecyclerView) view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Data is built locally right after the list is bound; no request is made.
        sunny();
    }

    @Override
    protected void noticeInit() {
        ImageView noticeIcon = (ImageView) noticeView.findViewById(R.id.notice_iv);
        TextView noticeMessage = (TextView) noticeView.findViewById(R.id.notice_tv);
        TextView noticeButton = (TextView) noticeView.findViewById(R.id.notice_button);
        noticeIcon.setImageResource(R.mipmap.no_address_icon);
        noticeMessage.setText("没有数据");
        noticeButton.setVisibility(View.GONE);
        // The notice view is configured but the content list stays shown.
        showContentView();
    }

    @Override
    protected int setContentViewID() {
        return R.id.list;
    }

    @Override
    protected int setNoticeViewID() {
        return R.id.notice_layout;
    }

    private void sunny() {
        List<AttentionGrouponBean> data = new ArrayList<>();
        AttentionGrouponBean one = new AttentionGrouponBean();
        one.setName("2017-10-11");
        List<String> test = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Children are the strings "0", "1", "2".
            test.add(i + "");
        }
        one.setChilds(test);
        AttentionGrouponBean two = new AttentionGrouponBean();
        two.setName("2017-10-11");
        // Both groups reference the same child list object, so a change to one group's children
        // also appears in the other.
        two.setChilds(test);
        data.add(one);
        data.add(two);
        adapter = new NoticeAdapter(getActivity(), data);
        list.setAdapter(adapter);

    }
}
