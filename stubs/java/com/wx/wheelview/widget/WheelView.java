// Stand-in for the WheelView library (com.wx.wheelview): only what this app calls.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker showing five rows from the adapter with the selected item in the middle.
 * Dragging moves the selection one item per row height; tapping a row selects it. The listener
 * hears every change of the selected position made by the user or by setSelection.
 */
public class WheelView<T> extends LinearLayout {
    /**
     * The wheel always shows five rows in this stub; the library's wheel takes its row count from
     * setWheelSize instead.
     */
    private static final int ROWS = 5;
    private static final int MIDDLE = ROWS / 2;

    private final FrameLayout[] mRows = new FrameLayout[ROWS];
    private final Paint mLinePaint = new Paint();
    private final int mTouchSlop;
    private BaseWheelAdapter<T> mAdapter;
    private List<T> mData = new ArrayList<T>();
    private WheelViewStyle mStyle;
    private Skin mSkin;
    private OnWheelItemSelectedListener<T> mListener;
    private int mCurrent;
    private float mDownY;
    private float mLastY;

    public enum Skin {
        Holo
    }

    public static class WheelViewStyle {
        public int textSize = 16;
        public int selectedTextSize = 16;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLinePaint.setColor(0xFF33B5E5);
        mLinePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        int minHeight = (int) (36 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < ROWS; i++) {
            mRows[i] = new FrameLayout(context);
            mRows[i].setMinimumHeight(minHeight);
            addView(mRows[i], new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        mAdapter = adapter;
        adapter.setData(mData);
        refresh();
    }

    /** Replaces the items and moves the selection back to the first one. */
    public void setWheelData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mCurrent = 0;
        if (mAdapter != null) {
            mAdapter.setData(mData);
        }
        refresh();
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
        invalidate();
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        refresh();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        mListener = listener;
    }

    public void setSelection(int selection) {
        select(selection);
    }

    public int getSelection() {
        return mCurrent;
    }

    public int getCurrentPosition() {
        return mCurrent;
    }

    private void select(int position) {
        position = Math.max(0, Math.min(mData.size() - 1, position));
        if (position == mCurrent) {
            return;
        }
        mCurrent = position;
        refresh();
        if (mListener != null) {
            mListener.onItemSelected(mCurrent, mData.get(mCurrent));
        }
    }

    private void refresh() {
        for (int i = 0; i < ROWS; i++) {
            FrameLayout row = mRows[i];
            int position = mCurrent - MIDDLE + i;
            if (mAdapter == null || position < 0 || position >= mData.size()) {
                row.removeAllViews();
                continue;
            }
            View old = row.getChildCount() > 0 ? row.getChildAt(0) : null;
            View item = mAdapter.getView(position, old, row);
            if (item != old) {
                row.removeAllViews();
                row.addView(item, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
            item.setAlpha(i == MIDDLE ? 1f : 0.5f);
            if (mStyle != null) {
                applyTextSize(item, i == MIDDLE ? mStyle.selectedTextSize : mStyle.textSize);
            }
        }
    }

    private static void applyTextSize(View view, int sp) {
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                applyTextSize(((ViewGroup) view).getChildAt(i), sp);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mSkin == Skin.Holo) {
            View middle = mRows[MIDDLE];
            canvas.drawLine(0, middle.getTop(), getWidth(), middle.getTop(), mLinePaint);
            canvas.drawLine(0, middle.getBottom(), getWidth(), middle.getBottom(), mLinePaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float rowHeight = Math.max(1, mRows[MIDDLE].getHeight());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int steps = (int) ((ev.getY() - mLastY) / rowHeight);
                if (steps != 0) {
                    mLastY += steps * rowHeight;
                    select(mCurrent - steps);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(ev.getY() - mDownY) < mTouchSlop) {
                    for (int i = 0; i < ROWS; i++) {
                        if (ev.getY() >= mRows[i].getTop() && ev.getY() < mRows[i].getBottom()) {
                            select(mCurrent - MIDDLE + i);
                        }
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }
}
