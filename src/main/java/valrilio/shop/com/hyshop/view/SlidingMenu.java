/*
 * Stacks two inflated layouts in a FrameLayout: the menu at index 0 and the content above it.
 * Opening and closing animate the content's translationX between 0 and openOffset, which is the
 * width minus the behind offset, and every frame passes through slide, which also sets the menu's
 * visibility and fade. The menu's right margin equals behindOffset, so it fills exactly the strip
 * the content uncovers. setContent must come before toggle, whose animation reads the content's
 * translation, and menuShowing flips when an animation starts, not when it ends.
 */
package valrilio.shop.com.hyshop.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Side menu container: the menu lies behind the content, and opening slides the content right until
 * only the behind offset of it stays in view. The menu fades in by the fade degree while it opens.
 */
public class SlidingMenu extends FrameLayout {
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;
    private View content, menu;
    private boolean menuShowing;
    /**
     * By default a swipe opens the menu only when it starts at the left edge.
     */
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int shadowWidth, behindOffset;
    private Drawable shadow;
    private float fadeDegree;
    private float downX;
    private ValueAnimator animator;
    private OnOpenListener onOpenListener;
    private OnCloseListener onCloseListener;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(int layoutRes) {
        if (content != null) {
            removeView(content);
        }
        // Inflated against this so it gets FrameLayout params, which applyBehindOffset later
        // casts; addView attaches it.
        content = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        addView(content);
    }

    public void setMenu(int layoutRes) {
        if (menu != null) {
            removeView(menu);
        }
        menu = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        // Index 0 puts the menu under the content, which covers it while closed.
        addView(menu, 0);
        // Matches the current state, so a menu set while open is shown.
        menu.setVisibility(menuShowing ? VISIBLE : INVISIBLE);
        applyBehindOffset();
    }

    /** How a swipe on the content opens the menu: from the left edge (margin), anywhere, or not at all. */
    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        shadow = getResources().getDrawable(resId);
        invalidate();
    }

    /** 0 keeps the menu opaque while sliding; 1 fades it from invisible when closed to opaque when open. */
    public void setOffsetFadeDegree(float degree) {
        fadeDegree = degree;
    }

    /** Width of the content left in view while the menu is open. */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        applyBehindOffset();
    }

    public void setOnOpenListener(OnOpenListener listener) {
        onOpenListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        onCloseListener = listener;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    /** Opens the menu when closed, closes it when open. */
    public void toggle() {
        setMenuShowing(!menuShowing);
    }

    private void setMenuShowing(boolean show) {
        menuShowing = show;
        // A running animation is cancelled and the new one starts from the current translation, so
        // reversing mid-slide continues smoothly.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(content.getTranslationX(), show ? openOffset() : 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                slide((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
        // Listeners fire as the animation begins, before the slide finishes.
        if (show && onOpenListener != null) {
            onOpenListener.onOpen();
        } else if (!show && onCloseListener != null) {
            onCloseListener.onClose();
        }
    }

    private float openOffset() {
        // Width 1080 with an offset of 200 gives 880; an offset wider than the view clamps to 0.
        return Math.max(0, getWidth() - behindOffset);
    }

    private void slide(float offset) {
        content.setTranslationX(offset);
        if (menu != null) {
            // Stays visible through the closing animation until the offset reaches 0.
            menu.setVisibility(menuShowing || offset > 0 ? VISIBLE : INVISIBLE);
            float open = openOffset();
            // With fadeDegree 0.4, halfway open (ratio 0.5) gives alpha 1 - 0.4 * 0.5 = 0.8, fully
            // open 1 and closed 0.6; an open offset of 0 takes the ratio as 1, avoiding a division
            // by zero.
            menu.setAlpha(1 - fadeDegree * (1 - (open > 0 ? offset / open : 1)));
        }
        invalidate();
    }

    private void applyBehindOffset() {
        if (menu != null) {
            LayoutParams lp = (LayoutParams) menu.getLayoutParams();
            // The right margin makes the menu as wide as openOffset, ending where the content's
            // left edge stops.
            lp.rightMargin = behindOffset;
            menu.setLayoutParams(lp);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // While open, a size change moves the content to the new open offset at once, without
        // animating.
        if (menuShowing && content != null) {
            slide(openOffset());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && content != null) {
            float dx = ev.getX() - downX;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            // The left-edge zone for margin mode is 24 dp wide.
            boolean fromEdge = downX < 24 * getResources().getDisplayMetrics().density;
            // Opening needs a rightward move past the touch slop while closed; TOUCHMODE_NONE
            // meets neither mode test, so swipes never open it, though toggle still does.
            if (!menuShowing && dx > slop && (touchModeAbove == TOUCHMODE_FULLSCREEN
                    || touchModeAbove == TOUCHMODE_MARGIN && fromEdge)) {
                setMenuShowing(true);
                // Returning true takes the rest of the gesture from the children once the menu
                // moves.
                return true;
            }
            // Closing needs a leftward move past the slop that started on the visible content
            // strip, in any touch mode.
            if (menuShowing && dx < -slop && downX >= content.getTranslationX()) {
                setMenuShowing(false);
                return true;
            }
        }
        // All other events stay with the children.
        return false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadow != null && content != null && content.getTranslationX() > 0) {
            // Drawn after the children, just left of the content's moved edge, so it lies over the
            // menu; shadowWidth is 0 until set, which gives empty bounds.
            int edge = (int) (content.getLeft() + content.getTranslationX());
            shadow.setBounds(edge - shadowWidth, content.getTop(), edge, content.getBottom());
            shadow.draw(canvas);
        }
    }

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnCloseListener {
        void onClose();
    }
}
