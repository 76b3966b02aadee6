/*
 * A horizontal GridLayoutManager that widens and narrows item views as the list scrolls, giving an
 * accordion effect. Each horizontal scroll amount that RecyclerView consumes is added to a running
 * scrollX. That total is turned into a 0–1 fraction against the stretch range, which is
 * getCurrentY minus getCurrentX, both read from the stretch listener. The fraction is applied to
 * every attached child: IStretchItemView children get a width interpolated between their minimum
 * and maximum, and IStretchAutoView children have their reported width tracked per position so
 * scrollX can be pulled back when it changes. Views being added get the stored fraction before
 * they are attached, while clearing the data or recycling all views resets the counters and sets a
 * flag that the next onLayoutChildren consumes after the parent layout. On tablets and fold
 * screens the fraction is fixed at 1 and scrolling skips the stretch logic.
 */
package com.zaltatro.common.widget.layoutmanager;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.android.app.player.utils.ScreenLayoutHelper;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 描述：在RecyclerView里面用来实现手风琴效果的自定义LayoutManager
 * 允许RecyclerView里面某个Item可以依赖RecyclerView的滚动渐变地改变其宽度
 */

public class KGStretchGridLayoutManager extends GridLayoutManager implements OnGetStretchOffsetListener {

    /**
     * Static, so turning it off stops scroll-driven stretching for every instance at once; it is
     * checked in scrollHorizontallyBy before handleScrollDx is posted.
     */
    public static boolean sAnimateScroll = true;
    /**
     * Signed sum of the pixels consumed by scrollHorizontallyBy; only resetScrollState clears it.
     */
    private int scrollOffset = 0;//滚动的总偏移量


    /**
     * Clamped at 0 in handleScrollDx and possibly reduced by stretchAutoView; it has no upper
     * bound, because calculateScrollFraction clamps the fraction at 1 instead.
     */
    private int scrollX = 0;//类似于RecyclerView的getScrollX()
    /**
     * Keyed by layout position; the value is the last width an IStretchAutoView reported, used to
     * detect a change on the next pass.
     */
    private SparseArray<Integer> positionOffsets = new SparseArray<>();

    /**
     * Last computed fraction, reused by prepareLayoutParams for views added later and as the
     * reference for the 0.01 comparison.
     */
    private float fraction = 0f;//扩大的比例

    /**
     * While this is null, getCurrentX and getCurrentY both return 0, so the stretch range is 0 and
     * shouldStretch is false.
     */
    private OnGetStretchOffsetListener stretchListener;

    /**
     * Only updated when one scroll step exceeds 10 px, so small moves keep the previous value.
     */
    private int scrollDirection = 0;//0 代表没有，1代表向左，-1代表向右

    /**
     * Set by resetScrollState and consumed by applyPendingReset at the end of the next
     * onLayoutChildren.
     */
    private boolean pendingReset = false;

    public KGStretchGridLayoutManager(Context context, int spanCount) {
        // HORIZONTAL with reverseLayout false: spanCount is the number of rows, and items run from
        // left to right.
        super(context, spanCount, HORIZONTAL, false);

        // On tablets and fold screens, views start fully stretched to their maximum width.
        if (isFixedFraction()) {

            fraction = 1f;
        }
    }

    /**
     * 通过这个方法，根据RecyclerView的滚动距离来计算Item展开/收缩的比例
     *
     * @param scrollPx：RecyclerView的滚动距离
     * @param range：滚动距离的最大值
     * @return 返回展开/收缩的比例，为正数，默认返回0，固定比例时默认返回1
     * 如果返回结果等于1，代表该Item是全展开
     * 如果返回结果等于0，代表该Item是全收缩，只有最小宽度
     */
    private float calculateScrollFraction(@NonNull int scrollPx, @NonNull int range) {

        // When the switch table is loaded and the proxy supports this call, the proxied result
        // replaces the body; the same guard opens the other methods of this class.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(scrollPx, range, this, 544064982647858L);
            if (proxy.isSupported) {
                return ((Float) proxy.result).floatValue();
            }
        }

        // This default is returned when range is 0 or less, and the stored fraction is then left
        // untouched.
        float fraction = isFixedFraction() ? 1f : 0f;

