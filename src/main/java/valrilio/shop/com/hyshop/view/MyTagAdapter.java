/*
 * Abstract tag adapter that passes its data list straight to the library TagAdapter.
 */
package valrilio.shop.com.hyshop.view;

import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * Tag adapter for MyTagFlowLayout.
 */
public abstract class MyTagAdapter<T> extends TagAdapter<T> {

    public MyTagAdapter(List<T> datas) {
        super(datas);
    }
}
