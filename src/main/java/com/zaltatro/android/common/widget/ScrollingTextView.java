/*
 * A TextView that behaves as if it always has focus: isFocused reports true, and losses of view or
 * window focus are never passed on to TextView, so behaviour that depends on focus, such as
 * marquee scrolling, keeps running.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollingTextView extends TextView {
    public ScrollingTextView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    public ScrollingTextView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public boolean isFocused() {
        return true;
    }

    protected void onFocusChanged(boolean paramBoolean, int paramInt, Rect paramRect) {
        // Only a gain of focus reaches the superclass; a loss is dropped, so TextView never sees
        // the view as unfocused.
        if (paramBoolean)
            super.onFocusChanged(paramBoolean, paramInt, paramRect);
    }

    public void onWindowFocusChanged(boolean paramBoolean) {
        if (paramBoolean)
            super.onWindowFocusChanged(paramBoolean);
    }
}
