/*
 * Snaps a horizontally scrolling RecyclerView laid out by KGStretchGridLayoutManager: it picks a
 * target child and the pixel distance that brings it to the start edge, with extra rules while the
 * layout manager reports a stretch. A scroll listener, added in attachToRecyclerView, sums
 * horizontal scroll. When scrolling returns to idle, the listener reports to the SnapListener the
 * position last chosen by findSnapView. Flings are clamped and given a minimum speed in onFling,
 * then measured with an OverScroller using a quintic ease-out in calculateScrollDistance. Each
 * method first defers to SwordProxy when SwordSwitches.switches6 is non-null and the proxy reports
 * the call as supported.
 */
package com.zaltatro.common.widget.layoutmanager;

import android.view.View;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Arrays;

public class KGStretchSnapHelper extends LinearSnapHelper implements ITingLinearSnapHelper {
    /**
     * 15 dp converted to pixels; calculateDistanceToStart uses it as the tolerance around the
     * stretch boundary before it pulls the list back to scrollX 0.
     */
    public static final int halfStretchOffset = SystemUtils.dipToPx(15.0f);
    /**
     * Cached per layout manager and rebuilt by getHorizontalHelper when the layout manager
     * changes.
     */
    private OrientationHelper horizontalHelper;

    @Nullable
    private RecyclerView recyclerView;
    /**
     * Adapter position of the view last returned by findSnapView, or -1 when it found none; it is
     * reported to the listener when scrolling reaches idle.
     */
    private int snapPosition;
    /**
     * True while the scroll state is not idle, so onSnapped fires only on a change into idle, not
     * on repeated idle events.
     */
    private boolean isScrolling;
    /**
     * Running sum of every dx seen by onScrolled, so it grows as content moves toward the end and
     * shrinks when scrolling back.
     */
    private int scrollX;
    private SnapListener snapListener;
    private OverScroller overScroller;
    /**
     * Scroll position where the stretch starts; a value of 0 or less turns off the branches in
     * calculateDistanceToStart that use it.
     */
    private int stretchStart;
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, @NonNull int newState) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(recyclerView, newState, this, 543944723561526L).isSupported) {
                return;
            }
            super.onScrollStateChanged(recyclerView, newState);
            // State 0 is RecyclerView.SCROLL_STATE_IDLE; isScrolling still holds the previous
            // state here, so this tests for a change from moving to idle.
            if (newState == 0 && KGStretchSnapHelper.this.snapListener != null && KGStretchSnapHelper.this.isScrolling) {
                KGStretchSnapHelper.this.snapListener.onSnapped(KGStretchSnapHelper.this.snapPosition, KGStretchSnapHelper.this.scrollX);
            }
            // Updated only after the check above, so the next event compares against this state.
            KGStretchSnapHelper.this.isScrolling = newState != 0;
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, @NonNull int dx, @NonNull int dy) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(recyclerView, dx, dy, this, 543949018528823L).isSupported) {
                return;
            }
            super.onScrolled(recyclerView, dx, dy);
            KGStretchSnapHelper.this.scrollX += dx;
        }
    };

    public interface SnapListener {
        void onSnapped(@NonNull int position, @NonNull int scrollX);
    }

    @NonNull
    private OrientationHelper getHorizontalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(layoutManager, this, 543807284606006L);
            if (proxyResult.isSupported) {
                return (OrientationHelper) proxyResult.result;
            }
        }
        OrientationHelper orientationHelper = this.horizontalHelper;
        // A helper bound to another layout manager would measure the wrong children, so it is
        // replaced rather than reused.
        if (orientationHelper == null || orientationHelper.getLayoutManager() != layoutManager) {
            this.horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return this.horizontalHelper;
    }

    /**
     * Returns the horizontal pixels to scroll so that view lines up with the start, or 0 when no
     * RecyclerView is attached. Without a stretch and with no left offset, this is the view's
     * decorated start: a middle item starting at 120 gives 120. With getCurrentX() = 20 the final
     * subtraction makes it 100.
     */
    private int calculateDistanceToStart(View view, KGStretchGridLayoutManager layoutManager, @NonNull OrientationHelper orientationHelper) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(view, layoutManager, orientationHelper, this, 543820169508401L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            return 0;
        }
        int scrollX = layoutManager.getScrollX();
        int scrollY = layoutManager.getCurrentY();
        int leftOffset = layoutManager.getCurrentX();
        int stretchOffset = halfStretchOffset;
        int scrollDirection = layoutManager.getScrollDirection();
        int position = recyclerView.getChildLayoutPosition(view);
        boolean hasLeftOffset = leftOffset > 0;
        boolean isStretched = layoutManager.shouldStretch();
        int distance;
        // Middle items, and any item when there is no left offset, use the raw start; only the
        // first or last item with a left offset gets the padding rule below.
        if ((position != 0 && position != layoutManager.getItemCount() - 1) || !hasLeftOffset) {
            distance = getViewStart(view, orientationHelper);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("KGStretchSnapHelper", "distanceToStart3 distance: " + distance);
            }
        } else {
            // first or last item with a left offset: snap past the start padding once it is more than half out
            distance = getViewStart(view, orientationHelper);
            // Example: with startAfterPadding 40 and a start of 25, 25 >= 20, so the distance
            // becomes 25 - 40 = -15.
            if (distance >= orientationHelper.getStartAfterPadding() / 2) {
                distance -= orientationHelper.getStartAfterPadding();
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("KGStretchSnapHelper", "distanceToStart1 distance: " + distance);
                }
            } else if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("KGStretchSnapHelper", "distanceToStart2 distance: " + distance);
            }
        }
        // The stretch rules apply only while scrollX is below getCurrentY() and the layout manager
        // says to stretch; diff is how far scrollX still is from that value.
        int diff = scrollY - scrollX;
        if (scrollX < scrollY && isStretched) {
            // Direction -1 branch. Example: currentY 200, scrollX 150 gives diff 50. With
            // leftOffset 0 and a 45 px tolerance, 50 > 45, so the list returns to scrollX 0
            // (distance -150). Otherwise it would move forward by diff.
            if (scrollDirection == -1) {
                if (diff > leftOffset + stretchOffset) {
                    if (this.stretchStart > 0 && scrollX >= this.stretchStart) {
                        // Returns early, so the left offset is not subtracted. getOffsetScroll
                        // gives the part of scrollX past stretchStart, made negative to scroll
                        // back by it.
                        return -Math.abs(getOffsetScroll(scrollX));
                    } else {
                        distance = -Math.abs(scrollX);
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack("KGStretchSnapHelper", "distanceToStart6 distance: " + distance + ", halfStretchOffset = " + stretchOffset + ", scrollX = " + scrollX + ", direction = " + scrollDirection);
                        }
                    }
                } else {
                    distance = diff;
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("KGStretchSnapHelper", "distanceToStart7 distance: " + diff + ", halfStretchOffset = " + stretchOffset + ", scrollX = " + scrollX + ", direction = " + scrollDirection);
                    }
                }
            } else if (scrollX <= stretchOffset) {
                distance = -Math.abs(scrollX);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("KGStretchSnapHelper", "distanceToStart5 distance: " + distance + ", halfStretchOffset = " + stretchOffset + ", scrollX = " + scrollX + ", direction = " + scrollDirection);
                }
            } else {
                if (this.stretchStart > 0) {
                    // Within 35 dp past stretchStart, return 0 so the list stays where it is
                    // instead of moving on to the stretch boundary.
                    if (scrollX < this.stretchStart + SystemUtils.dipToPx(35.0f)) {
                        return 0;
                    }
                }
                distance = diff;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("KGStretchSnapHelper", "distanceToStart4 distance: " + diff + ", halfStretchOffset = " + stretchOffset + ", scrollX = " + scrollX + ", direction = " + scrollDirection);
                }
            }
        }
        // Every result that reaches here, including the stretch cases, is shifted back by the left
        // offset.
        if (hasLeftOffset) {
            distance -= leftOffset;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("KGStretchSnapHelper", "distanceToStart6 distance: " + distance + ", mLeftOffset = " + leftOffset);
            }
        }
        return distance;
    }

    @Nullable
    private View findEdgeView(@NonNull KGStretchGridLayoutManager layoutManager, OrientationHelper orientationHelper, boolean toStart) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(layoutManager, orientationHelper, toStart, this, 543841644344886L);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
        }
        int visibleCount = layoutManager.getChildCount();
        if (visibleCount == 0 || isLastItemVisible(layoutManager)) {
            return null;
        }
        int stretchOffset = layoutManager.getCurrentY();
        int scrollX = layoutManager.getScrollX();
        boolean canStretch = layoutManager.shouldStretch();
        // Example: if scrollX 30 is below currentY 100 but stretching is off, the first child is
        // accepted only if its start is within 100 px; otherwise null is returned.
        int distanceToEdge = scrollX < stretchOffset ? stretchOffset : Integer.MAX_VALUE;
        View closestView = null;
        for (int index = 0; index < layoutManager.getChildCount(); index++) {
            View currentView = layoutManager.getChildAt(index);
            int currentViewDistance = Math.abs(getViewStart(currentView, orientationHelper));
            int adapterPos = currentView == null ? -1 : layoutManager.getPosition(currentView);
            int edgeViewPos = closestView == null ? -1 : layoutManager.getPosition(closestView);
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebug("KGStretchSnapHelper: findEdgeView , currentViewDistance = " + currentViewDistance + ", distanceToEdge = " + distanceToEdge + ", stretchOffset = " + stretchOffset + ", scrollX = " + scrollX + ", index = " + index + ", adapterPos = " + adapterPos + ", edgeViewPos = " + edgeViewPos + ", canStretch = " + canStretch);
            }
            // Because this test does not depend on the index, a stretch below currentY always
            // returns the child at index 0.
            if (scrollX < stretchOffset && canStretch) {
                return currentView;
            }
            // Distances have started to grow again, so the previous child was the closest one.
            if (currentViewDistance > distanceToEdge) {
                return closestView;
            }
            distanceToEdge = currentViewDistance;
            closestView = currentView;
        }
        return closestView;
    }

    private int getViewStart(View view, OrientationHelper orientationHelper) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(view, orientationHelper, this, 543833054410292L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return orientationHelper.getDecoratedStart(view);
    }

    /**
     * Example: with stretchStart 250, scrollX 300 gives 50 and scrollX 200 gives 0, never a
     * negative value.
     */
    private int getOffsetScroll(@IntRange(from = -2147483648L, to = 2147483647L) int scrollX) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(scrollX, this, 543828759442995L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        int offset = scrollX - this.stretchStart;
        return offset < 0 ? 0 : offset;
    }

    /**
     * Compares with getItemCount() - 1, so with an empty adapter it checks against -1.
     */
    private boolean isLastItemVisible(@NonNull KGStretchGridLayoutManager layoutManager) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(layoutManager, this, 543837349377589L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1;
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(recyclerView, this, 543768629899829L).isSupported) {
            if (recyclerView != this.recyclerView) {
                removeScrollListener();
                this.recyclerView = recyclerView;
                addScrollListener();
                if (this.recyclerView != null) {
                    this.overScroller = new OverScroller(this.recyclerView.getContext(), new Interpolator() {
                        // quintic ease-out
                        @Override
                        public float getInterpolation(float t) {
                            if (SwordSwitches.switches6 != null) {
                                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(t, this, 543953313496624L);
                                if (proxyResult.isSupported) {
                                    return ((Float) proxyResult.result).floatValue();
                                }
                            }
                            // Quintic ease-out: t = 0 gives 0, t = 1 gives 1, and t = 0.5 gives 1
                            // - 0.03125 = 0.96875, so most of the motion happens early.
                            return ((t - 1.0f) * (t - 1.0f) * (t - 1.0f) * (t - 1.0f) * (t - 1.0f)) + 1.0f;
                        }
                    });
                    // A larger friction value makes the OverScroller slow flings sooner, which
                    // shortens the distances that calculateScrollDistance returns.
                    this.overScroller.setFriction(0.13f);
                }
            }
            super.attachToRecyclerView(recyclerView);
        }
    }

    @Override
    @NonNull
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(layoutManager, targetView, this, 543811579573303L);
            if (proxyResult.isSupported) {
                return (int[]) proxyResult.result;
            }
        }
        int[] out = new int[2];
        if (!(layoutManager instanceof KGStretchGridLayoutManager)) {
            return out;
        }
        KGStretchGridLayoutManager stretchLayoutManager = (KGStretchGridLayoutManager) layoutManager;
        if (stretchLayoutManager.canScrollHorizontally()) {
            out[0] = calculateDistanceToStart(targetView, stretchLayoutManager, getHorizontalHelper(stretchLayoutManager));
        }
        return out;
    }

    @Override
    public int[] calculateScrollDistance(@IntRange(from = -2147483648L, to = 2147483647L) int velocityX, @IntRange(from = -2147483648L, to = 2147483647L) int velocityY) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(velocityX, velocityY, this, 543772924867126L);
            if (proxyResult.isSupported) {
                return (int[]) proxyResult.result;
            }
        }
        int[] outDist = new int[2];
        if (this.overScroller != null) {
            KGStretchGridLayoutManager layoutManager = getStretchLayoutManager();
            boolean stretchUnder100 = layoutManager != null && layoutManager.getStretchFraction() < 1.0f;
            this.overScroller.fling(0, 0, velocityX, velocityY, Integer.MIN_VALUE, stretchUnder100 ? SystemUtils.dipToPx(180.0f) : Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
            outDist[0] = this.overScroller.getFinalX();
            outDist[1] = this.overScroller.getFinalY();
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebug("KGStretchSnapHelper: calculateScrollDistance, outDist = " + Arrays.toString(outDist));
            }
            // keep the horizontal distance in the direction of the fling velocity
            int direction = velocityX < 0 ? -1 : 1;
            int xDirection = outDist[0] >= 0 ? 1 : -1;
            if (direction != xDirection) {
                outDist[0] = Math.abs(outDist[0]) * direction;
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebug("KGStretchSnapHelper: calculateScrollDistance fix direction, outDist = " + Arrays.toString(outDist) + ", vDirection = " + direction + ", xDirection = " + xDirection);
                }
            }
        }
        return outDist;
    }

    @Override
    @Nullable
    public RecyclerView.SmoothScroller createScroller(RecyclerView.LayoutManager layoutManager) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(layoutManager, this, 543794399704115L);
            if (proxyResult.isSupported) {
                return (RecyclerView.SmoothScroller) proxyResult.result;
            }
        }
        return new KGStretchScroller(this.recyclerView.getContext(), this);
    }

    @Override
    @Nullable
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(layoutManager, this, 543815874541104L);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
        }
        if (!(layoutManager instanceof KGStretchGridLayoutManager) || this.recyclerView == null) {
            return null;
        }
        KGStretchGridLayoutManager stretchLayoutManager = (KGStretchGridLayoutManager) layoutManager;
        OrientationHelper horizontalHelper = getHorizontalHelper(stretchLayoutManager);
        View snapView = findEdgeView(stretchLayoutManager, horizontalHelper, true);
        this.snapPosition = snapView != null ? this.recyclerView.getChildAdapterPosition(snapView) : -1;
        return snapView;
    }

    /**
     * Paired with addScrollListener; attachToRecyclerView removes the listener from the old
     * RecyclerView before replacing the field.
     */
    public void removeScrollListener() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 543777219834423L).isSupported) {
            if (this.recyclerView != null) {
                this.recyclerView.removeOnScrollListener(this.scrollListener);
            }
        }
    }

    /**
     * Returns null when nothing is attached or the layout manager is of another type;
     * calculateScrollDistance then does not cap the fling.
     */
    public KGStretchGridLayoutManager getStretchLayoutManager() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 543790104736818L);
            if (proxyResult.isSupported) {
                return (KGStretchGridLayoutManager) proxyResult.result;
            }
        }
        if (this.recyclerView == null || !(this.recyclerView.getLayoutManager() instanceof KGStretchGridLayoutManager)) {
            return null;
        }
        return (KGStretchGridLayoutManager) this.recyclerView.getLayoutManager();
    }

    public void addScrollListener() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 543781514802224L).isSupported) {
            if (this.recyclerView != null) {
                this.recyclerView.addOnScrollListener(this.scrollListener);
            }
        }
    }

    /**
     * Clamps both velocities to plus or minus the RecyclerView maximum, then raises any horizontal
     * speed below the minimum (never less than 400) to that minimum before passing to
     * LinearSnapHelper. Example with a minimum of 400: 150 becomes 400, and 0 becomes -400 because
     * only positive values keep their sign. Returns false when nothing is attached.
     */
    @Override
    public boolean onFling(@IntRange(from = -2147483648L, to = 2147483647L) int velocityX, @IntRange(from = -2147483648L, to = 2147483647L) int velocityY) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(velocityX, velocityY, this, 543798694671412L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (this.recyclerView == null) {
            return false;
        }
        int MAX_FLING_VELOCITY = this.recyclerView.getMaxFlingVelocity();
        int mMinFlingVelocity = Math.max(this.recyclerView.getMinFlingVelocity(), 400);
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebug("KGStretchSnapHelper: onFling, velocityX = " + velocityX + ", velocityY = " + velocityY + ", mMaxFlingVelocity = " + MAX_FLING_VELOCITY + ", mMinFlingVelocity = " + mMinFlingVelocity + ", mRecyclerView.getMinFlingVelocity() = " + this.recyclerView.getMinFlingVelocity() + ", MIN_FLING_VELOCITY = 400");
        }
        velocityX = Math.max(-MAX_FLING_VELOCITY, Math.min(velocityX, MAX_FLING_VELOCITY));
        velocityY = Math.max(-MAX_FLING_VELOCITY, Math.min(velocityY, MAX_FLING_VELOCITY));
        if (Math.abs(velocityX) < mMinFlingVelocity) {
            velocityX = velocityX > 0 ? mMinFlingVelocity : -mMinFlingVelocity;
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebug("KGStretchSnapHelper: onFling fix min velocityX, velocityX = " + velocityX + ", mMinFlingVelocity = " + mMinFlingVelocity);
            }
        }
        boolean flingRes = super.onFling(velocityX, velocityY);
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebug("KGStretchSnapHelper: onFling, flingRes = " + flingRes);
        }
        return flingRes;
    }
}
