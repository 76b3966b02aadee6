package com.norratra.ad.report

/**
 * The seen part of an ad's video as a video_see_time report carries it (built by
 * VideoSeeInfo.toSeeData, or parsed from a page's videoSeeTime params): frame flags, begin, end
 * and play positions, duration and played time (ms), play and end type, play error and replays.
 * A field left null was not given.
 */
data class VideoSeeInfo2(
    var videoBeginTime: Int? = null,
    var videoEndTime: Int? = null,
    var videoBeginFrame: Int? = null,
    var videoEndFrame: Int? = null,
    var videoPlayPosition: Int? = null,
    var videoPlayType: Int? = null,
    var videoEndType: Int? = null,
    var videoPlayError: Int? = null,
    var videoDuration: Int? = null,
    var videoPlayDuration: Int? = null,
    var videoReplayCount: Int? = null
)
