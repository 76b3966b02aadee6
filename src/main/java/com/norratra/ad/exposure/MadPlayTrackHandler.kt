package com.norratra.ad.exposure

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
}
