package com.norratra.ad.card

import android.view.View
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.nativecard.NativeAdCardTracker
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * Endcard controller of one native video ad: the card shown from endcardStartTime for
 * endcardShowTime, which the reported video length includes (see
 * NativeAdDelegate.updateMediaProgress). Showing is told to the owner.
 */
class NativeAdEndcardDelegate(val owner: NativeAdCardTracker, val adInfo: AdInfo, val adType: NativeAdType) {

    /**
     * Whether the endcard applies to the current play; the host sets it.
     */
    var isVisible: Boolean = false

    var endcardShown: Boolean = false
        private set

    /**
     * Last video duration passed in by the owner.
     */
    var playTime: Int = 0

    /**
     * Play time (ms) from which the endcard is shown; the host sets it.
     */
    var endcardStartTime: Int = 0

    /**
     * How long (ms) the endcard is shown; the host sets it.
     */
    var endcardShowTime: Int = 0

    /**
     * The endcard's view, drawn over the video's last frame while shown; the host sets it.
     */
    var endcardView: View? = null

    /**
     * Shows the endcard once; a second call while it is shown does nothing.
     */
    fun showEndcard(withAnim: Boolean, from: Int?) {
        if (endcardShown) {
            return
        }
        CoreLog.debug(TAG, "showEndcard withAnim = $withAnim, from = $from, playTime = $playTime")
        endcardShown = true
        owner.onViewExpose("endcard")
    }

    private companion object {
        private const val TAG = "NativeAdEndcardDelegate"
    }
}
