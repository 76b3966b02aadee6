/*
 * A draggable list that works out an absolute vertical scroll offset in pixels and reports down,
 * scroll, edge and up or cancel events to one callback and then to each entry of a callback list.
 * It installs its own scroll listener on the parent class. That listener forwards each event to
 * the listener given through setOnScrollListener, then recomputes the offset from the first
 * visible position, a height cache keyed by adapter position, the divider height and the top
 * padding. The touch overrides record where a gesture starts, track drag direction from the
 * vertical movement and report that direction on up or cancel. When both callback holders are
 * null, offset tracking and touch tracking are skipped. The offset bookkeeping is saved and
 * restored with the view's instance state.
 */
package com.zaltatro.android.app.draglistview;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.zaltatro.common.observablescroll.ObservableScrollViewCallbacks;
import com.zaltatro.common.observablescroll.Scrollable;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * 支持:
 * <p>
 * 可持有多个滚动监听;
 * 可拖动；
 *
 */
public class ObservableDragListView extends DragSortListView implements Scrollable {

    /**
     * External listener; it gets each scroll event before this class updates its own offset.
     */
    private AbsListView.OnScrollListener scrollListener;
    /**
     * Registered on the parent class in init, so it sees every scroll event of the list whatever
     * external listener is set.
     */
    private AbsListView.OnScrollListener internalScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // When the switch object is set and the proxy call reports isSupported, the method
            // returns at once and skips all of its work; the same guard opens the methods below.
            if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(view, firstVisibleItem, visibleItemCount, totalItemCount, this, 265411799906331L).isSupported) return;
            if (scrollListener != null) {
                scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            // Runs on every onScroll callback, so scrollY and the height cache follow the list's
            // layout as it moves.
            updateScrollY();
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(view, scrollState);
            }
        }
    };

    /**
     * Receivers of every dispatch method: the single callback is told first, then each list entry
     * in index order.
     */
    private ObservableScrollViewCallbacks scrollCallbacks;
    private List<ObservableScrollViewCallbacks> scrollCallbackList;
    /**
     * Y of the last down event; moves measure dy from this point.
     */
    private float touchStartY = 0;
    /**
     * True from a down seen in onInterceptTouchEvent until up or cancel, and passed as the
     * dragging flag of each scroll change.
     */
    private boolean touchActive;
    /**
     * Set on each down and cleared right after the next scroll change is dispatched, so only one
     * change per gesture is flagged as first.
     */
    private boolean pendingFirstScroll;

    private static final int DIRECTION_TOP = 1;
    private static final int DIRECTION_BOTTOM = 2;
    /**
     * Holds 0, DIRECTION_TOP or DIRECTION_BOTTOM; it is reset on down and after up or cancel.
     */
    private int dragDirection;
    private boolean interceptingTouch;
    private ViewGroup touchInterceptionGroup;

    /**
     * Adapter position of the first visible row at the last offset update, compared with the
     * current one to see which way rows moved.
     */
    private int lastFirstVisiblePos;
    /**
     * Height of the previous first row; -1 until a first row has been measured, and clamped to 0
     * after the first update.
     */
    private int prevFirstChildHeight = -1;
    /**
     * Summed height of the rows that lie above the current first visible row.
     */
    private int accumulatedScrollY;
    /**
     * Last measured height of each row, keyed by adapter position, used for rows that are no
     * longer on screen.
     */
    private SparseIntArray childHeights;
    private int prevScrollY;
    private int scrollY;
    private int scrollState;

    public ObservableDragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Reports the offset as it stands when a finger goes down.
     */
    private void dispatchDownMotionEvent() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 265012367941662L).isSupported) return;
        if (scrollCallbacks != null) {
            scrollCallbacks.onDownMotionEvent(scrollY);
        }
        if (scrollCallbackList != null) {
            for (int i = 0; i < scrollCallbackList.size(); i++) {
                scrollCallbackList.get(i).onDownMotionEvent(scrollY);
            }
        }
    }

    private void dispatchScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(scrollY, firstScroll, dragging, this, 265016662908959L).isSupported) return;
        if (scrollCallbacks != null) {
            scrollCallbacks.onScrollChanged(scrollY, firstScroll, dragging);
        }
        if (scrollCallbackList != null) {
            for (int i = 0; i < scrollCallbackList.size(); i++) {
                scrollCallbackList.get(i).onScrollChanged(scrollY, firstScroll,
                        dragging);
            }
        }
    }

    private void dispatchScrollEdgeEvent(int direction) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(direction, this, 265025252844057L).isSupported) return;
        if (scrollCallbacks != null) {
            scrollCallbacks.onScrollEdgeMotionEvent(direction);
        }
        if (scrollCallbackList != null) {
            for (int i = 0; i < scrollCallbackList.size(); i++) {
                scrollCallbackList.get(i).onScrollEdgeMotionEvent(direction);
            }
        }
    }

    private void dispatchUpOrCancelEvent(int cancelState, MotionEvent ev) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(cancelState, ev, this, 265020957876760L).isSupported) return;
        if (scrollCallbacks != null) {
            scrollCallbacks.onUpOrCancelMotionEvent(cancelState, ev);
        }
        if (scrollCallbackList != null) {
            for (int i = 0; i < scrollCallbackList.size(); i++) {
                scrollCallbackList.get(i).onUpOrCancelMotionEvent(cancelState, ev);
            }
        }
    }

    /**
     * True only when both receivers are null; the touch overrides and updateScrollY then do no
     * tracking at all.
     */
    private boolean isCallbackEmpty() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 265029547811354L);
            if (result.isSupported) return (Boolean) result.result;
        }
        return scrollCallbacks == null && scrollCallbackList == null;
    }

    /**
     * Rebuilds scrollY from the change in first visible position since the last call, using cached
     * heights for rows that scrolled past off screen.
     */
    private void updateScrollY() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 265008072974365L).isSupported) return;
        int sum;
        int i;
        if (isCallbackEmpty()) {
            return;
        }
        // Refreshes the cache for every visible child; an entry is written only when the position
        // is new or its height changed.
        for (int j = 0; j < getChildCount(); j++) {
            int pos = getFirstVisiblePosition() + j;
            if (childHeights.indexOfKey(pos) >= 0 && getChildAt(j).getHeight() == childHeights.get(pos)) {
                continue;
            }
            childHeights.put(pos, getChildAt(j).getHeight());
        }

        // With no children there is nothing to measure.
        if (getChildCount() <= 0) {
            return;
        }

        int firstVisiblePos = getFirstVisiblePosition();
        View firstChildView = getChildAt(0);
        if (firstChildView == null) {
            return;
        }

        // Scrolled down: adds the old first row's height plus every row strictly between the old
        // and new first positions. E.g. last 2, now 5: adds prevFirstChildHeight plus rows 4 and
        // 3, using the current first child's height for any row not cached.
        if (lastFirstVisiblePos < firstVisiblePos) {
            if (firstVisiblePos - lastFirstVisiblePos == 1) {
                sum = 0;
            } else {
                sum = 0;
                for (int k = firstVisiblePos - 1; k > lastFirstVisiblePos; k--) {
                    if (childHeights.indexOfKey(k) > 0) {
                        sum += childHeights.get(k);
                    } else {
                        sum += firstChildView.getHeight();
                    }
                }
            }
            accumulatedScrollY = accumulatedScrollY + prevFirstChildHeight + sum;
            prevFirstChildHeight = firstChildView.getHeight();
        } else if (firstVisiblePos < lastFirstVisiblePos) {
            if (lastFirstVisiblePos - firstVisiblePos == 1) {
                i = 0;
            } else {
                i = 0;
                for (int k = lastFirstVisiblePos - 1; k > firstVisiblePos; k--) {
                    if (childHeights.indexOfKey(k) > 0) {
                        i += childHeights.get(k);
                    } else {
                        i += firstChildView.getHeight();
                    }
                }
            }
            accumulatedScrollY = accumulatedScrollY - (firstChildView.getHeight() + i);
            prevFirstChildHeight = firstChildView.getHeight();
        } else if (firstVisiblePos == 0) {
            prevFirstChildHeight = firstChildView.getHeight();
            accumulatedScrollY = 0;
        }

        // Keeps the -1 start value out of the next downward step.
        if (prevFirstChildHeight < 0) {
            prevFirstChildHeight = 0;
        }

        // Adds the part of the first row hidden above the top (getTop is zero or negative), one
        // divider per row above and the top padding. E.g. accumulated 300, top -40, divider 2,
        // first 3, padding 10 gives 300 + 40 + 6 + 10 = 356.
        scrollY = accumulatedScrollY - firstChildView.getTop() +
                getDividerHeight() * firstVisiblePos +
                getPaddingTop();

        // Stored after scrollY is computed, so the next call measures its change against this
        // layout.
        lastFirstVisiblePos = firstVisiblePos;
        dispatchScrollChanged(scrollY, pendingFirstScroll, touchActive);

        if (pendingFirstScroll) {
            pendingFirstScroll = false;
        }
        // 1 when the offset grew since the last call, 2 when it shrank, 0 when it is unchanged.
        if (prevScrollY < scrollY) {
            scrollState = 1;
        } else if (scrollY < prevScrollY) {
            scrollState = 2;
        } else {
            scrollState = 0;
        }
        prevScrollY = scrollY;
    }

    /**
     * Must run before any scrolling, because updateScrollY writes to the cache created here.
     */
    private void init() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 265003778007068L).isSupported) return;
        childHeights = new SparseIntArray();
        // Calls the parent's setter directly, because this class's override only stores an
        // external listener.
        super.setOnScrollListener(internalScrollListener);
    }

    /**
     * Returns the value from the last update; it changes only on scroll events while a callback
     * holder is set.
     */
    public int getCurrentScrollY() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 264999483039771L);
            if (result.isSupported) return (Integer) result.result;
        }
        return scrollY;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ev, this, 264965123300891L);
            if (result.isSupported) return (Boolean) result.result;
        }
        if (isCallbackEmpty()) {
            return super.onInterceptTouchEvent(ev);
        }

        // A down reaches this method before any child sees it, so the gesture start is recorded
        // even when a child goes on to handle the touch; the event is still passed to the parent.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchActive = true;
                pendingFirstScroll = true;
                touchStartY = ev.getY();
                dragDirection = 0;
                dispatchDownMotionEvent();
                break;
            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(state, this, 264956533366297L).isSupported) return;
        // The cast assumes the state came from this class's onSaveInstanceState; the bookkeeping
        // is restored before the parent gets its own part of the state.
        SavedState savedState = (SavedState) state;
        lastFirstVisiblePos = savedState.firstVisiblePos;
        prevFirstChildHeight = savedState.prevFirstChildHeight;
        accumulatedScrollY = savedState.accumulatedScrollY;
        prevScrollY = savedState.prevScrollY;
        scrollY = savedState.scrollY;
        childHeights = savedState.childHeights;
        super.onRestoreInstanceState(savedState.getSuperState());
    }

    @Override
    public Parcelable onSaveInstanceState() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 264960828333594L);
            if (result.isSupported) return (Parcelable) result.result;
        }
        // Wraps the parent's state so both parts come back together on restore.
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.firstVisiblePos = lastFirstVisiblePos;
        ss.prevFirstChildHeight = prevFirstChildHeight;
        ss.accumulatedScrollY = accumulatedScrollY;
        ss.prevScrollY = prevScrollY;
        ss.scrollY = scrollY;
        // The cache is stored by reference here; its entries are copied out only when the state is
        // written to a parcel.
        ss.childHeights = childHeights;
        return ss;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ev, this, 264969418268188L);
            if (result.isSupported) return (Boolean) result.result;
        }
        if (isCallbackEmpty()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is positive when the finger has moved down since the down event. Moving down
                // tags DIRECTION_BOTTOM and moving up tags DIRECTION_TOP, with no direction while
                // scrollY is 0.
                float dy = ev.getY() - touchStartY;
                if (dy > 0 && scrollY != 0) {
                    dragDirection = DIRECTION_BOTTOM;
                } else if (dy < 0 && scrollY != 0) {
                    dragDirection = DIRECTION_TOP;
                } else {
                    dragDirection = 0;
                }
                // Detecting that the list has reached top.
                if (this.canScrollVertically(-1) == false && scrollY == 0 && dy > 10) {
                    // Fires on each move event while the pull stays past 10 pixels, not once per
                    // gesture.
                    dispatchScrollEdgeEvent(DIRECTION_BOTTOM);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the dragging flag, reports the direction last seen during moves, then
                // clears it for the next gesture.
                touchActive = false;
                interceptingTouch = false;
                dispatchUpOrCancelEvent(dragDirection, ev);
                dragDirection = 0;
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Does not replace the parent's listener: the given listener only gets events through
     * internalScrollListener, and null stops the forwarding.
     */
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(listener, this, 264973713235485L).isSupported) return;
        scrollListener = listener;
    }

    public void setTouchInterceptionViewGroup(ViewGroup viewGroup) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(viewGroup, this, 264990893105177L).isSupported) return;
        touchInterceptionGroup = viewGroup;
    }

    /**
     * Writes five ints in a fixed order, then a count and that many key and value pairs of the
     * height cache; the reading constructor must keep the same order.
     */
    static class SavedState extends BaseSavedState {
        int firstVisiblePos;
        /**
         * Starts at -1 to match the view field's start value before anything is measured.
         */
        int prevFirstChildHeight = -1;
        int accumulatedScrollY;
        int prevScrollY;
        int scrollY;
        SparseIntArray childHeights;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            firstVisiblePos = in.readInt();
            prevFirstChildHeight = in.readInt();
            accumulatedScrollY = in.readInt();
            prevScrollY = in.readInt();
            scrollY = in.readInt();
            childHeights = new SparseIntArray();
            int numOfChildHeights = in.readInt();
            // A count of 0 or less leaves an empty cache.
            if (numOfChildHeights > 0) {
                for (int i = 0; i < numOfChildHeights; ++i) {
                    final int key = in.readInt();
                    final int value = in.readInt();
                    childHeights.put(key, value);
                }
            }
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(out, flags, this, 265046727680542L).isSupported) return;
            super.writeToParcel(out, flags);
            out.writeInt(firstVisiblePos);
            out.writeInt(prevFirstChildHeight);
            out.writeInt(accumulatedScrollY);
            out.writeInt(prevScrollY);
            out.writeInt(scrollY);
            // A null cache is written with a count of 0, so reading it back gives an empty cache,
            // not null.
            int numOfChildHeights = childHeights == null ? 0 : childHeights.size();
            out.writeInt(numOfChildHeights);
            if (numOfChildHeights > 0) {
                for (int i = 0; i < numOfChildHeights; ++i) {
                    final int key = childHeights.keyAt(i);
                    final int value = childHeights.valueAt(i);
                    out.writeInt(key);
                    out.writeInt(value);
                }
            }
        }

        /**
         * Used by the framework to rebuild the state from a parcel through the private reading
         * constructor.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 264904993757725L);
                    if (result.isSupported) return (SavedState) result.result;
                }
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 264909288725022L);
                    if (result.isSupported) return (SavedState[]) result.result;
                }
                return new SavedState[size];
            }
        };
    }
}
