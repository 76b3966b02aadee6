package com.norratra.ad.tmead.core.madmodel

/** A play-progress monitor: the url to report when playback reaches monitorTime. */
data class VideoPlayMonitorUrl(
    var monitorTime: Long = 0L,
    var monitorUrl: String? = null
)
