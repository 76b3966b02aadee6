/*
 * Forwards the ad asset's native events to the mask's listener and adds mask behavior on top. A
 * click is reported as a banner or main click, and a main click also closes the mask. A show event
 * can start the auto-close countdown on the mask's handler, reports the main show and, when the
 * banner has rendered, the banner show as well, then records the exposure with
 * MaskPriorityManager.
 */
package com.norratra.ad.mask

import android.os.Message
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.maskad.TMEMaskType
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdEventListenerAdapter
import com.norratra.ad.log3.CoreLog
import org.json.JSONObject

class MaskNativeAdListener(
    private val maskAd: MaskAdImpl,
    private val adAsset: TMENativeAdAsset
) : TMENativeAdEventListenerAdapter() {

    override fun onADClick() {
        CoreLog.i("MaskAdImpl", "bindView, onADClick")
        // The clicked flag decides banner versus main. It is reset after every click, so the next
        // click counts as main unless something sets the flag again.
        val type = if (maskAd.clicked) TMEMaskType.TYPE_MASK_BANNER else TMEMaskType.TYPE_MASK_MAIN
        maskAd.listener.onADClick(type)
        if (type == TMEMaskType.TYPE_MASK_MAIN) {
            maskAd.closeMask(type)
        }
        maskAd.clicked = false
    }

    override fun onADError(error: AdError) {
        CoreLog.i("MaskAdImpl", "bindView, onADError:$error")
        maskAd.listener.onAdError(error)
    }

    override fun onADShow() {
        CoreLog.i("MaskAdImpl", "bindView, onADShow")
        // Auto-close is on only when the extra is the Int 1. A missing or non-Int countdown falls
        // back to 5 seconds.
        val autoClose = adAsset.getExtra("auto_close") as? Int == 1
        val timeDown = adAsset.getExtra("auto_close_timedown_second") as? Int ?: 5
        if (autoClose) {
            val msg = Message.obtain()
            msg.what = maskAd.autoCloseMessageWhat()
            // The first message is already sent one second late, so arg1 is timeDown minus one.
            // With 5, messages carry 4 down to 0 and the mask closes about 5 seconds after the
            // show.
            msg.arg1 = timeDown - 1
            // Clearing pending countdown messages first keeps a repeated show from running two
            // countdowns at once.
            maskAd.handler.removeMessages(maskAd.autoCloseMessageWhat())
            maskAd.handler.sendMessageDelayed(msg, 1000L)
        }
        maskAd.listener.onADShow(TMEMaskType.TYPE_MASK_MAIN)
        if (maskAd.bannerRendered.get()) {
            maskAd.listener.onADShow(TMEMaskType.TYPE_MASK_BANNER)
        }
        MaskPriorityManager.recordMaskExpose(adAsset)
    }

    override fun onAdCustomAction(jsonObject: JSONObject) {
        maskAd.listener.onAdCustomAction(jsonObject)
    }
}
