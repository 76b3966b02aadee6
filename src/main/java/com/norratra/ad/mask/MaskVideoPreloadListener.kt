/*
 * Handles one video's preload result as part of a shared countdown. Several listeners can share
 * the same AtomicInteger and BooleanRef. Each callback decrements the counter, and the one that
 * brings it to zero calls notifyCacheResult with the flag's value at that moment.
 */
package com.norratra.ad.mask

import com.norratra.ad.integration.TMEVideoPreloadListener
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.log3.CoreLog
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref

class MaskVideoPreloadListener(
    private val effectApplied: Ref.BooleanRef,
    private val activity: AtomicInteger,
    private val effectOn: MaskAdImpl,
    private val effectValue: TMENativeAdAsset
) : TMEVideoPreloadListener {

    override fun onVideoCache() {
        CoreLog.i("MaskAdImpl", "onVideoCache")
        effectApplied.element = true
        if (activity.decrementAndGet() == 0) {
            effectOn.notifyCacheResult(effectValue, effectApplied.element)
        }
    }

    override fun onVideoCacheFailed(
        errorCode: Int,
        errorMsg: String
    ) {
        CoreLog.i(
            "MaskAdImpl",
            "onVideoCacheFailed $errorCode $errorMsg"
        )
        effectOn.listener.onVideoCacheFailed(errorCode, errorMsg)
        // Success and failure both overwrite the shared flag, so the value passed on is whatever
        // the last writer set, not a combination of every result.
        effectApplied.element = false
        if (activity.decrementAndGet() == 0) {
            effectOn.notifyCacheResult(effectValue, effectApplied.element)
        }
    }
}
