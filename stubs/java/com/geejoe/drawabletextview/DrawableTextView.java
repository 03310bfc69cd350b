// Stand-in for the DrawableTextView library (com.geejoe.drawabletextview): only what this app calls.
package com.geejoe.drawabletextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView with compound drawables; the app uses only TextView behaviour. */
public class DrawableTextView extends TextView {

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
