/*
 * Decides, gesture by gesture, whether the parent may intercept touches that pass through this
 * host. On DOWN it stops the parent from intercepting, records the start point and remembers a
 * horizontal RecyclerView under the finger. Once a MOVE passes the touch slop, the gesture
 * direction is fixed. From then on the parent may intercept only when the RecyclerView found under
 * the finger for that direction cannot scroll any further that way. On UP or CANCEL it releases
 * the parent, clears the gesture state and posts a runnable; if the gesture was cancelled, that
 * runnable stops every RecyclerView in the subtree that is still scrolling. startX/startY,
 * scrollDirection, nestedRecycler and wasCancelled hold the state of one gesture and are shared by
 * these steps.
 */
package com.zaltatro.jalderel.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * 嵌套滚动宿主容器
 *
 * 功能：
 * - 自动追踪滚动事件，智能判断水平或垂直滚动方向
 * - 处理多个 RecyclerView 嵌套滚动的冲突
 *
 * 【滚动停止策略】
 * - 触摸结束后延迟复位父容器的拦截状态
 * - 若触摸以 CANCEL 结束，则停止所有子 RecyclerView 的惯性滚动
 *
 * 【手势冲突解决】
 * - 首次 MOVE 时根据滑动方向自动判断为水平或垂直滚动
 * - 水平方向查找 HORIZONTAL 的 RecyclerView，垂直方向查找非水平的 RecyclerView
 * - 多个嵌套 RecyclerView 时精确定位目标
 */
