/*
 * Builds a red pill-shaped count badge and puts it over a target view by re-parenting. The
 * constructor replaces the target in its parent with a FrameLayout at the same index and with the
 * same layout params, moves the target inside to fill it, and adds the badge on top. Position and
 * margins live in fields that applyPosition turns into fresh FrameLayout params on each setter
 * call, so they can be set in any order.
 */
package valrilio.shop.com.hyshop.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Small round count badge over a target view. The target is wrapped in a FrameLayout that takes its
 * place in the parent; the badge sits in a corner of it and stays hidden until show().
 */
public class BadgeView extends TextView {
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;
    /**
     * Kept as a field so colour changes alter the same drawable the view shows.
     */
    private final GradientDrawable badgeBackground = new GradientDrawable();
    private int badgePosition = POSITION_TOP_RIGHT;
    /** Margins in px from the corner's two edges. */
    private int marginH, marginV;

    public BadgeView(Context context, View target) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        // A 10 dp radius with no vertical padding rounds the ends into a pill that widens with
        // longer counts.
        badgeBackground.setCornerRadius(10 * density);
        badgeBackground.setColor(Color.RED);
        setBackground(badgeBackground);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setPadding((int) (5 * density), 0, (int) (5 * density), 0);
        // Stays hidden until show(); the count itself goes in through TextView's setText.
        setVisibility(GONE);

        // The target must already sit in a ViewGroup, or the cast or the calls on parent fail.
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        // Index and params are read before removal so the container takes the target's exact slot
        // and size.
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(context);
        parent.addView(container, index, lp);
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the target, so it draws on top of it.
        container.addView(this);
        // Applies the default top-right corner with zero margins.
        applyPosition();
    }

    //显示位置, one of the POSITION_ constants
    public void setBadgePosition(int layoutPosition) {
        badgePosition = layoutPosition;
        applyPosition();
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        marginH = horizontal;
        marginV = vertical;
        applyPosition();
    }

    public void setBadgeBackgroundColor(int color) {
        badgeBackground.setColor(color);
        // Redraw is requested because changing the drawable's colour does not change the view's
        // own state.
        invalidate();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    private void applyPosition() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins apply only to the two edges of the chosen corner; the centre ignores them, and
        // any unknown value also falls to the centre.
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                lp.setMargins(marginH, marginV, 0, 0);
                break;
            case POSITION_TOP_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                lp.setMargins(0, marginV, marginH, 0);
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                lp.setMargins(marginH, 0, 0, marginV);
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                lp.setMargins(0, 0, marginH, marginV);
                break;
            default:
                lp.gravity = Gravity.CENTER;
        }
        setLayoutParams(lp);
    }
}
