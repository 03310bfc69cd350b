/*
 * Lists grouped entries in a vertical RecyclerView through HistoryGoodsAdapter, fed with two
 * groups built locally in sunny. Being a LoadingFragment, it sets up its notice view with an icon
 * and a no-data message and no button. It then shows the list in place of the notice.
 */
package valrilio.shop.com.hyshop.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.adapter.HistoryGoodsAdapter;
import valrilio.shop.com.hyshop.bean.AttentionGrouponBean;

import java.util.ArrayList;
import java.util.List;

public class HistoryGoodsFragment extends LoadingFragment {

    private RecyclerView list;

    private HistoryGoodsAdapter adapter;

    @Override
    protected void noticeInit() {
        ImageView noticeIcon = (ImageView) noticeView.findViewById(R.id.notice_iv);
        TextView noticeMessage = (TextView) noticeView.findViewById(R.id.notice_tv);
        TextView noticeButton = (TextView) noticeView.findViewById(R.id.notice_button);

        // The notice offers no action, so its button is hidden.
        noticeIcon.setImageResource(R.mipmap.no_address_icon);
        noticeMessage.setText("没有数据");
        noticeButton.setVisibility(View.GONE);

        // Makes the list visible and hides the notice; nothing in this class switches back to the
        // notice.
        showContentView();
    }

    @Override
    protected int setContentViewID() {
        // The same view the list field is bound to in initView, so showContentView and
        // showNoticeView toggle the list itself.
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
        return R.layout.fragment_history_goods_layout;
    }

    @Override
    protected void initView(View view) {
        list = (RecyclerView) view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));

        sunny();
    }

    private void sunny() {
        List<AttentionGrouponBean> data = new ArrayList<>();
        AttentionGrouponBean itemOne = new AttentionGrouponBean();
        itemOne.setName("2017-10-11");
        List<String> childs = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            childs.add("" + i);
        }
        itemOne.setChilds(childs);

        AttentionGrouponBean itemTwo = new AttentionGrouponBean();
        itemTwo.setName("2017-10-11");
        // Both groups share one children list holding "0", "1" and "2", so a change made to it
        // through either group shows up in both.
        itemTwo.setChilds(childs);

        data.add(itemOne);
        data.add(itemTwo);
        adapter = new HistoryGoodsAdapter(getActivity(), data);
        list.setAdapter(adapter);
    }
}
