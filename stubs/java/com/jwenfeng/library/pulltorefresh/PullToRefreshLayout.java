// Stand-in for the PullToRefreshLayout library (com.jwenfeng.library.pulltorefresh): only what this app calls.
package com.jwenfeng.library.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Wraps one content view. Pulling down while the content is at its top, past the header's
 * height, calls refresh(); pulling up at its bottom calls loadMore(). The header or footer stays
 * shown until finishRefresh() / finishLoadMore(); either is ignored when its action is not running.
 */
public class PullToRefreshLayout extends FrameLayout {
    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private final int mBarHeight;
    private final int mTouchSlop;
    private final TextView mHeader;
    private final TextView mFooter;
    private View mContent;
    private BaseRefreshListener mListener;
    private int mState = IDLE;
    private int mOffset;
    private float mStartY;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBarHeight = (int) (50 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = bar(context, Gravity.TOP);
        mFooter = bar(context, Gravity.BOTTOM);
    }

    private TextView bar(Context context, int gravity) {
        TextView bar = new TextView(context);
        bar.setGravity(Gravity.CENTER);
        bar.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBarHeight, gravity));
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = getChildAt(0);
        addView(mHeader);
        addView(mFooter);
        setOffset(0);
    }

    public void setRefreshListener(BaseRefreshListener listener) {
        mListener = listener;
    }

    public void finishRefresh() {
        if (mState == REFRESHING) {
            mState = IDLE;
            setOffset(0);
        }
    }

    public void finishLoadMore() {
        if (mState == LOADING) {
            mState = IDLE;
            setOffset(0);
        }
    }

    /**
     * Moves the content and both bars at once, without the animation the library uses to slide
     * back to rest.
     */
    private void setOffset(int offset) {
        mOffset = offset;
        if (mContent != null) {
            mContent.setTranslationY(offset);
        }
        mHeader.setTranslationY(offset - mBarHeight);
        mFooter.setTranslationY(offset + mBarHeight);
        mHeader.setText(mState == REFRESHING ? "正在刷新..." : offset >= mBarHeight ? "释放立即刷新" : "下拉刷新");
        mFooter.setText(mState == LOADING ? "正在加载..." : offset <= -mBarHeight ? "释放立即加载" : "上拉加载更多");
    }

    private boolean canPull(float dy) {
        return dy > 0 ? !mContent.canScrollVertically(-1) : !mContent.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mContent == null || mState != IDLE) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mStartY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - mStartY;
            if (Math.abs(dy) > mTouchSlop && canPull(dy)) {
                mStartY = ev.getY();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mContent == null || mState != IDLE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int offset = (int) ((ev.getY() - mStartY) / 2);
                if (offset != 0 && !canPull(offset)) {
                    offset = 0;
                }
                setOffset(Math.max(-2 * mBarHeight, Math.min(2 * mBarHeight, offset)));
                return true;
            case MotionEvent.ACTION_UP:
                if (mOffset >= mBarHeight && mListener != null) {
                    mState = REFRESHING;
                    setOffset(mBarHeight);
                    mListener.refresh();
                } else if (mOffset <= -mBarHeight && mListener != null) {
                    mState = LOADING;
                    setOffset(-mBarHeight);
                    mListener.loadMore();
                } else {
                    setOffset(0);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setOffset(0);
                return true;
            default:
                return true;
        }
    }
}
