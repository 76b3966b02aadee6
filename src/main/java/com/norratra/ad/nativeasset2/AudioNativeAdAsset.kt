/*
 * Maps an audio ad's specification id and orientation to a native ad type, and builds the player
 * view for it. createMediaView returns a MediaView only when the ad has both a cover image and an
 * audio URL. The view takes its aspect ratio from the ad's own dimensions and falls back to 16:9.
 */
package com.norratra.ad.nativeasset2

import android.view.ViewGroup
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.player3.PlayerOptions
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.usePcdn
import com.norratra.ad.tmead.core.madmodel.useThumbPlayer
import com.norratra.ad.tmead.nativead.widget.BaseMediaView
import com.norratra.ad.tmead.nativead.widget.MediaView

/** 音频原生广告素材封装 */
class AudioNativeAdAsset(specificationId: String, val landscape: Boolean, adInfo: AdInfo) :
    BaseMediaNativeAdAsset(specificationId, landscape, adInfo) {

    /**
     * Specification id "100016" takes priority over the landscape flag, so a landscape ad with
     * that id still yields AUDIO_SQUARE.
     */
    override fun getADType(): NativeAdType{
        return when {
            specificationId == "100016" -> NativeAdType.AUDIO_SQUARE
            landscape -> NativeAdType.AUDIO_LANDSCAPE
            else -> NativeAdType.AUDIO_PORTRAIT
        }
    }

    override fun createMediaView(mediaContainer: ViewGroup, videoUrl: String, mediaOption: PlayerOptions): BaseMediaView? {
        var mediaView: BaseMediaView? = null
        val coverUrl = adInfo.ui?.img
        // A missing cover or a missing audio URL logs an error and returns null, so callers must
        // handle a null view.
        if (coverUrl.isNullOrEmpty()) {
            CoreLog.error("AudioNativeAdAssetImpl", "\u97F3\u9891\u5E7F\u544A \u5C01\u9762\u4E3A\u7A7A\uFF01")
            return mediaView
        }

        if (adInfo.ui?.audioUrl.isNullOrEmpty()) {
            CoreLog.error("AudioNativeAdAssetImpl", "\u97F3\u9891\u5E7F\u544A \u97F3\u9891\u8D44\u6E90\u4E3A\u7A7A\uFF01")
            return mediaView
        }

        mediaView = MediaView(
            mediaContainer.context, 2, coverUrl, muteBtnVisible = false, mediaOption = mediaOption,
            useThumbPlayer = adInfo.useThumbPlayer(), usePCDN = adInfo.usePcdn(), playSeq = adInfo.playSeq, posId = adInfo.posId
        )
        // Both dimensions must be positive to be used; otherwise the ratio falls back to 16:9.
        if (this.adWidth > 0 && this.adHeight > 0) {
            mediaView.setRatio(this.adWidth, this.adHeight)
        } else {
            mediaView.setRatio(16, 9)
        }
        return mediaView
    }
}
