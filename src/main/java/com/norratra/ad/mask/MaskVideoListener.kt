/*
 * Relays the mask media view's video callbacks to the mask listener. Meanwhile it keeps
 * isMaskVideoComplete up to date: the flag is false once playback starts and true after completion
 * or an error. Loading a video starts playback at once. On a playback error, the listener asks the
 * mask for a cached path of the asset's first image. When that path is non-empty, it hands the
 * path to addRoundImage with the media size and container, then hides the container.
 */
package com.norratra.ad.mask

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import com.norratra.ad.integration.TMEVideoListener
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.log3.CoreLog

class MaskVideoListener(
    private val maskAd: MaskAdImpl,
    private val adAsset: TMENativeAdAsset,
    private val mediaWidth: Int,
    private val mediaHeight: Int,
    private val mediaContainer: FrameLayout
) : TMEVideoListener {

    override fun onMediaVolumeChanged(silence: Boolean) {
        maskAd.listener.onMediaVolumeChanged(silence)
    }

    override fun onProgressUpdate(current: Long, duration: Long) {
        maskAd.listener.onProgressUpdate(current, duration)
    }

    override fun onVideoAdComplete() {
        CoreLog.i("MaskAdImpl", "bindMediaView, onVideoAdComplete")
        maskAd.isMaskVideoComplete = true
        maskAd.listener.onVideoAdComplete()
    }

    override fun onVideoAdPaused() {
        CoreLog.i("MaskAdImpl", "bindMediaView, onVideoAdPaused")
        maskAd.listener.onVideoAdPaused()
    }

    override fun onVideoAdStartPlay() {
        CoreLog.i("MaskAdImpl", "bindMediaView, onVideoAdStartPlay")
        maskAd.listener.onVideoAdStartPlay()
        // The flag is cleared only after the listener is told, so every new start marks the video
        // as not complete again.
        maskAd.isMaskVideoComplete = false
    }

    override fun onVideoError(errorCode: Int, errorMsg: String) {
        CoreLog.i(
            "MaskAdImpl",
            "bindMediaView, onVideoError,errorCode:$errorCode, errorMsg:$errorMsg"
        )
        maskAd.listener.onVideoError(errorCode, errorMsg)
        // With no images, getCachePath receives an empty URL. The result is also stored on
        // maskAd.imagePath for later use.
        maskAd.imagePath = maskAd.getCachePath(
            if (adAsset.getImageList().isEmpty()) "" else adAsset.getImageList()[0].imageUrl
        )
        if (!TextUtils.isEmpty(maskAd.imagePath)) {
            maskAd.addRoundImage(
                mediaWidth,
                mediaHeight,
                0f,
                mediaContainer,
                maskAd.imagePath
            )
        }
        mediaContainer.visibility = View.GONE
        // A failed video counts as complete, the same as one that played to the end.
        maskAd.isMaskVideoComplete = true
    }

    override fun onVideoLoad() {
        CoreLog.i("MaskAdImpl", "bindMediaView, onVideoLoad")
        maskAd.listener.onVideoLoad()
        // Playback begins as soon as the video has loaded.
        adAsset.startVideo()
    }

    override fun onVideoPlayJank() {
        CoreLog.i("MaskAdImpl", "bindMediaView, onVideoPlayJank")
        maskAd.listener.onVideoPlayJank()
    }

    override fun onVideoResume() {
        CoreLog.i("MaskAdImpl", "bindMediaView, onVideoResume")
        maskAd.listener.onVideoResume()
    }
}
