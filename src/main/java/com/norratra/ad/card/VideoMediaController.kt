package com.norratra.ad.card

import android.view.ViewGroup
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.nativecard.NativeAdCardTracker
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * Midcard controller of one native video ad: the card shown over the video once the play time
 * reaches its start time (or the continuous play threshold is reached, see
 * NativeMidcardExposeListener). Showing and dismissing are told to the owner.
 */
class VideoMediaController(val owner: NativeAdCardTracker, val adInfo: AdInfo, val adType: NativeAdType) {

    /**
     * Whether the ad asks for a midcard (ui needMidcard == 1).
     */
    @JvmField
    var midcardEnabled: Boolean = adInfo.ui?.needMidcard == 1

    /**
     * Whether the midcard applies to the current play; the host sets it when it attaches the
     * media container. Starts as midcardEnabled.
     */
    var isVisible: Boolean = midcardEnabled

    /**
     * Set once the continuous play threshold has been reached.
     */
    @JvmField
    var exposeReached: Boolean = false

    @JvmField
    var endcardShowing: Boolean = false

    /**
     * Play time (ms) from which the midcard is shown; the host sets it.
     */
    private var midcardStartTime: Int = 0

    /**
     * Continuous play time (ms) after which the midcard is shown; the host sets it.
     */
    var exposeThreshold: Long = 0L

    val endcardShown: Boolean
        get() = endcardShowing

    fun getStartTime(): Int = midcardStartTime

    fun setStartTime(time: Int) {
        midcardStartTime = time
    }

    /**
     * Shows the midcard once; a second call while it is showing does nothing.
     */
    fun showEndcard(withAnim: Boolean, from: Int?) {
        if (endcardShowing) {
            return
        }
        CoreLog.debug(TAG, "showEndcard withAnim = $withAnim, from = $from")
        endcardShowing = true
        owner.onViewExpose("midcard")
    }

    /**
     * Hides the midcard if it is showing and tells the owner.
     */
    fun dismiss(withAnim: Boolean) {
        if (!endcardShowing) {
            return
        }
        CoreLog.debug(TAG, "dismiss withAnim = $withAnim")
        endcardShowing = false
        owner.hideMidcard()
    }

    /** The container the host plays the video in (attachContainer); null until attached and after release. */
    var mediaContainer: ViewGroup? = null

    /** The host's media option for this play; kept, null after release. */
    var mediaOption: TMEMediaOption? = null

    /** Whether this play should show the midcard: the ad asks for one (midcardEnabled). */
    fun shouldShowEndcard(): Boolean = midcardEnabled

    /** A midcard left showing by an earlier play of the same (cached) ad is reset, so this play can show it again. */
    fun resetIfCachedShown() {
        if (endcardShowing) {
            endcardShowing = false
            exposeReached = false
        }
    }

    /** Takes [container] as the media container of this play. */
    fun attachContainer(container: ViewGroup) {
        mediaContainer = container
    }

    /** Drops the container and option of the play. */
    fun release() {
        mediaContainer = null
        mediaOption = null
    }

    private companion object {
        private const val TAG = "NativeMidcardDelegate"
    }
}
