/*
 * Shows a list in groups from a List of AttentionGrouponBean. Each group is a header row with the
 * group's name followed by one row per child, and there are never footers. The group and child
 * counts are read from the list each time, so changes to it show up after the adapter is notified.
 */
package valrilio.shop.com.hyshop.adapter;

import android.content.Context;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.bean.AttentionGrouponBean;

import java.util.List;

/**
 * Followed and recommended users, grouped under a heading. Each group has a header with its name, no footer, and one row per child.
 */
public class AttentionAdapter extends GroupedRecyclerViewAdapter {
    private List<AttentionGrouponBean> groups;

    public AttentionAdapter(Context context, List<AttentionGrouponBean> groups) {
        super(context);
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        // groups must not be null.
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's getChilds() must not be null. An empty list gives a header with no rows
        // under it.
        return groups.get(groupPosition).getChilds().size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_group_header;
    }

    @Override
    public int getFooterLayout(int viewType) {
        // There is no footer layout, since hasFooter always returns false and a footer is never
        // built.
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.attention_item_layout;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        holder.setText(R.id.group_name, groups.get(groupPosition).getName());
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Each child is shown as the text of tv_attention_item.
        holder.setText(R.id.tv_attention_item, groups.get(groupPosition).getChilds().get(childPosition));
    }
}
