/*
 * Base for screens that show either their content or a notice view such as a no-data message.
 * Subclasses supply the two view ids and noticeInit; onViewCreated looks both views up, then calls
 * super, then noticeInit. showNoticeView and showContentView keep exactly one of the two visible.
 */
package valrilio.shop.com.hyshop.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * 封装
 * 两种界面（一种无数据，一种有数据）
 */

public abstract class LoadingFragment extends BaseFragment {

    protected View contentView;
    protected View noticeView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        noticeView = view.findViewById(setNoticeViewID());
        contentView = view.findViewById(setContentViewID());

        super.onViewCreated(view, savedInstanceState);

        // Runs after both fields are set, so subclasses can use noticeView and call the show
        // methods here.
        noticeInit();
    }

    public void showNoticeView() {
        noticeView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
    }

    public void showContentView() {
        noticeView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    protected abstract void noticeInit();

    protected abstract int setNoticeViewID();

    protected abstract int setContentViewID();
}
