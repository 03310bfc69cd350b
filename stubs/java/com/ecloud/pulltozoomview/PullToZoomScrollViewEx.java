// Stand-in for the PullToZoomView library (com.ecloud.pulltozoomview): only what this app calls.
package com.ecloud.pulltozoomview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Vertical scroll view: a header (the zoom view behind the header view) above the content view.
 * Pulling down at the top stretches the header, enlarging the zoom view; on release it springs
 * back to the height set by setHeaderLayoutParams.
 */
public class PullToZoomScrollViewEx extends ScrollView {
    private final LinearLayout mRoot;
    private final FrameLayout mHeader;
    private final int mTouchSlop;
    private View mHeaderView;
    private View mZoomView;
    private View mContentView;
    private int mHeaderHeight;
    private float mStartY;
    private boolean mZooming;

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mHeader = new FrameLayout(context);
        mRoot.addView(mHeader, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mRoot, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setHeaderView(View headerView) {
        if (mHeaderView != null) {
            mHeader.removeView(mHeaderView);
        }
        mHeaderView = headerView;
        mHeader.addView(headerView);
    }

    public void setZoomView(View zoomView) {
        if (mZoomView != null) {
            mHeader.removeView(mZoomView);
        }
        mZoomView = zoomView;
        mHeader.addView(zoomView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setScrollContentView(View contentView) {
        if (mContentView != null) {
            mRoot.removeView(mContentView);
        }
        mContentView = contentView;
        mRoot.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setHeaderLayoutParams(LinearLayout.LayoutParams layoutParams) {
        mHeaderHeight = layoutParams.height;
        mHeader.setLayoutParams(layoutParams);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
        lp.height = height;
        mHeader.setLayoutParams(lp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mStartY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mHeaderHeight > 0
                && getScrollY() == 0 && ev.getY() - mStartY > mTouchSlop) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float pull = ev.getY() - mStartY;
                if (mHeaderHeight > 0 && getScrollY() == 0 && pull > 0) {
                    mZooming = true;
                    setHeaderHeight(mHeaderHeight + (int) (pull / 2));
                    return true;
                }
                if (mZooming) {
                    mZooming = false;
                    setHeaderHeight(mHeaderHeight);
                }
                if (getScrollY() > 0) {
                    mStartY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mZooming) {
                    mZooming = false;
                    ValueAnimator back = ValueAnimator.ofInt(mHeader.getLayoutParams().height, mHeaderHeight);
                    back.setDuration(200);
                    back.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            setHeaderHeight((Integer) animation.getAnimatedValue());
                        }
                    });
                    back.start();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
