/*
 * Links the video lifecycle callbacks of one face of a flip banner item, front or back, to that
 * item's state. A start marks a progress report as pending and records the start position as
 * beginType. Pause and complete send progress reports, an error sets a play state based on whether
 * a report is pending, and attach or detach resumes or pauses playback. Item flags such as
 * landingPageJumped and shouldPlayBackVideo are read and reset here, so they carry state between
 * callbacks.
 */
package com.norratra.ad.flipgallery

import com.norratra.ad.core.player.MediaControllerListener
import com.norratra.ad.gallery.BaseVideoViewHolder
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.tmead.nativead.template.flipgallerybanner.impl.FlipGalleryBannerItem
import com.norratra.ad.load.ActionLogger as AdDebugLog
import com.norratra.ad.trace.AdLog

/**
 * 翻转banner广告viewHolder
 */
class FlipGalleryBannerViewHolder(
    private val position: Int, private val bannerItem: FlipGalleryBannerItem,
    private val isFront: Boolean, listener: MediaControllerListener
) : BaseVideoViewHolder(position, listener) {

    override fun onVideoPause() {
        super.onVideoPause()
        AdLog.logPosition(
            StringBuilder("${if (isFront) "front" else "back"} video onVideoPause: position="), bannerItem.position,
            TAG
        )
        // 更改上报逻辑后的处理
        if (bannerItem.landingPageJumped) {
            bannerItem.landingPageJumped = false
            bannerItem.reportState = "0"
            return
        }
        // 视频暂停且未跳转落地页时，上报播放进度
        bannerItem.reportVideoProgress()
    }

    override fun onVideoStart() {
        super.onVideoStart()
        AdDebugLog.logPosition(
            StringBuilder("${if (isFront) "front" else "back"} video onVideoStart: position="), bannerItem.position,
            TAG
        )
        // The shared media manager is given this holder's constructor position, not
        // bannerItem.position.
        bannerItem.globalSetting.getMediaManager().notifyVideoPlayStart(position)
        // 记录视频开始的上报
        if (isFront) {
            bannerItem.frontReportPending = true
            bannerItem.frontVideoReporter?.apply {
                // The current playback position as a string, or "0" when the media view or its
                // video view is missing.
                beginType = bannerItem.getMediaView()?.videoView?.getCurrentPosition()?.toString() ?: "0"
            }
        } else {
            bannerItem.backReportPending = true
            bannerItem.backVideoReporter?.apply {
                beginType = bannerItem.backMediaView?.videoView?.getCurrentPosition()?.toString() ?: "0"
            }
        }
        // 第一个正面视频播放完成后重播时，跳过开头部分
        if (isFront && position == 0 && bannerItem.shouldPlayBackVideo == false) {
            bannerItem.getMediaView()?.seekTo(bannerItem.widgetConfig.timeSkippedWhenFirstVideoReplay)
            CoreLog.d(
                TAG, "position=$position, skip:" +
                        bannerItem.widgetConfig.timeSkippedWhenFirstVideoReplay
            )
            bannerItem.shouldPlayBackVideo = null
        }
    }

    override fun onVideoViewAttached() {
        super.onVideoViewAttached()
        // Playback resumes on reattach only when the item is mostly on screen, and the choice of
        // video is left to playVideoByFlipState.
        if (bannerItem.isMostlyVisible()) {
            AdDebugLog.logPosition(
                StringBuilder("${if (isFront) "front" else "back"} video onVideoViewAttached: item visible, " +
                        "play by flip state, position="), bannerItem.position, TAG
            )
            bannerItem.playVideoByFlipState(true, false, bannerItem.position)
        }
    }

    override fun onVideoViewDetached() {
        super.onVideoViewDetached()
        AdDebugLog.logPosition(
            StringBuilder("${if (isFront) "front" else "back"} video onVideoViewDetached: " +
                    "pause all videos, position="), bannerItem.position, TAG
        )
        // Both faces are paused, whichever face was detached.
        bannerItem.getMediaView()?.pausePlay()
        bannerItem.backMediaView?.pausePlay()
    }

    override fun onVideoComplete(duration: Int, isLoop: Boolean) {
        super.onVideoComplete(duration, isLoop)
        // Marks completion so that a following front restart at position 0 seeks ahead in
        // onVideoStart.
        bannerItem.shouldPlayBackVideo = false
        CoreLog.i(
            TAG,
            "${if (isFront) "front" else "back"} video onVideoComplete: position=${bannerItem.position}, duration=$duration"
        )
        bannerItem.globalSetting.getMediaManager().notifyVideoPlayComplete(position)
        // endFlag "1" marks this face's reporter as ended before the progress report is sent.
        if (isFront) bannerItem.frontVideoReporter?.apply { endFlag = "1" }
        else bannerItem.backVideoReporter?.apply { endFlag = "1" }
        bannerItem.reportVideoProgress()
    }

    override fun onVideoError(what: Int, extra: Int) {
        super.onVideoError(what, extra)
        CoreLog.e(
            TAG,
            "${if (isFront) "front" else "back"} video onVideoError: position=${bannerItem.position}, what=$what, extra=$extra"
        )
        if (isFront) bannerItem.frontVideoReporter?.apply {
            // A report left pending by onVideoStart gives "3", otherwise "2", so errors with a
            // started, pending report differ from those without one.
            playState = if (bannerItem.frontReportPending) "3" else "2"
        } else bannerItem.backVideoReporter?.apply {
            playState = if (bannerItem.backReportPending) "3" else "2"
        }
    }

    companion object {
        private const val TAG = "FlipGalleryBannerViewHolder"
    }
}
