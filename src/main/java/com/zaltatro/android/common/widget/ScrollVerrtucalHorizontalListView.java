/*
 * Before passing each touch event on to the horizontal list, it sums the absolute horizontal and
 * vertical movement since the finger went down. Once vertical motion dominates, it lets the parent
 * intercept again, so an outer vertical scroller can take over the gesture.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

public class ScrollVerrtucalHorizontalListView extends HorizontalListView {

    private float lastX, lastY;
    private float totalDeltaX, totalDeltaY;

    public ScrollVerrtucalHorizontalListView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                totalDeltaX = totalDeltaY = 0;
                lastX = event.getX();
                lastY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                float deltaX = Math.abs(x - lastX);
                float deltaY = Math.abs(y - lastY);
                // The totals grow from absolute steps, so back-and-forth motion still counts:
                // steps of (3, 10) then (5, 1) give 8 against 11, and the parent may intercept.
                totalDeltaX += deltaX;
                totalDeltaY += deltaY;
                lastX = x;
                lastY = y;
                if (totalDeltaY > totalDeltaX) {
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

}
