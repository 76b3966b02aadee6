/*
 * Keeps the parent from intercepting touches while this list is being dragged mostly sideways. On
 * touch-down it claims the gesture at once. Each move then compares horizontal against vertical
 * travel from the last down point, and it gives the gesture back to the parent once the drag
 * proves mostly vertical.
 */
package com.zaltatro.common.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGDisableParentScrollRecyclerView extends KGRecyclerView {

    private int lastX;
    private int lastY;
    /**
     * Latched on the first move whose horizontal travel exceeds its vertical travel; it is reset
     * on down and on every other action.
     */
    private boolean horizontalDrag;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ev, this, 542467254789686L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture from the start, so the parent cannot take it before the
                // direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = (int) ev.getX();
                lastY = (int) ev.getY();
                horizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int diffX = (int) ev.getX() - lastX;
                int diffY = (int) ev.getY() - lastY;
                // With diffY zero and diffX non-zero, the float division gives infinity and counts
                // as horizontal; with both zero it gives NaN, and the test is false.
                if ((Math.abs(diffX * 1.0f) / Math.abs(diffY)) > 1f && !horizontalDrag) {
                    horizontalDrag = true;
                }
                // A move with no travel keeps the claim; for example, diffX 2 and diffY 10 without
                // the latch releases the gesture to the parent.
                if (horizontalDrag || (Math.abs(diffX) == 0 && Math.abs(diffY) == 0)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            // Up, cancel and other actions reset the start point and the latch.
            default:
                lastX = (int) ev.getX();
                lastY = (int) ev.getY();
                horizontalDrag = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    public KGDisableParentScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KGDisableParentScrollRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
