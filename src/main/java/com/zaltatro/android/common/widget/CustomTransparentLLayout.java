/*
 * Reads an alpha value from the CustomTansparentTextView attributes and applies it to the whole
 * layout at construction.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zaltatro.common.R;

public class CustomTransparentLLayout extends LinearLayout {
    private float alpha = 1;

    public CustomTransparentLLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = null;
        // Any failure while reading is swallowed, leaving alpha at its default of 1, which is
        // still applied below.
        try {
            ta = context.obtainStyledAttributes(attrs, R.styleable.CustomTansparentTextView);
            alpha = ta.getFloat(R.styleable.CustomTansparentTextView_custom_transparent_value, 1);
        } catch (Exception e) {

        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
        setAlpha(alpha);
    }
}
