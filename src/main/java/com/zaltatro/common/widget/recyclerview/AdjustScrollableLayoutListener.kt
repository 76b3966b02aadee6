/*
 * Wraps an optional ScrollableLinearLayout scroll listener. Every callback is forwarded to
 * delegate, and lifting the finger also asks an ItemExposureHelper for an exposure check. onScroll
 * is only forwarded.
 */
package com.zaltatro.common.widget.recyclerview

import android.view.MotionEvent

import com.zaltatro.common.widget.scrollayout.ScrollableLinearLayout
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class AdjustScrollableLayoutListener(
    private val helper: ItemExposureHelper
) : ScrollableLinearLayout.OnScrollListener {
    /**
     * Receives each callback first; when it is null, only the exposure request on ACTION_UP is
     * left.
     */
    var delegate: ScrollableLinearLayout.OnScrollListener? = null
    override fun onAction(me: MotionEvent, currentY: Int, maxY: Int, moveY: Int) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy4Arg(
                me,
                currentY,
                maxY,
                moveY,
                this,
                189034396879380L
            ).isSupported
        ) {
            return
        }
        delegate?.onAction(me, currentY, maxY, moveY)
        // Passes delayed true, so the check runs on the main thread now and again after 1000 ms.
        if (me.action == MotionEvent.ACTION_UP) {
            ItemExposureHelper.requestExposure(helper, true)
        }
    }

    override fun onScroll(currentY: Int, maxY: Int, moveY: Int) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(
                currentY,
                maxY,
                moveY,
                this,
                189030101912083L
            ).isSupported
        ) {
            return
        }
        delegate?.onScroll(currentY, maxY, moveY)
    }
}
