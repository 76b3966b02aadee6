/*
 * Decides which items of a RecyclerView with a LinearLayoutManager count as exposed and reports
 * each one to an ItemExposureListener. A scan walks the visible positions and measures how much of
 * each item view is on screen along the list's orientation. It trims the configured offsets from
 * the first and last visible items and reports those whose visible share reaches visibleRatio.
 * Scans run through checkRunnable, scheduled by postExposureCheck, and the scroll listeners reach
 * the private state only through the companion accessors.
 */
package com.zaltatro.common.widget.recyclerview

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zaltatro.common.utils.ThreadUtils2
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import kotlin.math.max

class ItemExposureHelper {
    private val tag = "ItemExposureHelper2"

    private var recyclerView: RecyclerView? = null
    /**
     * Int.MIN_VALUE means no scroll state has been seen yet; otherwise this holds a RecyclerView
     * SCROLL_STATE_* value.
     */
    private var scrollState = Int.MIN_VALUE
    /**
     * Pixels taken off the visible size of the first or last visible item; only positive values
     * take effect.
     */
    private var firstItemHeightOffset = 0
    private var lastItemHeightOffset = 0
    private var firstItemWidthOffset = 0
    private var lastItemWidthOffset = 0


    /** 曝光判断的依据，一个item有多少部分可以视为曝光了 */
    private var visibleRatio: Float = 1f
    /** 滑动停止后是否延迟检查曝光 */
    private var idleExposure = false
    /**
     * When this is null, scans still run but report nothing.
     */
    private var listener: ItemExposureListener? = null

    /**
     * One shared instance, so main-thread posts, delayed posts and IO runs all execute the same
     * scan.
     */
    private val checkRunnable = Runnable {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(
                this,
                null,
                189103116357140L
            ).isSupported
        ) {
            return@Runnable
        }
        dispatchVisibleItems()
    }

    private fun dispatchVisibleItems() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(
                this,
                189090231455249L
            ).isSupported
        ) {
            return
        }
        // Skips the scan when no RecyclerView is held or its layout manager is not a
        // LinearLayoutManager; GridLayoutManager passes as a subclass.
        val temp = recyclerView ?: return
        val lm = temp.layoutManager
        val linearLayoutManager: LinearLayoutManager? = (lm as? LinearLayoutManager)
        if (linearLayoutManager == null) {
            return
        }
        // On an empty list both positions are NO_POSITION (-1), so the loop visits only -1 and
        // findViewByPosition returns null. Positions with no attached view are skipped.
        val start = linearLayoutManager.findFirstVisibleItemPosition()
        val end = linearLayoutManager.findLastVisibleItemPosition()
        for (index in start..end) {
            linearLayoutManager.findViewByPosition(index)?.let {
                if (linearLayoutManager.orientation ==  RecyclerView.HORIZONTAL) {
                    checkHorizontalExposure(index, it, start, end)
                } else {
                    checkVerticalExposure(index, it, start, end)
                }

            }
        }
    }

    private fun checkVerticalExposure(
        index: Int,
        itemView: View,
        start: Int,
        end: Int
    ) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy4Arg(
                index,
                itemView,
                start,
                end,
                this,
                189094526422546L
            ).isSupported
        ) {
            return
        }
        val rect = Rect()
        // result is false when no part of the view is visible, and that alone prevents a report.
        val result = itemView.getGlobalVisibleRect(rect)
        var height = rect.height()
        // Example: an item 200 px tall with 180 px visible and firstItemHeightOffset 30 keeps 150
        // px, a ratio of 0.75. It is reported only if visibleRatio is at most 0.75, so not with
        // the default 1. When start equals end, both offsets are subtracted.
        if (index == start && firstItemHeightOffset > 0) {
            height -= firstItemHeightOffset
        }
        if (index == end && lastItemHeightOffset > 0) {
            height -= lastItemHeightOffset
        }
        height = max(0, height)
        // This is float division, so a zero view height gives NaN or infinity rather than an
        // exception; the height check below rejects that case.
        val ratio = height.toFloat() / itemView.height.toFloat()
        if (result && itemView.height > 0 && ratio >= visibleRatio) {
            listener?.onItemExposed(index, itemView)
        }
    }

    private fun checkHorizontalExposure(
        index: Int,
        itemView: View,
        start: Int,
        end: Int
    ) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy4Arg(
                index,
                itemView,
                start,
                end,
                this,
                189098821389843L
            ).isSupported
        ) {
            return
        }
        val rect = Rect()
        val result = itemView.getGlobalVisibleRect(rect)
        var width = rect.width()
        // Uses the same rule as the vertical check, with widths and the width offsets.
        if (index == start && firstItemWidthOffset > 0) {
            width -= firstItemWidthOffset
        }
        if (index == end && lastItemWidthOffset > 0) {
            width -= lastItemWidthOffset
        }
        width = max(0, width)
        val ratio = width.toFloat() / itemView.width.toFloat()
        if (result && itemView.width > 0 && ratio >= visibleRatio) {
            listener?.onItemExposed(index, itemView)
        }
    }

    /**
     * Always posts one main-thread run, then adds a second: 1000 ms later when delayed, otherwise
     * on the IO thread. One request can therefore report the same item twice, and nothing here
     * removes duplicates.
     */
    private fun postExposureCheck(delayed: Boolean) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(
                delayed,
                this,
                189085936487952L
            ).isSupported
        ) {
            return
        }
        ThreadUtils2.postOnMainThread(checkRunnable)
        if (delayed) {
            ThreadUtils2.postDelayed(checkRunnable, 1000L)
        } else {
            ThreadUtils2.runOnIoThread(checkRunnable)
        }
    }

    companion object {
        @JvmStatic
        fun requestExposure(helper: ItemExposureHelper, delayed: Boolean) {
            helper.postExposureCheck(delayed)
        }

        @JvmStatic
        fun getScrollState(helper: ItemExposureHelper): Int {
            return helper.scrollState
        }

        @JvmStatic
        fun setScrollState(helper: ItemExposureHelper, state: Int) {
            helper.scrollState = state
        }

        @JvmStatic
        fun getCheckRunnable(helper: ItemExposureHelper): Runnable {
            return helper.checkRunnable
        }

        @JvmStatic
        fun isIdleExposure(helper: ItemExposureHelper): Boolean {
            return helper.idleExposure
        }
    }

    /**
     * Called once for each qualifying item in each scan, on whichever thread that scan runs.
     */
    interface ItemExposureListener {
        /**
         * 处理曝光的上报
         */
        fun onItemExposed(index: Int, itemView: View)
    }
}