class JalderelNestedScrollHost @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * stopNestedScrolls is an extension declared in the companion, so it can read the host's
     * private wasCancelled and findRecyclerViews.
     */
    companion object {
        private enum class ScrollDirection {
            UNDECIDED,     // 未判定
            HORIZONTAL,    // 水平滚动
            VERTICAL;      // 垂直滚动
        }

        /**
         * Runs from the posted stopScrollRunnable after a gesture ends. It does nothing if the
         * host has already left the window.
         */
        private fun JalderelNestedScrollHost.stopNestedScrolls() {
            if (!isAttachedToWindow) {
                return
            }
            // This repeats the release already done in onTouchEnd.
            parent.requestDisallowInterceptTouchEvent(false)
            // 仅在触摸被取消时才停止滚动
            if (wasCancelled) {
                findRecyclerViews(this).forEach { rv ->
                    if (rv.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                        rv.stopScroll()
                    }
                }
            }
        }
    }

    /**
     * Depth-first walk in child-index order, adding a RecyclerView before any RecyclerViews nested
     * inside it. Visibility and touch position are not checked, so hidden RecyclerViews are
     * included.
     */
    private fun findRecyclerViews(root: ViewGroup): List<RecyclerView> {
        val result = mutableListOf<RecyclerView>()
        if (root is RecyclerView) {
            result.add(root)
        }
        for (i in 0 until root.childCount) {
            val child = root.getChildAt(i)
            if (child is ViewGroup) {
                result.addAll(findRecyclerViews(child))
            }
        }
        return result
    }

    /**
     * 按滚动方向查找目标 RecyclerView
     *
     * 遍历 View 树查找匹配滚动方向的 RecyclerView。
     */
    private fun findTargetRecyclerView(
        group: ViewGroup,
        x: Float,
        y: Float,
        isHorizontal: Boolean  // true=水平滚动, false=垂直滚动
    ): RecyclerView? {
        // Walks the children from last to first, so when children overlap at the point, the later
        // (drawn on top) child is tried first.
        for (i in group.childCount - 1 downTo 0) {
            val child = group.getChildAt(i)

            // 1. 跳过不可见的 View
            if (child.visibility != VISIBLE) continue

            // 2. 检查触摸点是否落在子 View 范围内
            val dx = x - child.left
            // Converts the point into the child's coordinates using only left and top. The same
            // dx/dy serve the hit test and the recursion.
            val dy = y - child.top

            // Example: child left=100, width=200, x=350 gives dx=250 ≥ 200, so the child is
            // skipped.
            if (dx < 0 || dy < 0 || dx >= child.width || dy >= child.height) {
                continue
            }

            // 3. 如果子 View 是 ViewGroup，递归查找
            if (child is ViewGroup) {
                // A RecyclerView is also a ViewGroup, so its descendants are searched before it is
                // itself tested. The deepest matching RecyclerView under the point wins.
                val found = findTargetRecyclerView(child, dx, dy, isHorizontal)
                if (found != null) return found
            }

            // 4. 如果子 View 是 RecyclerView，检查方向是否匹配
            if (child is RecyclerView &&
                isHorizontal == isHorizontalLayout(child)
            ) {
                // Returned only if its orientation matches. Any layout manager that
                // isHorizontalLayout does not report as horizontal counts as vertical here.
                return child
            }
        }

        // null when no visible RecyclerView of the requested orientation lies under the point.
        return null
    }

    /** 滚动判定的最小距离 */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /** ACTION_DOWN 时的起始位置 */
    private var startX = 0f
    private var startY = 0f

    /** 当前滚动方向 */
    private var scrollDirection = ScrollDirection.UNDECIDED

    /** 当前嵌套的 RecyclerView */
    private var nestedRecycler: RecyclerView? = null

    /** 是否收到取消事件 */
    private var wasCancelled = false

    /**
     * 更新滚动拦截状态
     *
     * 根据触摸事件判断滚动方向，并更新父容器的拦截策略。
     *
     * @param event 触摸事件
     */
    private fun updateScrollIntercept(event: MotionEvent) {
        // Only DOWN and MOVE change state here. Every other action is ignored.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Drops a stop still pending from the previous gesture, so its cancel flag cannot
                // stop scrolling that this gesture starts.
                removeCallbacks(stopScrollRunnable)
                wasCancelled = false
                startX = event.x
                startY = event.y
                scrollDirection = ScrollDirection.UNDECIDED
                // Only a horizontal target is remembered at DOWN. The vertical target is looked up
                // again on every MOVE.
                nestedRecycler = findTargetRecyclerView(this, event.x, event.y, true)
                // dispatchTouchEvent calls this before super, so the parent is already blocked
                // when the children receive DOWN.
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - startX
                val dy = event.y - startY
                // While both deltas stay within the slop, nothing changes and the parent stays
                // blocked from DOWN.
                if (abs(dx) > touchSlop || abs(dy) > touchSlop) {
                    // 首次 MOVE 时判定滚动方向
                    if (scrollDirection == ScrollDirection.UNDECIDED) {
                        // The direction is decided once per gesture. A tie goes vertical: dx=30,
                        // dy=30 gives VERTICAL.
                        scrollDirection = if (abs(dx) > abs(dy)) {
                            ScrollDirection.HORIZONTAL
                        } else {
                            ScrollDirection.VERTICAL
                        }
                    }
                    if (scrollDirection == ScrollDirection.HORIZONTAL) {
                        val candidate = findTargetRecyclerView(this, event.x, event.y, true)
                        // If nothing horizontal was found at DOWN, the start point is searched
                        // again, and after that the RecyclerView under the current finger is used.
                        if (nestedRecycler == null) {
                            nestedRecycler = findTargetRecyclerView(this, startX, startY, true)
                        }
                        if (nestedRecycler == null && candidate != null) {
                            nestedRecycler = candidate
                        }
                        val recyclerView = nestedRecycler ?: candidate
                        // A finger moving right (dx>0) scrolls content toward its start, so -1 is
                        // checked. Example: dx=+40 on a list already at its left edge gives false,
                        // and the parent may then intercept.
                        val canScroll = recyclerView?.canScrollHorizontally(if (dx > 0) -1 else 1) == true
                        // true keeps the parent out; false lets the parent take over with its own
                        // scrolling.
                        parent.requestDisallowInterceptTouchEvent(canScroll)
                    } else {
                        // Vertical gestures do not use nestedRecycler. They test whatever vertical
                        // RecyclerView lies under the current point.
                        val recyclerView = findTargetRecyclerView(this, event.x, event.y, false)
                        val canScroll = recyclerView?.canScrollVertically(if (dy > 0) -1 else 1) == true
                        parent.requestDisallowInterceptTouchEvent(canScroll)
                    }
                }
            }
        }
    }

    /**
     * 判断 RecyclerView 是否为水平布局
     *
     * @param rv RecyclerView 实例
     * @return true=水平滚动, false=垂直滚动
     */
    private fun isHorizontalLayout(rv: RecyclerView): Boolean {
        // Only a LinearLayoutManager, or a subclass of it, can report horizontal. A null or other
        // layout manager reads as vertical.
        return (rv.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL
    }

    /**
     * 处理触摸结束事件
     *
     * @param action MotionEvent 的 action
     */
    private fun onTouchEnd(action: Int) {
        removeCallbacks(stopScrollRunnable)
        // Read later by the posted runnable. Only CANCEL leads to stopping the child scrolls.
        wasCancelled = (action == MotionEvent.ACTION_CANCEL)
        parent.requestDisallowInterceptTouchEvent(false)
        scrollDirection = ScrollDirection.UNDECIDED
        nestedRecycler = null
        // Posted, not called directly, so the stop runs after the current dispatch has finished.
        post(stopScrollRunnable)
    }

    /**
     * 分发触摸事件
     *
     * 在 dispatchTouchEvent 中读取事件信息，再交给系统默认流程处理。
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // DOWN is handled before super so the parent is blocked before the children see it. MOVE
        // is handled after super, once the children have processed the move.
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            updateScrollIntercept(ev)
        }
        val result = super.dispatchTouchEvent(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> updateScrollIntercept(ev)
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> onTouchEnd(ev.actionMasked)
        }

        return result
    }

    /**
     * 拦截触摸事件
     *
     * 通过重写空实现，阻止手势事件被本 View 拦截。
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Never intercepts, so every event reaches the children. The host acts only through
        // dispatchTouchEvent.
        return false
    }

    /**
     * 停止滚动的 Runnable
     *
     * 用于延迟执行停止滚动。
     */
    private val stopScrollRunnable = Runnable { stopNestedScrolls() }

    /**
     * 从 Window 分离时的清理
     *
     * 移除 Runnable，恢复默认状态。
     */
    override fun onDetachedFromWindow() {
        // Removes the pending stop, because stopNestedScrolls would return early once detached
        // anyway. wasCancelled is left to be cleared by the next DOWN.
        removeCallbacks(stopScrollRunnable)
        scrollDirection = ScrollDirection.UNDECIDED
        nestedRecycler = null
        super.onDetachedFromWindow()
    }
}
