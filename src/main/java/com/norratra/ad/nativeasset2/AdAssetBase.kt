package com.norratra.ad.nativeasset2

import android.view.ViewGroup
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.player3.PlayerOptions
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.usePcdn
import com.norratra.ad.tmead.core.madmodel.useThumbPlayer
import com.norratra.ad.tmead.nativead.widget.BaseMediaView
import com.norratra.ad.tmead.nativead.widget.MediaView

/**
 * 视频原生广告素材：播放 ui.video 的普通媒体素材，也是各模板视频素材（动画视频、动态横幅、画廊横幅、
 * 世界杯卡片、VL 模板）的基类。The Boolean is the media asset's flag as NativeAdAsset's factory
 * passes it (true for the landscape video specs).
 */
open class AdAssetBase(specificationId: String, landscape: Boolean, adInfo: AdInfo) :
    BaseMediaNativeAdAsset(specificationId, landscape, adInfo) {

    override fun getADType(): NativeAdType {
        return if (isPreload) NativeAdType.VIDEO_LANDSCAPE else NativeAdType.VIDEO_PORTRAIT
    }

    override fun createMediaView(mediaContainer: ViewGroup, videoUrl: String, mediaOption: PlayerOptions): BaseMediaView? {
        val mediaView = MediaView(
            mediaContainer.context, 1, adInfo.ui?.img, mediaOption = mediaOption,
            useThumbPlayer = adInfo.useThumbPlayer(), usePCDN = adInfo.usePcdn(), playSeq = adInfo.playSeq, posId = adInfo.posId
        )
        // As the audio asset: the ad's own size when both sides are given, else 16:9.
        if (this.adWidth > 0 && this.adHeight > 0) {
            mediaView.setRatio(this.adWidth, this.adHeight)
        } else {
            mediaView.setRatio(16, 9)
        }
        return mediaView
    }

    /** Starts the bound video (the template assets bind it without auto play). */
    open fun startMedia() {
        playVideo()
    }

    /** Plays the bound media view; nothing happens before bindMediaView created it. */
    fun playVideo() {
        mediaView?.play()
    }
}
