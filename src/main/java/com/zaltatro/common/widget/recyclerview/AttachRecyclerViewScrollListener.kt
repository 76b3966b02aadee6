/*
 * Feeds RecyclerView scroll events into an ItemExposureHelper through its companion accessors. The
 * helper's scroll state starts at Int.MIN_VALUE. The first onScrolled callback sets it to
 * SCROLL_STATE_IDLE and runs one scan, and after that every change to idle requests a new check.
 */
package com.zaltatro.common.widget.recyclerview

import androidx.recyclerview.widget.RecyclerView

import com.zaltatro.common.utils.ThreadUtils2
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class AttachRecyclerViewScrollListener(
    private val helper: ItemExposureHelper
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(
                recyclerView,
                newState,
                this,
                189042986813974L
            ).isSupported
        ) {
            return
        }
        super.onScrollStateChanged(recyclerView, newState)
        // The state is stored before it is read back, so the idle test sees newState. The helper's
        // idleExposure flag decides whether the check is repeated after a delay or also run on the
        // IO thread.
        ItemExposureHelper.setScrollState(helper, newState)
        val scrollState = ItemExposureHelper.getScrollState(helper)
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            // 滑动结束，开始曝光
            ItemExposureHelper.requestExposure(helper, ItemExposureHelper.isIdleExposure(helper))
        }

    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(
                recyclerView,
                dx,
                dy,
                this,
                189038691846677L
            ).isSupported
        ) {
            return
        }
        super.onScrolled(recyclerView, dx, dy)
        val scrollState = ItemExposureHelper.getScrollState(helper)
        // Int.MIN_VALUE marks a helper that has not seen any scroll yet. Setting it to idle first
        // makes this block run at most once, because later states are only real RecyclerView
        // values.
        if (scrollState == Int.MIN_VALUE) {
            // 起始状态，扫描一次
            ItemExposureHelper.setScrollState(helper, RecyclerView.SCROLL_STATE_IDLE)
            // Runs the shared check runnable on the main thread and on the IO thread, as the
            // non-delayed path of requestExposure does.
            ThreadUtils2.postOnMainThread(ItemExposureHelper.getCheckRunnable(helper))
            ThreadUtils2.runOnIoThread(ItemExposureHelper.getCheckRunnable(helper))
        }
    }
}
