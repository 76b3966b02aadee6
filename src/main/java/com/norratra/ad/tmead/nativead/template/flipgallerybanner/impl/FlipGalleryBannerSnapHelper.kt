/*
 * Snaps a horizontal banner gallery so that a fling moves by at most one card, and drives the flip
 * rotation of the visible cards. SnapHelper's fling handling asks findTargetSnapPosition for a
 * target, which starts from the card findSnapView picks. It then runs the scroller from
 * createSnapScroller, which asks calculateDistanceToFinalSnap how far to move that card's start to
 * the padded start. A scroll listener added on attach rotates qualifying visible cards while
 * scrolling whenever pendingPosition is set. When the list goes idle it settles each qualifying
 * card to 0 or -180 degrees and invokes the optional callback.
 */
package com.norratra.ad.tmead.nativead.template.flipgallerybanner.impl

import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.network.AdDialogLogger

/**
 * Custom SnapHelper for FlipGalleryBanner that snaps at most one card per fling
 * and updates the flip rotation of the visible cards during scroll and snap.
 */
internal class FlipGalleryBannerSnapHelper(
    private val onSnapCallback: (() -> Unit)? = null
) : SnapHelper() {

    /**
     * Built lazily for a horizontal layout by whichever override first needs it, then reused by
     * all of them.
     */
    private var orientationHelper: OrientationHelper? = null
    /**
     * Kept from attachToRecyclerView because the snap scroller needs its context, and
     * onTargetFound needs its layout manager.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Subtracted from each card's left edge in calculateFlipRotation; at 0, a card's rotation
     * depends on its left edge alone.
     */
    var scrollOffset = 0  // Scroll offset used for the flip rotation calculation
    /**
     * While this is NO_POSITION, scroll events leave rotations alone and only the idle settle
     * runs.
     */
    var pendingPosition = RecyclerView.NO_POSITION

    override fun attachToRecyclerView(recyclerViewParam: RecyclerView?) {
        recyclerView = recyclerViewParam
        super.attachToRecyclerView(recyclerViewParam)

        // Add scroll listener to trigger flip updates
        recyclerViewParam?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                super.onScrollStateChanged(rv, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        CoreLog.i(TAG, "onScrollStateChanged: DRAGGING")
                    }
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        CoreLog.i(TAG, "onScrollStateChanged: SETTLING - entering fling mode")
                    }
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        CoreLog.i(TAG, "onScrollStateChanged: IDLE")
                        // When scrolling stops, settle the visible cards to their current flip state
                        flipVisibleCards(rv)
                    }
                }
            }

            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(rv, dx, dy)
                // Update flip animation based on scroll position
                updateFlipOnScroll(rv)
            }
        })
    }

    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View
    ): IntArray {
        val out = IntArray(2)
        // Only the x distance is filled, so in a vertical layout both entries stay 0 and no snap
        // movement happens.
        if (layoutManager.canScrollHorizontally()) {
            val helper = orientationHelper
                ?: OrientationHelper.createHorizontalHelper(layoutManager).also { orientationHelper = it }
            val viewStart = helper.getDecoratedStart(targetView)
            val containerStart = helper.startAfterPadding
            // Example: decorated start 140 and padding 20 give 120, scrolling the card left until
            // its start meets the padded start; a card starting left of the padding gives a
            // negative value.
            out[0] = viewStart - containerStart
        } else {
            out[0] = 0
        }
        return out
    }

    /**
     * 配置 LinearSmoothScroller 的动画参数：
     * 1. calculateSpeedPerPixel - 滚动速度（毫秒/像素），值越大动画越慢
     * 2. calculateTimeForDeceleration - 减速时间（毫秒）
     * 3. mDecelerateInterpolator - 使用的插值器
     */
    override fun createSnapScroller(layoutManager: RecyclerView.LayoutManager): LinearSmoothScroller? {
        // Without scroll vectors no snap scroller is built.
        if (layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider) {
            return null
        }

        return object : LinearSmoothScroller(recyclerView?.context) {
            // 动画速度：返回值越大，滚动动画越慢（单位：毫秒/像素）
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // At 480 dpi this is about 0.21 ms per pixel.
                return 100f / displayMetrics.densityDpi
            }

            override fun onTargetFound(
                targetView: View,
                state: RecyclerView.State,
                action: Action
            ) {
                val recyclerView = this@FlipGalleryBannerSnapHelper.recyclerView ?: return
                val lm = recyclerView.layoutManager ?: return
                // The distance is recomputed with this helper's own rule, so the scroll ends with
                // the card start aligned to the padding instead of where the default scroller
                // would stop.
                val snapDistance = calculateDistanceToFinalSnap(lm, targetView)
                val dx = snapDistance[0]
                val dy = snapDistance[1]
                // 减速时间：dx/dy 越大，减速时间越长（单位：毫秒）
                val time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)))
                // A zero distance gives zero time, so an already aligned card leaves the action
                // unchanged.
                if (time > 0) {
                    // 使用 mDecelerateInterpolator 实现减速效果
                    action.update(dx, dy, time, mDecelerateInterpolator)
                }
            }
        }
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        val helper = orientationHelper
            ?: OrientationHelper.createHorizontalHelper(layoutManager).also { orientationHelper = it }

        // Layout managers other than LinearLayoutManager never get a snap view.
        if (layoutManager is LinearLayoutManager) {
            val firstVisible = layoutManager.findFirstVisibleItemPosition()
            val lastCompletelyVisible = layoutManager.findLastCompletelyVisibleItemPosition()
            val itemCount = layoutManager.itemCount

            // No snap view once the last item is completely visible
            if (firstVisible != RecyclerView.NO_POSITION &&
                lastCompletelyVisible != itemCount - 1
            ) {
                val firstView = layoutManager.findViewByPosition(firstVisible)
                if (firstView != null) {
                    // The start padding counts for only two thirds, in integer math. Example:
                    // padding 60 counts as 40, so a 300 px card ending at 200 gives 160, which is
                    // at least 150, and that card is kept. If it ended at 180, the result would be
                    // 140 and the next card would be chosen.
                    val visibleLeft = helper.getDecoratedEnd(firstView) - helper.startAfterPadding * 2 / 3
                    if (visibleLeft >= helper.getDecoratedMeasurement(firstView) / 2 && visibleLeft > 0) {
                        return firstView
                    }
                    // The next card may not be laid out, in which case this returns null and no
                    // snap happens.
                    return layoutManager.findViewByPosition(firstVisible + 1)
                }
            }
        }
        return null
    }

    override fun findTargetSnapPosition(
        layoutManager: RecyclerView.LayoutManager,
        velocityX: Int,
        velocityY: Int
    ): Int {
        if (layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider) {
            return RecyclerView.NO_POSITION
        }

        val itemCount = layoutManager.itemCount
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION
        }

        // The jump is counted from the card findSnapView picks, so once the last item is fully
        // visible flings are not snapped.
        val currentView = findSnapView(layoutManager)
        if (currentView == null) {
            return RecyclerView.NO_POSITION
        }

        val currentPosition = layoutManager.getPosition(currentView)
        if (currentPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION
        }

        val vectorProvider = layoutManager as RecyclerView.SmoothScroller.ScrollVectorProvider
        val vectorForEnd = vectorProvider.computeScrollVectorForPosition(itemCount - 1)
            ?: return RecyclerView.NO_POSITION

        var deltaJump = 0
        if (layoutManager.canScrollHorizontally()) {
            val helper = orientationHelper
                ?: OrientationHelper.createHorizontalHelper(layoutManager).also { orientationHelper = it }
            val distances = calculateScrollDistance(velocityX, 0)
            // Average card width: the pixel span from the lowest to the highest attached position,
            // divided by how many positions that covers.
            val averageDimension = if (layoutManager.childCount == 0) 1f else {
                var minPos = Int.MAX_VALUE
                var maxPos = Int.MIN_VALUE
                var topView: View? = null
                var endView: View? = null
                for (i in 0 until layoutManager.childCount) {
                    val child = layoutManager.getChildAt(i)
                    val pos = if (child != null) layoutManager.getPosition(child) else RecyclerView.NO_POSITION
                    if (pos == RecyclerView.NO_POSITION) continue
                    if (pos < minPos) {
                        minPos = pos
                        topView = child
                    }
                    if (pos > maxPos) {
                        maxPos = pos
                        endView = child
                    }
                }
                if (topView == null || endView == null) {
                    1f
                } else {
                    val start = Math.min(helper.getDecoratedStart(topView), helper.getDecoratedStart(endView))
                    val end = Math.max(helper.getDecoratedEnd(topView), helper.getDecoratedEnd(endView))
                    val totalSpace = end - start
                    // Example: positions 3 to 5 spanning 900 px give 300 px per card.
                    if (totalSpace == 0) 1f else (totalSpace * 1f) / ((maxPos - minPos) + 1)
                }
            }

            if (averageDimension > 0) {
                // Floor for positive and ceil for negative distances both round toward zero. A 900
                // px fling over 300 px cards gives 3, while a -200 px fling gives 0 and no jump.
                deltaJump = (if (distances[0] > 0) Math.floor(distances[0].toDouble() / averageDimension) else Math.ceil(distances[0].toDouble() / averageDimension)).toInt()
            }

            // Limits the jump to one card in either direction.
            if (deltaJump > 1) deltaJump = 1
            if (deltaJump < -1) deltaJump = -1

            // A negative x vector toward the last item means positions grow leftward, so the jump
            // direction is flipped.
            if (vectorForEnd.x < 0) {
                deltaJump = -deltaJump
            }
        }

        // Vertical layouts and short flings end here. NO_POSITION leaves the fling to
        // RecyclerView, and SnapHelper snaps to findSnapView's card once scrolling goes idle.
        if (deltaJump == 0) {
            return RecyclerView.NO_POSITION
        }

        // Keeps the target within 0..itemCount-1.
        val targetPosition = (currentPosition + deltaJump).coerceAtLeast(0)
        val clampedTarget = if (targetPosition < itemCount) targetPosition else itemCount - 1
        AdDialogLogger.log(
            "findTargetSnapPosition: from ",
            currentPosition,
            " to ",
            clampedTarget,
            TAG
        )
        return clampedTarget
    }

    /**
     * Update flip rotation of the visible cards based on their position while scrolling.
     */
    private fun updateFlipOnScroll(rv: RecyclerView) {
        // Rotation is only tracked while a pending position is set.
        if (pendingPosition == RecyclerView.NO_POSITION) return
        val layoutManager = rv.layoutManager as? LinearLayoutManager ?: return

        forEachVisibleHolder(rv) { holder, position ->
            calculateFlipRotation(layoutManager, holder, position)
        }
    }

    private fun calculateFlipRotation(
        layoutManager: LinearLayoutManager,
        holder: FlipGalleryBannerViewHolder,
        position: Int
    ) {
        val child = layoutManager.findViewByPosition(position) ?: return
        val childLeft = child.left
        val childWidth = child.width

        // Example: with scrollOffset 0 and a 300 px card at left 75, progress is 0.75 and the
        // rotation is -135. At left 300 the rotation is 0, and at 0, at negative values or beyond
        // the card width it is left unchanged.
        val offsetFromCenter = childLeft - scrollOffset

        val rotation = if (offsetFromCenter > 0 && offsetFromCenter <= childWidth) {
            val progress = 1.0f - (offsetFromCenter.toFloat() / childWidth)
            val flipRotation = -180f * progress
            if (AdSdkCore.isTestEnv()) {
                CoreLog.d(
                    TAG, "calculateFlipRotation: " +
                            "position=$position, offset=$offsetFromCenter, cardWidth=$childWidth, rotation=$flipRotation"
                )
            }
            flipRotation
        } else {
            null
        }

        if (rotation != null) {
            // Marked passive, unlike the settle in finishFlip.
            holder.applyFlipRotation(rotation, position, passive = true)
        }
    }

    private fun flipVisibleCards(rv: RecyclerView) {
        forEachVisibleHolder(rv) { holder, position ->
            finishFlip(holder, position)
        }
    }

    private inline fun forEachVisibleHolder(
        rv: RecyclerView,
        crossinline action: (FlipGalleryBannerViewHolder, Int) -> Unit
    ) {
        val layoutManager = rv.layoutManager as? LinearLayoutManager ?: return
        val visibleStart = layoutManager.findFirstVisibleItemPosition()
        val visibleEnd = layoutManager.findLastVisibleItemPosition()
        if (visibleStart == RecyclerView.NO_POSITION ||
            visibleEnd == RecyclerView.NO_POSITION ||
            visibleStart > visibleEnd
        ) {
            return
        }

        for (index in visibleStart..visibleEnd) {
            // Adapter position 0 is never flipped.
            if (index == 0) continue
            val holder = rv.findViewHolderForAdapterPosition(index) as? FlipGalleryBannerViewHolder
                ?: continue
            val position = holder.bindPosition
            // Cards bound to the first or last position, as the holder reports them, are skipped
            // as well.
            if (position == 0 || position == holder.itemCount - 1) {
                continue
            }
            // A card whose position is already in flippedPositions is only revisited while
            // flipEnabled is true.
            if (holder.flipEnabled || !holder.flippedPositions.contains(position)) {
                // The adapter index is passed on, not bindPosition.
                action(holder, index)
            }
        }
    }

    private fun finishFlip(holder: FlipGalleryBannerViewHolder, position: Int) {
        // A card showing its front settles at 0, and any other state settles at -180.
        val finalRotation = if (
            holder.flipCardView.currentFlipState == FlipCardView.FlipState.FRONT
        ) 0f else -180f
        holder.applyFlipRotation(finalRotation, position, passive = false)
        // Runs once per qualifying card, so one idle can fire the callback several times or not at
        // all.
        onSnapCallback?.invoke()
    }

    companion object {
        private const val TAG = "FlipGalleryBannerSnapHelper"
    }
}
