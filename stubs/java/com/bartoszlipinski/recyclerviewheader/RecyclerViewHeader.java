// Stand-in for the RecyclerViewHeader library (com.bartoszlipinski.recyclerviewheader): only what this app calls.
package com.bartoszlipinski.recyclerviewheader;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A header laid over the top of a RecyclerView (a sibling in the layout). attachTo() pushes the
 * list's first row down by the header's height and moves the header with the list's scrolling.
 */
public class RecyclerViewHeader extends RelativeLayout {
    private RecyclerView mRecycler;

    public RecyclerViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** headerAlreadyAligned: the layout already places the header at the list's top. */
    public void attachTo(final RecyclerView recycler, boolean headerAlreadyAligned) {
        mRecycler = recycler;
        recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position != RecyclerView.NO_POSITION && position < spanCount(parent.getLayoutManager())) {
                    outRect.top = getHeight();
                }
            }
        });
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                follow();
            }
        });
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (bottom - top != oldBottom - oldTop) {
                    mRecycler.invalidateItemDecorations();
                }
            }
        });
    }

    private static int spanCount(RecyclerView.LayoutManager manager) {
        if (manager instanceof GridLayoutManager) {
            return ((GridLayoutManager) manager).getSpanCount();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) manager).getSpanCount();
        }
        return 1;
    }

    /** Keeps the header just above the first row, or scrolled out when that row is gone. */
    private void follow() {
        RecyclerView.LayoutManager manager = mRecycler.getLayoutManager();
        View first = manager == null ? null : manager.findViewByPosition(0);
        if (first != null) {
            setTranslationY(manager.getDecoratedTop(first) - mRecycler.getPaddingTop());
        } else if (mRecycler.getAdapter() != null && mRecycler.getAdapter().getItemCount() > 0) {
            setTranslationY(-getHeight());
        } else {
            setTranslationY(0);
        }
    }
}
