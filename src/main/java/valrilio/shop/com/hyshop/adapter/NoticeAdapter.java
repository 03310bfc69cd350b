package valrilio.shop.com.hyshop.adapter;

import android.content.Context;

import valrilio.shop.com.hyshop.bean.AttentionGrouponBean;

import java.util.List;

/**
 * Messages grouped by date: a header with the group's name and one row per child, as in AttentionAdapter.
 */
public class NoticeAdapter extends AttentionAdapter {

    public NoticeAdapter(Context context, List<AttentionGrouponBean> groups) {
        super(context, groups);
    }
}
