/*
 * Lets a header view in a CoordinatorLayout be pushed upward, within the range from -(height -
 * collapsedHeight) to zero, by direct drags or by vertical nested scrolls from a scrolling child.
 * onInterceptTouchEvent decides when a drag past the touch slop begins. onTouchEvent and
 * onNestedPreScroll then turn movement into scrollBy calls. Every offset change goes through
 * applyClampedOffset, which also notifies the offset listener. When a touch-type nested scroll
 * stops and the child's top is positive, a shared ValueAnimator eases the offset back to zero; a
 * new touch or a new nested scroll cancels it. Each method first hands the call to SwordProxy when
 * the switches are set and the proxy reports it as supported.
 */
package com.norratra.cylevel.topic.behavior

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.DecelerateInterpolator
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.math.MathUtils
import androidx.core.view.ViewCompat
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.math.abs

/**
 * Behavior of the topic header: it is offset upwards down to its collapsed height by nested
 * scrolling or dragging, and animates back to offset zero when a touch nested scroll stops.
 */
class VmTopicHeaderBehavior : ViewOffsetBehavior<View> {
    companion object {
        /**
         * Marks that no pointer is tracked; real MotionEvent pointer ids are never negative.
         */
        private const val ACTIVE_POINTER_ID_UNSET = -1

        /**
         * Runs on each animator frame and applies the animated Int through the clamp. The min
         * offset is recomputed every frame, so a header whose height changes mid-animation still
         * stays in range.
         */
        private fun updateOffsetFromAnimator(
            behavior: VmTopicHeaderBehavior,
            child: View,
            animator: ValueAnimator
        ) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(behavior, child, animator, null, 58274117139983L).isSupported) return

