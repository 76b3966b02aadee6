package com.norratra.ad.exposure

import com.norratra.ad.report.AdReportInfo
import com.norratra.ad.report.KeyValueRecord
import com.norratra.ad.report.MADReportManager
import com.norratra.ad.report.VideoSeeInfo2
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * MAD video play reporting of one ad (play start, pause with its reason, resume, stop, complete).
 */
class MadPlayTrackHandler(val adInfo: AdInfo) {

    /**
     * Why the video stopped playing: the user clicked the ad, the user paused it, or another
     * reason.
     */
    enum class PlayState {
        CLICK_AD,
        CLICK_PAUSE,
        OTHER
    }

    /**
     * Reports where the video stopped ([progress], ms) to the ad's MAD report url: a pause with
     * its reason [state], or an error (isByUser true) or stop (false). [adRefRegion] is the scene
     * (action_entity), [carouselIndex] the card's place in its banner (card_index) and [rdIndex]
     * its place in the list (expose_index), 1-based as the gallery passes them.
     */
    fun report(
        progress: Int,
        state: PlayState? = null,
        isByUser: Boolean? = null,
        adRefRegion: Int? = null,
        carouselIndex: Int? = null,
        rdIndex: Int? = null
    ) {
        MADReportManager.report(
            AdReportInfo(
                KeyValueRecord(adRefRegion, "play", state?.name),
                adInfo,
                extraInfo = VideoSeeInfo2(videoEndTime = progress, videoPlayPosition = progress),
                cardIndex = carouselIndex,
                exposeIndex = rdIndex,
                isAutoAction = isByUser?.not()
            ), null
        )
    }

    /**
     * Last video duration (ms) the player passed to [onProgress]; the play reports below carry it
     * (0 = not known yet, left out).
     */
    var duration = 0
        private set

    /**
     * Takes the player's progress updates; only the duration is kept, the callers pass the play
     * position to each report themselves.
     */
    fun onProgress(position: Int, duration: Int, bufPercent: Int) {
        this.duration = duration
    }

    /**
     * Reports the play start at [progress] (ms), before any seek to a saved position.
     */
    fun trackStart(progress: Int) {
        reportPlay("start", progress)
    }

    /**
     * Reports a resume after a pause at [progress] (ms).
     */
    fun trackResume(progress: Int) {
        reportPlay("resume", progress)
    }

    /**
     * Reports that the video played to its end at [progress] (ms); scene and card places as in
     * [report].
     */
    fun reportComplete(
        progress: Int,
        adRefRegion: Int? = null,
        carouselIndex: Int? = null,
        rdIndex: Int? = null
    ) {
        reportPlay("complete", progress, adRefRegion, carouselIndex, rdIndex)
    }

    private fun reportPlay(
        cause: String,
        progress: Int,
        adRefRegion: Int? = null,
        carouselIndex: Int? = null,
        rdIndex: Int? = null
    ) {
        MADReportManager.report(
            AdReportInfo(
                KeyValueRecord(adRefRegion, "play", cause),
                adInfo,
                extraInfo = VideoSeeInfo2(
                    videoEndTime = progress,
                    videoPlayPosition = progress,
                    videoDuration = duration.takeIf { it > 0 }
                ),
                cardIndex = carouselIndex,
                exposeIndex = rdIndex
            ), null
        )
    }
}
