/*
 * Forwards the media player callbacks of one carousel item to a MadPlayTrackHandler built from
 * that item's ad. The last playback position from onProgressUpdate is kept in progress, and the
 * start, resume, stop, pause, release and error reports use it. Every report passes region 29 and
 * a one-based carousel index of position + 1. Other code may set state, which onVideoPause reads
 * and then clears.
 */
package com.norratra.ad.nativeasset2

import com.norratra.ad.core.player.MediaControllerListener
import com.norratra.ad.core.player.PlayerInfo
import com.norratra.ad.exposure.MadPlayTrackHandler
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * position is zero-based, so the item at position 0 is reported with carouselIndex and rdIndex 1.
 */
class BannerItemState(val position: Int, adInfo: AdInfo) : MediaControllerListener {
    val tag = "GalleryBannerAdPlayTracker:$position"
    /**
     * Holds the latest current value from onProgressUpdate and is reset to 0 on completion, so a
     * later rendering start reports from 0.
     */
    var progress = 0
    val tracker = MadPlayTrackHandler(adInfo)

    /**
     * Marked volatile so that writes from another thread are seen by the player callbacks.
     * onVideoPause consumes it, but onVideoRelease only reads it.
     */
    @Volatile
    var state: MadPlayTrackHandler.PlayState? = null

    override fun onADButtonClicked() {
    }

    override fun onEnterFSButtonClicked() {
    }

    override fun onProgressUpdate(current: Int, duration: Int, bufferPercentage: Int) {
        progress = current
        tracker.onProgress(current, duration, bufferPercentage)
    }

    override fun onVideoResume() {
        tracker.trackResume(progress)
    }

    override fun onVideoComplete(
        playPosition: Int,
        videoFinished: Boolean
    ) {
        CoreLog.i(tag, "onVideoComplete")
        // The completion report uses the playPosition it is given, not progress, so resetting
        // progress first does not change what it sends.
        progress = 0
        tracker.reportComplete(playPosition,
            adRefRegion = 29, carouselIndex = position + 1,
            rdIndex = position + 1)
    }

    override fun updateDownloadPlayProgress(progress: Int) {
    }

    override fun onVideoRenderingStart() {
        CoreLog.i(tag, "onVideoRenderingStart")
        tracker.trackStart(progress)
    }

    override fun onVideoError(
        what: Int,
        extra: Int
    ) {
        CoreLog.i(tag, "onVideoError")

        tracker.report(
            progress,
            isByUser = true,
            adRefRegion = 29,
            carouselIndex = position + 1,
            rdIndex = position + 1
        )

    }

    override fun onVideoBufferingStart() {
    }

    override fun onVideoBufferingEnd() {
    }

    override fun onVideoStop() {
        CoreLog.i(tag, "onVideoStop")

        tracker.report(
            progress,
            isByUser = false,
            adRefRegion = 29,
            carouselIndex = position + 1,
            rdIndex = position + 1,
        )
    }

    override fun onInfoChanged(info: PlayerInfo?) {
    }

    override fun onVideoPause() {
        CoreLog.i(tag, "onVideoPause")
        tracker.report(
            progress,
            state = state ?: MadPlayTrackHandler.PlayState.OTHER,
            adRefRegion = 29,
            carouselIndex = position + 1,
            rdIndex = position + 1
        )
        // Clearing here means a later pause with no new state is reported as OTHER.
        state = null
    }

    override fun onVideoRelease() {
        CoreLog.i(tag, "onVideoRelease")
        tracker.report(
            progress,
            state = state ?: MadPlayTrackHandler.PlayState.OTHER,
            adRefRegion = 29,
            carouselIndex = position + 1,
            rdIndex = position + 1
        )
    }

    override fun onVideoReady() {
    }

    override fun onVideoViewDetached() {
    }

    override fun onVideoViewAttached() {
    }

    override fun onVideoPlayJank() {
    }

    override fun onReplayButtonClicked() {
    }

    override fun onVideoStart() {
    }
}
