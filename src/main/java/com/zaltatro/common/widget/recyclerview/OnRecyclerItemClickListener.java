/*
 * Turns raw touches seen by a RecyclerView into item clicks and long presses. Each event is fed to
 * one lazily built gesture detector. Its listener finds the child view under the event's
 * coordinates and passes that child's ViewHolder to onItemClick or onItemLongClick, which are
 * empty here so subclasses can override them. Every method first offers its call to SwordProxy
 * when SwordSwitches.switches6 is set, and returns the proxy's result instead of running its body
 * when the proxy reports the call as supported.
 */
package com.zaltatro.common.widget.recyclerview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    /**
     * Built by getGestureDetector on first use and reused for every later event.
     */
    private GestureDetectorCompat gestureDetector;

    public void onItemClick(@NonNull RecyclerView.ViewHolder viewHolder) {
        if (SwordSwitches.switches6 != null) {
            SwordProxy.proxy1Arg(viewHolder, this, 542458664855092L);
        }
    }

    public void onItemLongClick(@NonNull RecyclerView.ViewHolder viewHolder) {
        if (SwordSwitches.switches6 != null) {
            SwordProxy.proxy1Arg(viewHolder, this, 542462959822389L);
        }
    }

    /**
     * Only observes the event. Returning false leaves the touch with the RecyclerView and its
     * children, so scrolling and child clicks keep working while the detector watches for taps.
     */
    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(rv, e, this, 542441484985904L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        getGestureDetector(rv).onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(rv, e, this, 542445779953201L).isSupported) {
            return;
        }
        getGestureDetector(rv).onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (SwordSwitches.switches6 != null) {
            SwordProxy.proxy1Arg(disallowIntercept, this, 542454369887795L);
        }
    }

    /**
     * The detector is bound to the RecyclerView passed on the first call. A later call with a
     * different RecyclerView still gets that first detector.
     */
    private GestureDetectorCompat getGestureDetector(RecyclerView recyclerView) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(recyclerView, this, 542450074920498L);
            if (result.isSupported) {
                return (GestureDetectorCompat) result.result;
            }
        }
        if (gestureDetector == null) {
            gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureListener(recyclerView));
        }
        return gestureDetector;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private final RecyclerView recyclerView;

        public GestureListener(@NonNull RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        /**
         * The detector calls this only after it has ruled out a double tap. A tap on empty space
         * between items finds no child and invokes nothing, yet the tap is still reported as
         * consumed.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(e, this, 542334110801463L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (childView != null) {
                RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(childView);
                onItemClick(childViewHolder);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(e, this, 542338405769264L).isSupported) {
                return;
            }
            View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (childView != null) {
                RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(childView);
                onItemLongClick(childViewHolder);
            }
        }

    }

}
