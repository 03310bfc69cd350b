/*
 * Wraps ViewPager with a flag. When it is false, both touch handlers return false without calling
 * ViewPager, so swipes neither change pages nor get intercepted and reach the child views instead.
 */
package valrilio.shop.com.hyshop.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off; setCurrentItem still changes pages then.
 */
public class ScrollViewPager extends ViewPager {
    /**
     * True by default, so the pager swipes like a plain ViewPager until setScroll(false).
     */
    private boolean scroll = true;

    public ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scroll && super.onInterceptTouchEvent(ev);
    }
}
