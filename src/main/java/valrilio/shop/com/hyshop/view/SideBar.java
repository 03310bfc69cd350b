/*
 * Draws 26 letters in equal-height cells and maps the touch y to a cell. The chosen index drives
 * both the highlight in onDraw and the listener call in onTouchEvent, and lifting or cancelling
 * the touch clears it.
 */
package valrilio.shop.com.hyshop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical A-Z index. Touching or sliding over a letter reports it to the listener and highlights it
 * until the finger lifts.
 */
public class SideBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Index of the touched letter, -1 when not touched. */
    private int choose = -1;
    private OnTouchingLetterChangedListener listener;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each letter gets a cell of height/26; subtracting half of ascent plus descent centres
        // the text vertically in its cell.
        float cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? 0xFFFF6600 : Color.GRAY);
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
        } else {
            // y is scaled to an index: a touch at half height gives 13, "N"; a finger above or
            // below the view gives an index out of range, which is ignored.
            int index = (int) (event.getY() / getHeight() * LETTERS.length);
            // Reports only when the letter changes, so moving within one cell does not repeat the
            // call.
            if (index != choose && index >= 0 && index < LETTERS.length) {
                choose = index;
                if (listener != null) {
                    listener.onTouchingLetterChanged(LETTERS[index]);
                }
            }
        }
        invalidate();
        // Always true so the view keeps receiving the moves and the lift of the same gesture.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        /** Receives the letter now under the finger. */
        void onTouchingLetterChanged(String s);
    }
}
