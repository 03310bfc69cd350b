// Stand-in for the zhy baseAdapter-recyclerview library (com.zhy.adapter.recyclerview): only what this app calls.
package com.zhy.adapter.recyclerview.base;

/** One item type of a multi-type list: its layout, which items it takes, and how it binds them. */
public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
