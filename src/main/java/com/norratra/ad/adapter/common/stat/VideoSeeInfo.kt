package com.norratra.ad.adapter.common.stat

/**
 * What of an ad's video was seen, for a video_see_time report: start and end frame flags, start,
 * end and current positions and the duration (ms), play type, replays, and the player error.
 */
class VideoSeeInfo {
    var videoBeginFrame: Int = 0
    var videoEndFrame: Int = 0
    var videoBeginTime: Int = 0
    var videoEndTime: Int = 0
    var videoPlayPosition: Int = 0
    var videoDuration: Int = 0
    var videoPlayType: Int = 0
    var videoReplayCount: Int = 0

    /** Milliseconds of the video actually played. */
    var videoPlayDuration: Int = 0

    /** How the play ended. */
    var videoEndType: Int = 0

    /** 0: no error; else the kind of play error. */
    var videoPlayError: Int = 0

    /** 1: reported as the video's own see-time row. */
    var videoReportType: Int = 0
}
