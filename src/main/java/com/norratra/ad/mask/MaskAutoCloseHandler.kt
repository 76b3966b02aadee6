/*
 * Runs the mask's auto-close countdown on the given looper. Each message carries the seconds left
 * in arg1. When arg1 reaches zero, the handler reports an action_auto_close event and closes the
 * main mask.
 */
package com.norratra.ad.mask

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.integration.maskad.TMEMaskType

class MaskAutoCloseHandler(
    private val maskAd: MaskAdImpl,
    looper: Looper
) : Handler(looper) {

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (msg.what == maskAd.autoCloseMessageWhat()) {
            var count = msg.arg1
            if (count <= 0) {
                maskAd.nativeAdAsset?.onMadEvent(
                    MadReportEvent("action_auto_close")
                )
                maskAd.closeMask(TMEMaskType.TYPE_MASK_MAIN)
            } else {
                // Reposts itself one second later with arg1 lowered by one. For example, arg1 3 is
                // followed by 2, 1 and 0, so the mask closes three seconds after this message is
                // handled.
                val message = obtainMessage(maskAd.autoCloseMessageWhat())
                message.arg1 = --count
                sendMessageDelayed(message, 1000L)
            }
        }
    }
}