            (animator.animatedValue as Int).let {
                behavior.applyClampedOffset(it, behavior.getMinOffset(child))
            }
        }
    }

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Height of the header that stays visible when fully collapsed; a 200 px header with 60 here
     * can move up to -140.
     */
    private var collapsedHeight = 0

    /**
     * Created lazily by animateToTop and reused across animations; cancelAnimation drops it so the
     * next animation builds a fresh one.
     */
    private var animator: ValueAnimator? = null

    /**
     * Called with the new offset and the current min offset, only when the offset actually
     * changes.
     */
    private var offsetListener: ((offset: Int, minOffset: Int) -> Unit)? = null

    /**
     * Becomes true once the tracked pointer has moved more than the touch slop since ACTION_DOWN;
     * the intercept result returns it.
     */
    private var dragging = false

    /**
     * Y of the previous event, used to turn moves into deltas.
     */
    private var lastTouchY = 0

    private var activePointerId = ACTIVE_POINTER_ID_UNSET

    /**
     * -1 until the first intercepted event reads the scaled slop from ViewConfiguration.
     */
    private var touchSlop = -1

    private fun getMinOffset(child: View): Int {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(child, this, 58269822172686L)
            if (result.isSupported) {
                return (result.result as Int)
            }
        }
        // The most negative allowed offset; e.g. height 200, collapsedHeight 60 gives -140. If
        // collapsedHeight exceeds the height, the result is positive.
        return -(child.height - collapsedHeight)
    }

    private fun scrollBy(child: View, dy: Int, minOffset: Int, maxOffset: Int): Int {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy4Arg(child, dy, minOffset, maxOffset, this, 58265527205389L)
            if (result.isSupported) {
                return (result.result as Int)
            }
        }
        // A positive dy (finger or content moving up) lowers the offset; e.g. offset -20, dy 30
        // targets -50 before clamping. The returned value is the pixels actually moved.
        return applyClampedOffset(getTopAndBottomOffset() - dy, minOffset)
    }

    private fun applyClampedOffset(offset: Int, minOffset: Int): Int {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy2Arg(offset, minOffset, this, 58261232238092L)
            if (result.isSupported) {
                return (result.result as Int)
            }
        }
        var consumed = 0
        val oldOffset = getTopAndBottomOffset()
        // Upper bound is zero, so the header can never be pushed below its laid-out position.
        val newOffset = MathUtils.clamp(offset, minOffset, 0)
        if (oldOffset != newOffset) {
            setTopAndBottomOffset(newOffset)
            // Positive when the header moved up and negative when it moved down; e.g. old -100,
            // requested -180, min -140 gives new -140 and 40 consumed.
            consumed = oldOffset - newOffset
            offsetListener?.invoke(newOffset, minOffset)
        }
        return consumed
    }

    private fun animateToTop(child: View) {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy1Arg(child, this, 58252642303498L).isSupported) return
        }
        // Returns without animating unless the child's top is positive.
        if (child.top <= 0) return

        val from = getTopAndBottomOffset()
        // Already at zero, so only a running animation is stopped.
        if (from == 0) animator?.cancel()
        else ((animator ?: ValueAnimator().apply {
            interpolator = DecelerateInterpolator()
            addUpdateListener { updateOffsetFromAnimator(this@VmTopicHeaderBehavior, child, it) }
        }.also {
            animator = it
        }).apply {
            // Cancelling before retargeting stops an animation in flight from continuing toward
            // old values; the new run goes from the current offset to zero in 300 ms.
            cancel()
            duration = 300
            setIntValues(from, 0)
            start()
        })
    }

    /**
     * Cancel animation
     */
    fun cancelAnimation() {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy0Arg(this, 58256937270795L).isSupported) return
        }
        // Removing the listeners releases the child captured by the update lambda.
        animator?.removeAllUpdateListeners()
        animator?.cancel()
        animator = null
    }

    /**
     * Get collapsed height
     */
    fun getCollapsedHeight(): Int {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 58213987597321L)
            if (result.isSupported) {
                return (result.result as Int)
            }
        }
        return collapsedHeight
    }

    /**
     * Set offset listener
     */
    fun setOffsetListener(listener: ((offset: Int, minOffset: Int) -> Unit)?) {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy1Arg(listener, this, 58226872499212L).isSupported) return
        }
        this.offsetListener = listener
    }

    /**
     * Set collapsed height
     */
    fun setCollapsedHeight(height: Int) {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy1Arg(height, this, 58218282564618L).isSupported) return
        }
        // The current offset is not re-clamped here; the new value applies from the next
        // getMinOffset call.
        this.collapsedHeight = height
    }

    override fun onInterceptTouchEvent(
        parent: CoordinatorLayout,
        child: View,
        ev: MotionEvent
    ): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy3Arg(parent, child, ev, this, 58231167466509L)
            if (result.isSupported) {
                return (result.result as Boolean)
            }
        }
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(parent.context).scaledTouchSlop
        }

        when (ev.actionMasked) {
            // The gesture is tracked only when the down lands inside the header; otherwise the
            // pointer is unset and later moves are ignored.
            MotionEvent.ACTION_DOWN -> {
                dragging = false
                val x = ev.x.toInt()
                val y = ev.y.toInt()
                if (parent.isPointInChildBounds(child, x, y)) {
                    lastTouchY = y
                    activePointerId = ev.getPointerId(0)
                } else activePointerId = ACTIVE_POINTER_ID_UNSET
            }

            MotionEvent.ACTION_MOVE -> {
                val pointerId = activePointerId
                if (pointerId != ACTIVE_POINTER_ID_UNSET) {
                    // findPointerIndex gives a negative index when the tracked pointer is no
                    // longer in the event, leaving y null.
                    val y = ev.findPointerIndex(pointerId).takeIf {
                        it >= 0
                    }?.let {
                        ev.getY(it).toInt()
                    }
                    if (y != null && !dragging && abs(y - lastTouchY) > touchSlop) {
                        dragging = true
                        // Resetting lastTouchY here measures the first drag delta from the slop
                        // point, so the header does not jump by the slop distance; e.g. slop 8,
                        // down at 100, move to 109 starts a drag.
                        lastTouchY = y
                    }
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                activePointerId = ACTIVE_POINTER_ID_UNSET
            }
        }
        // Returning true sends the rest of the gesture to onTouchEvent instead of the children.
        return dragging
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: View, ev: MotionEvent): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy3Arg(parent, child, ev, this, 58235462433806L)
            if (result.isSupported) {
                return (result.result as Boolean)
            }
        }
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val x = ev.x.toInt()
                val y = ev.y.toInt()
                when {
                    parent.isPointInChildBounds(child, x, y) -> {
                        lastTouchY = y
                        activePointerId = ev.getPointerId(0)
                        // Stops a running return animation so it does not fight the finger.
                        animator?.cancel()
                    }

                    else -> return false
                }
            }

            MotionEvent.ACTION_MOVE -> {
                val pointerIndex = ev.findPointerIndex(activePointerId)
                // If the tracked pointer is not in this event, the move is not handled.
                if (pointerIndex < 0) return false
                val y = ev.getY(pointerIndex).toInt()
                // Finger moving up gives a positive dy, which collapses the header.
                val dy = lastTouchY - y
                lastTouchY = y
                scrollBy(child, dy, getMinOffset(child), 0)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                activePointerId = ACTIVE_POINTER_ID_UNSET
            }
        }
        // Claims every other event so the rest of the gesture keeps arriving here.
        return true
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy6Arg(
                coordinatorLayout, child, directTargetChild, target, axes, type, this, 58239757401103L
            )
            if (result.isSupported) {
                return (result.result as Boolean)
            }
        }
        // In Kotlin the infix and binds tighter than !=, so only the vertical axis bit is tested.
        val started = axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0
        if (started) animator?.cancel()
        return started
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy7Arg(
                    coordinatorLayout, child, target, dx, dy, consumed, type, this, 58244052368904L
                ).isSupported
            ) return
        }
        if (dy != 0) {
            when {
                // Upward scrolls collapse the header before the target scrolls, and only while it
                // is above its min offset.
                dy > 0 -> {
                    val min = getMinOffset(child)
                    if (getTopAndBottomOffset() > min) {
                        // Reporting consumed pixels leaves only the remainder for the target to
                        // scroll.
                        consumed[1] = scrollBy(child, dy, min, 0)
                    }
                }

                // Downward scrolls expand the header only once the target cannot scroll further
                // up. The consumed value is negative like dy; e.g. offset -140, dy -30 gives -110
                // and -30 consumed.
                !target.canScrollVertically(-1) -> {
                    consumed[1] = scrollBy(child, dy, getMinOffset(child), 0)
                }
            }
        }
    }

    override fun onStopNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        type: Int
    ) {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy4Arg(coordinatorLayout, child, target, type, this, 58248347336201L).isSupported) return
        }
        super.onStopNestedScroll(coordinatorLayout, child, target, type)
        // Only the touch phase triggers the return animation; the end of a non-touch fling does
        // not.
        if (type == ViewCompat.TYPE_TOUCH) animateToTop(child)
    }
}