        if (range > 0) {
            // Example: scrollX 150 with range 300 gives 0.5; scrollX 450 gives 1.5, which the next
            // check clamps to 1.
            fraction = 1.0f * Math.abs(scrollPx) / range;
            if (fraction > 1f) {
                fraction = 1f;
            } else if (fraction < 0f) {
                fraction = 0f;
            } else if (Math.abs(this.fraction - fraction) <= 0.01f) {
                //与上一次的分数相差不超过0.01时，沿用上一次的分数
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebug("KGStretchGridLayoutManager: calculateScrollFraction, mFraction = " + this.fraction +
                            ", fraction = " + fraction + ", delta = " + Math.abs(this.fraction - fraction) + ", MIN_LIMIT_FRACTION = " + 0.01f);
                }

                // Example: stored 0.50, new 0.505, difference 0.005, so 0.50 is kept and views are
                // not resized for the tiny change; values clamped down from above 1 skip this
                // check.
                fraction = this.fraction;
            }
            // Stored so prepareLayoutParams and the next comparison work from the same value.
            this.fraction = fraction;
        }

        return fraction;
    }

    private String getScrollStateName(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int state) {

        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(state, this, 544022032974384L);
            if (proxy.isSupported) {
                return ((String) proxy.result);
            }
        }

        // Any state other than the three listed gets this empty name.
        String name = "";
        switch (state) {

            case RecyclerView.SCROLL_STATE_IDLE:
                name = "IDLE";
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                name = "DRAGGING";
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                name = "SETTLING";
                break;
        }

        return name;
    }

    /**
     * 当RecyclerView本身的滚动距离发生变化时，就需要去改变Item的展开或者收缩的比例
     *
     * @param dx 滚动的距离
     */
    private void handleScrollDx(@NonNull int dx) {

        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(dx, this, 544026327941681L).isSupported) {
            return;
        }

        // A step that consumed nothing, such as one at a list edge, leaves scrollX and the widths
        // alone.
        if (dx == 0) {
            return;
        }

        scrollX += dx;
        // Clamping at 0 means scrolling back past the start does not build up a negative total
        // that later scrolls would have to undo.
        if (scrollX < 0) {
            scrollX = 0;
        }

        //总共有多少宽度可以扩大
        int maxStretchOffset = getMaxStretchOffset();
        // A range of 0 or less means there is no listener or no room to grow, so widths are left
        // as they are.
        if (maxStretchOffset > 0) {

            //计算展开/收缩的比例
            float fraction = calculateScrollFraction(scrollX, maxStretchOffset);

            //应用展开/收缩的比例
            applyStretchFraction(fraction);

            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebug("KGStretchGridLayoutManager: handleScrollDx mScrollX = " + scrollX + ", dx = " + dx + ", fraction = " + fraction + ", maxStretchOffset = " + maxStretchOffset);
            }

        }
    }

    /**
     * 对布局中的每一个View应用扩大比例
     *
     * @param fraction：扩大比例
     */
    private void applyStretchFraction(@NonNull float fraction) {

        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(fraction, this, 544069277615155L).isSupported) {
            return;
        }

        // Only attached children are touched; views off screen keep their old params until
        // prepareLayoutParams runs as they are added again.
        for (int i = 0; i < getChildCount(); ++i) {
            View item = getChildAt(i);

            // The width is set first, then the auto-view check runs, which may lower scrollX
            // before the next handleScrollDx call.
            stretchView(item, fraction);
            stretchAutoView(item);
        }
    }

    /**
     * 展开/收缩子View的事件
     *
     * @param view：需要展开/收缩的View
     */
    private void stretchAutoView(View view) {

        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(view, this, 544073572582452L).isSupported) {
            return;
        }

        if (view instanceof IStretchAutoView) {

            //当前需要展开/收缩的View的位置
            IStretchAutoView expandView = (IStretchAutoView) view;
            // The layout position from getPosition is the key into positionOffsets.
            int pos = getPosition(view);

            //可以展开的最大宽度
            int maxWidth = expandView.getMaxWidth();
            //可以展开的最小宽度
            int minWidth = expandView.getMinWidth();
            //操作项指定的展开宽度
            int expandOffset = expandView.getCurrentWidth();


            //总共有多少宽度可以扩大
            int maxStretchOffset = getMaxStretchOffset();

            //上一次的展开宽度
            Integer lastExtra = positionOffsets.get(pos);

            // lastExtra is an Integer and expandOffset an int, so this comparison unboxes and
            // compares values rather than references.
            if (lastExtra == null) {
                //没有该项没有展开过
                positionOffsets.put(pos, expandOffset);
            } else if (lastExtra != expandOffset) {

                //之前展开过并且本次发生了变化
                positionOffsets.put(pos, expandOffset);

                //取本次和上次展开宽度中较大的值
                int deltaX = Math.max(lastExtra, expandOffset);

                //如果发生改变。当前手风琴整体左移
                if (scrollX > deltaX && scrollX > 0) {
                    // Example: lastExtra 40, expandOffset 60, scrollX 200 gives deltaX 60, so
                    // scrollX becomes 140 and the next fraction is computed from the smaller
                    // total; when scrollX is 60 or less, nothing is subtracted, but the new width
                    // has still been recorded.
                    scrollX -= deltaX;
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebug("KGStretchGridLayoutManager: onStretchAutoView, " +
                                "maxWidth = " + maxWidth + ", minWidth = " + minWidth + ", expandOffset = " +
                                expandOffset + ", lastExtra = " + lastExtra + ", deltaX = " + deltaX + ", maxStretchOffset = " +
                                maxStretchOffset + ", mScrollX = " + scrollX);
                    }
                }
            }
        }
    }

    /**
     * 展开/收缩指定的View
     *
     * @param view     需要展开/收缩的View
     * @param fraction 扩大比例,0-1，0代表最小宽度，1代表最大宽度
     */
    private void stretchView(View view, @NonNull float fraction) {

        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(view, fraction, this, 544077867549749L).isSupported) {
            return;
        }

        if (view instanceof IStretchItemView) {

            IStretchItemView expandView = (IStretchItemView) view;

            // The cast relies on children carrying GridLayoutManager.LayoutParams, which this
            // manager generates for its views.
            LayoutParams params = (LayoutParams) view.getLayoutParams();

            int pos = params.getViewAdapterPosition();
            int minWidth = expandView.getMinWidth();
            int maxWidth = expandView.getMaxWidth();

            // Views with no minimum width, or with no room between minimum and maximum, are left
            // untouched.
            if (minWidth > 0 && maxWidth > minWidth) {

                //根据比例计算当前View的宽度
                int transX = (int) (minWidth + (maxWidth - minWidth) * fraction);
                // Example: min 100, max 300, fraction 0.5 gives 100 + 200 × 0.5 = 200; the two
                // clamps keep the width in range whatever fraction is passed.
                transX = Math.max(transX, minWidth);
                transX = Math.min(transX, maxWidth);

                // Skipping an unchanged width avoids setLayoutParams, which would request another
                // layout, and the ratio is only pushed when the width changes.
                if (params.width == transX) {
                    //View的宽度没有发生变化
                } else {
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebug("KGStretchGridLayoutManager: onStretchView " + "transX = " + transX + ",params.width = " + params.width + ", fraction = " + fraction + ", minWidth = " + minWidth + ", maxWidth = " + maxWidth + ", adapterPosition = " + pos);
                    }
                    params.width = transX;
                    view.setLayoutParams(params);
                    // The ratio is handed to the view after its new width is set, so the view can
                    // adjust its own content.
                    expandView.setStretchRatio(fraction);
                }
            }
        }
    }

    /**
     * 重新调整LayoutParams的宽度
     */
    private void prepareLayoutParams(View view) {

        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(view, this, 544082162517046L).isSupported) {
            return;
        }

        // Nothing is adjusted unless there is a stretch range and at least three items.
        if (view != null && shouldStretch()) {
            LayoutParams params = (LayoutParams) view.getLayoutParams();

            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebug("KGStretchGridLayoutManager: preparedLayoutParam width = " + params.width + ",adapterPos = " + params.getViewAdapterPosition() + ", mFraction = " + fraction);
            }

            // Uses the stored fraction, so a view that enters the screen mid-scroll matches the
            // width of the views already stretched.
            stretchView(view, fraction);
        }
    }

    /**
     * 重置所有的View状态
     */
    private void resetStretch(@NonNull float fraction) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(fraction, this, 544009148071989L).isSupported) {
            return;
        }

        // Only the ratio of each IStretchItemView is set here; widths change on the next
        // stretchView call.
        for (int i = 0; i < getChildCount(); ++i) {
            View view = getChildAt(i);

            if (view instanceof IStretchItemView) {
                IStretchItemView expandView = (IStretchItemView) view;

                LayoutParams params = (LayoutParams) view.getLayoutParams();

                int pos = params.getViewAdapterPosition();
                int minWidth = expandView.getMinWidth();
                int maxWidth = expandView.getMaxWidth();

                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebug("KGStretchGridLayoutManager: " +
                            "resetStretch " + ",params.width = " + params.width + ", fraction = " +
                            fraction + ", minWidth = " + minWidth + ", maxWidth = " + maxWidth + ", adapterPosition = " + pos);
                }

                expandView.setStretchRatio(fraction);
            }

            // Runs for every child, so auto views record their current width into the map that
            // resetScrollState just cleared.
            stretchAutoView(view);
        }

    }

    @Override
    public void addDisappearingView(View child, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int index) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(child, index, this, 544017738006583L).isSupported) {
            return;
        }

        // Done before super, so the view is attached with its stretched width already in its
        // params.
        prepareLayoutParams(child);
        super.addDisappearingView(child, index);
    }

    @Override
    public void addView(View child, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int index) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(child, index, this, 544013443039286L).isSupported) {
            return;
        }

        // Same order as addDisappearingView: widths are fixed before the view joins the layout.
        prepareLayoutParams(child);
        super.addView(child, index);
    }

    @Override
    public int getCurrentX() {

        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 544047802778166L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }

        // This class implements the listener itself, but it forwards to the stored listener and
        // does not answer on its own.
        OnGetStretchOffsetListener listener = getStretchListener();

        return listener == null ? 0 : listener.getCurrentX();
    }

    @Override
    public boolean canScrollHorizontally() {

        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 543983378267703L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        return super.canScrollHorizontally();
    }

    @Override
    public int getCurrentY() {

        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 544043507810869L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }

        OnGetStretchOffsetListener listener = getStretchListener();
        return listener == null ? 0 : listener.getCurrentY();
    }

    public boolean shouldStretch() {

        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 544030622908978L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }

        int offset = getMaxStretchOffset();
        int count = getItemCount();
        // Both conditions must hold: there must be room to grow and at least three items.
        return offset > 0 && count >= 3;//数量不小于3才可以做处理， Item数量过少的时候，不做拉伸
    }

    public int getMaxStretchOffset() {

        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 544039212843572L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        // Example: the listener reports X 200 and Y 500, so 300 px of scroll drives a view from
        // minimum to full width.
        return getCurrentY() - getCurrentX();
    }

    public OnGetStretchOffsetListener getStretchListener() {

        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 543961903431218L);
            if (proxy.isSupported) {
                return (OnGetStretchOffsetListener) proxy.result;
            }
        }
        return stretchListener;
    }

    public int getScrollDirection() {

        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 544060687680561L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        return scrollDirection;
    }

    public int getScrollX() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 544056392713264L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        return scrollX;
    }

    /**
     * 获取当前拉伸的比例
     */
    public float getStretchFraction() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 543957608463921L);
            if (proxy.isSupported) {
                return ((Float) proxy.result).floatValue();
            }
        }

        return fraction;
    }

    public boolean isFixedFraction() {

        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 544034917876275L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        // Either condition fixes the fraction at 1 and makes scrollHorizontallyBy skip the stretch
        // logic.
        return ScreenLayoutHelper.isTabletDevice() || SystemUtils.isFoldScreen();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(recycler, state, this, 543987673235504L).isSupported) {
            return;
        }

        if (!state.isPreLayout()) {

            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebug("KGStretchGridLayoutManager: onLayoutChildren handleStretch mFraction = " + fraction);
            }

        }

        // An empty adapter resets the counters and sets pendingReset, which is applied once super
        // has laid out.
        if (getItemCount() == 0) {
            //数据为空，需要重置滚动状态
            resetScrollState();
        }

        super.onLayoutChildren(recycler, state);

        // Called after super, so resetStretch works on the children of the new layout.
        applyPendingReset();
    }

    @Override
    public void onScrollStateChanged(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int state) {

        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(state, this, 543979083300406L).isSupported) {
            return;
        }

        // Beyond the call to super, the state change is only logged.
        super.onScrollStateChanged(state);

        if (DebugLog.getReportLogEnabled()) {
            //RecyclerView的滚动状态发生了改变
            DebugLog.logDebug("KGStretchGridLayoutManager: onScrollStateChanged state = " + getScrollStateName(state));
        }

    }

    /**
     * 重置滚动状态
     */
    public void resetScrollState() {

        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 543996263170098L).isSupported) {
            return;
        }

        // All stretch counters go back to their start values; on fixed-fraction devices the
        // fraction starts again at 1.
        scrollX = 0;
        scrollOffset = 0;
        fraction = 0;
        if (isFixedFraction()) {
            fraction = 1f;
        }
        // Cleared so stretchAutoView treats every position as new and records it without adjusting
        // scrollX.
        positionOffsets.clear();

        // Child views are not touched here; applyPendingReset handles them after the next layout.
        pendingReset = true;

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebug("KGStretchGridLayoutManager: resetScrollState, mScrollX = " + scrollX + ", mFraction = " + fraction);
        }
    }

    @Override
    public void removeAndRecycleAllViews(@NonNull RecyclerView.Recycler recycler) {

        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(recycler, this, 544000558137395L).isSupported) {
            return;
        }

        super.removeAndRecycleAllViews(recycler);
        // Runs after super, so the views are already gone and the pending reset reaches whatever
        // the next layout attaches.
        resetScrollState();

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebug("KGStretchGridLayoutManager: removeAndRecycleAllViews");
        }
    }

    @Override
    public int scrollHorizontallyBy(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) final int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {


        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy3Arg(dx, recycler, state, this, 543974788333109L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }

        // Fixed-fraction devices scroll plainly: scrollX, scrollOffset and scrollDirection are not
        // updated.
        if (isFixedFraction()) {
            return super.scrollHorizontallyBy(dx, recycler, state);
        }

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebug("KGStretchGridLayoutManager: scrollHorizontallyBy getWidth = " + getWidth());
        }


        // Example: dx 25 sets 1, dx -25 sets -1, and dx -4 leaves the previous value.
        if (Math.abs(dx) > 10) {
            scrollDirection = dx > 0 ? 1 : -1;
        }
        //默认滚动
        //dx 代表的是滑动的距离，值大于0和小于0是方向不同而已

        final int consumed = super.scrollHorizontallyBy(dx, recycler, state);
        //累计总的滚动偏移
        scrollOffset += consumed;
        //在滚动的时候去展开/收缩Item
        if (shouldStretch() && sAnimateScroll) {
            // Posted to the next animation frame, so widths change after this scroll pass finishes
            // rather than during it; consumed is used instead of dx, so scroll the list did not
            // take at an edge does not move scrollX.
            postOnAnimation(new Runnable() {
                @Override
                public void run() {
                    //根据本次滚动的距离去展开/收缩Item
                    handleScrollDx(consumed);
                }
            });

        }

        return consumed;
    }

    @Override
    public void scrollToPosition(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int position) {

        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(position, this, 543991968202801L).isSupported) {
            return;
        }

        super.scrollToPosition(position);
        // The view found here is only used in the log line.
        View view = findViewByPosition(position);

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebug("KGStretchGridLayoutManager: scrollToPosition pos = " + position + ", view = " + view);
        }
    }


    public void applyPendingReset() {


        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 544004853104692L).isSupported) {
            return;
        }

        // The flag is cleared first, so each resetScrollState leads to a single resetStretch.
        if (pendingReset) {
            pendingReset = false;
            // Pushes ratio 0 to the item views; the stored fraction and the layout widths are not
            // changed by this call.
            resetStretch(0f);
        }
    }
}
