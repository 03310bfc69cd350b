/*
 * Draws five stars in a row from one linked chain of ten vertices, built once in the constructor
 * in unit-square coordinates and scaled to the view height when drawn. Each star is painted grey,
 * then clipped from its left edge and painted gold for the part of the rating it covers. setRating
 * stores the value and triggers a redraw.
 */
package valrilio.shop.com.hyshop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of five stars filled from the left according to the rating; a fractional rating fills part
 * of a star.
 */
public class RatingStarView extends View {
    private static final int STAR_COUNT = 5;
    /** Star outline in a unit square: ten vertices, outer and inner points in turn. */
    private final VertexF star;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float rating;

    public RatingStarView(Context context) {
        this(context, null);
    }

    public RatingStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        VertexF head = null, last = null;
        // A vertex every 36 degrees starting straight up, even ones on outer radius 0.5 and odd
        // ones on inner radius 0.19, so the first is the top point (0.5, 0).
        for (int i = 0; i < 10; i++) {
            double angle = Math.toRadians(-90 + 36 * i);
            float r = i % 2 == 0 ? 0.5f : 0.19f;
            VertexF v = new VertexF(0.5f + (float) (r * Math.cos(angle)), 0.5f + (float) (r * Math.sin(angle)));
            if (head == null) {
                head = v;
            } else {
                // Linked through next in drawing order, with the head kept as star.
                last.next = v;
            }
            last = v;
        }
        star = head;
    }

    public void setRating(float rating) {
        this.rating = rating;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = dp(16);
        // Preferred size is 16 dp stars with 4 dp gaps: at density 2 that is 5 * 32 + 4 * 8 = 192
        // px wide plus padding, and 32 px high.
        setMeasuredDimension(resolveSize(STAR_COUNT * size + (STAR_COUNT - 1) * dp(4) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Star size comes from the actual height, so the stars scale with whatever height the
        // layout gives.
        float size = getHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + dp(4));
            Path path = new Path();
            path.moveTo(left + star.x * size, getPaddingTop() + star.y * size);
            for (VertexF v = star.next; v != null; v = v.next) {
                path.lineTo(left + v.x * size, getPaddingTop() + v.y * size);
            }
            path.close();
            paint.setColor(0xFFDDDDDD);
            canvas.drawPath(path, paint);
            // Star i's filled share: rating 3.4 gives 1 for stars 0 to 2, 0.4 for star 3 and 0 for
            // star 4; values outside 0 to 5 clamp.
            float fill = Math.max(0, Math.min(1, rating - i));
            if (fill > 0) {
                // The save and restore keep this star's clip from cutting off the next star.
                canvas.save();
                canvas.clipRect(left, 0, left + fill * size, getHeight());
                paint.setColor(0xFFFFB400);
                canvas.drawPath(path, paint);
                canvas.restore();
            }
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
