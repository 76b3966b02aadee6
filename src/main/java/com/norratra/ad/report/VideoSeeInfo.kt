package com.norratra.ad.report

/**
 * The "video" section of the ad report: what of the ad's video was seen (frame flags, begin, end
 * and play positions, duration and played time in ms, play type, replays, end type and play
 * error). Pages hand it over as their videoSeeTime params; bindReportInfo takes the values the
 * report input carries (AdReportInfo.extraInfo) and keeps its own where the input has none.
 */
data class VideoSeeInfo(
    var videoBeginFrame: Int? = null,
    var videoEndFrame: Int? = null,
    var videoBeginTime: Int? = null,
    var videoEndTime: Int? = null,
    var videoPlayPosition: Int? = null,
    var videoDuration: Int? = null,
    var videoPlayType: Int? = null,
    var videoReplayCount: Int? = null,
    var videoPlayDuration: Int? = null,
    var videoEndType: Int? = null,
    var videoPlayError: Int? = null
) : ReportBase() {
    /**
     * Always valid, since every field is optional.
     */
    override fun isValid(): Boolean {
        return true
    }

    override fun bindReportInfo(adReportInfo: AdReportInfo) {
        val info = adReportInfo.extraInfo ?: return
        videoBeginFrame = info.videoBeginFrame ?: videoBeginFrame
        videoEndFrame = info.videoEndFrame ?: videoEndFrame
        videoBeginTime = info.videoBeginTime ?: videoBeginTime
        videoEndTime = info.videoEndTime ?: videoEndTime
        videoPlayPosition = info.videoPlayPosition ?: videoPlayPosition
        videoDuration = info.videoDuration ?: videoDuration
        videoPlayType = info.videoPlayType ?: videoPlayType
        videoReplayCount = info.videoReplayCount ?: videoReplayCount
        videoPlayDuration = info.videoPlayDuration ?: videoPlayDuration
        videoEndType = info.videoEndType ?: videoEndType
        videoPlayError = info.videoPlayError ?: videoPlayError
    }
}
