package com.norratra.ad.card

import android.view.View
import android.view.ViewGroup
import com.norratra.ad.integration.TMEMediaOption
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

    /** The container the host plays the video in (attachContainer); null until attached and after release. */
    var mediaContainer: ViewGroup? = null

    /** The host's media option for this play; its custom endcard, when set, is the endcard's view. */
    var mediaOption: TMEMediaOption? = null

    /** Where the endcard was reached from, as the host names it (e.g. "endcard_on_banner"); kept. */
    var travelChain: String? = null

    /** Whether this play should show the endcard: endcards follow a video, so not for image ads. */
    fun shouldShowEndcard(): Boolean = when (adType) {
        NativeAdType.IMAGE_PORTRAIT, NativeAdType.IMAGE_LANDSCAPE, NativeAdType.IMAGE_LIST, NativeAdType.BANNER_IMAGE -> false
        else -> true
    }

    /** An endcard shown by an earlier play of the same (cached) ad is reset, so this play can show it again. */
    fun resetIfCachedShown() {
        if (endcardShown) {
            endcardShown = false
        }
    }

    /** Takes [container] as the media container of this play; the option's custom endcard becomes the endcard's view. */
    fun attachContainer(container: ViewGroup) {
        mediaContainer = container
        mediaOption?.customEndcard?.let { endcardView = it }
    }

    /** Drops the container, option and view of the play. */
    fun release() {
        mediaContainer = null
        mediaOption = null
        endcardView = null
    }

    private companion object {
        private const val TAG = "NativeAdEndcardDelegate"
    }
}
