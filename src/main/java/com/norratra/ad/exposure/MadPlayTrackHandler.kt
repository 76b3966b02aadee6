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
}
