/*
 * Extends NestedListView, declaring NestedScrollingChild2, and adds one behaviour: after a
 * cancelled touch gesture it sets the inherited isFirst flag back to true. The layout and detach
 * overrides only delegate to the superclass.
 */
package com.zaltatro.android.netmusic.mv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.view.NestedScrollingChild2;

public class NestedListView2 extends NestedListView implements NestedScrollingChild2 {
    public NestedListView2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onLayout(boolean b, int i, int i2, int i3, int i4) {
        super.onLayout(b, i, i2, i3, i4);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public NestedListView2(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean onTouchEvent = super.onTouchEvent(motionEvent);
        // Resets only on ACTION_CANCEL, and only after super has handled the event, so the
        // superclass's handling of this event still sees the old value.
        if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            isFirst = true;
        }
        return onTouchEvent;
    }
}
