/*
 * Recycler view that decides, for each touch gesture, whether this view or its parent container
 * handles the drag. On down it blocks parent interception and records the start point. Each move
 * compares the horizontal and vertical distance from that point; once the drag is mostly
 * horizontal it keeps blocking, otherwise it lets the parent intercept.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zaltatro.common.datacollect.view.KgDataRecylerView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 滑动区分VF和HR
 * VH：Virtical Hierachy
 * HR：Horizonrail Recyclerview
 * When navigating between the two, don't allow the parent container to intercept our sliding events
 */

public class VHKtvRecRecyclerView extends KgDataRecylerView {
    public VHKtvRecRecyclerView(Context context) {
        super(context);
    }

    public VHKtvRecRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VHKtvRecRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int mStartX;
    private int mStartY;
    /**
     * Set once a move is judged mostly horizontal and kept until the gesture ends, so later
     * vertical wobble does not hand the drag back to the parent.
     */
    private boolean intercept;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the switch object is present and the proxy reports support, its result replaces all
        // of the dispatch below.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(ev, this, 230227427293211L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //don't let the parent container intercept the events at the start of a gesture
                getParent().requestDisallowInterceptTouchEvent(true);
                mStartX = (int) ev.getX();
                mStartY = (int) ev.getY();
                intercept = false;
                break;

            case MotionEvent.ACTION_MOVE:
                int endX = (int) ev.getX();
                int endY = (int) ev.getY();

                // Distances are measured from the down point, not from the previous move. dx 30
                // with dy 10 gives a ratio of 3, which is over 1 and marks the gesture horizontal.
                // dy 0 with a nonzero dx divides to infinity and also counts, while dx and dy both
                // 0 give NaN and do not.
                int disX = endX - mStartX;
                int disY = endY - mStartY;
                //a mostly horizontal slide is kept by this view
                if (Math.abs(disX * 1.0f) / Math.abs(disY) > 1.0f) {
                    if (!intercept) {
                        intercept = true;
                    }
                }

                //pass the swipe events to the parent container
                if (!intercept && (Math.abs(disX) != 0 || Math.abs(disY) != 0)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            // Cancel and every other action fall here too, so an aborted gesture also clears the
            // flag and start point.
            case MotionEvent.ACTION_UP:
            default:
                mStartX = (int) ev.getX();
                mStartY = (int) ev.getY();
                intercept = false;
                break;
        }
        // Apart from the proxy case, every event still reaches normal recycler view dispatch; only
        // the parent's permission to intercept is changed.
        return super.dispatchTouchEvent(ev);
    }
}
