package com.norratra.ad.tmead.core.madmodel

/**
 * The report part of an ad: the urls its events are reported to, either one common url with
 * __EVENT__ in it (useCommonUrl == 1) or one url per event (see commonToDetail), with the request
 * context the server echoes and the play-progress monitors.
 */
data class ReportInfo(
    /** Click report url. */
    var rl: String? = null,
    /** Exposure report url. */
    var apurl: String? = null,
    var appVersion: String? = null,
    var osVersion: String? = null,
    var deviceModel: String? = null,
    var networkType: String? = null,
    var videoReportUrl: String? = null,
    var platform: String? = null,
    var sessionId: String? = null,
    /** Negative-feedback report url. */
    var nfbUrl: String? = null,
    var pageId: String? = null,
    var adSlotId: String? = null,
    var keywords: List<String>? = null,
    var categories: List<String>? = null,
    var tags: List<String>? = null,
    var videoPlayError: String? = null,
    var screenSizes: List<String>? = null,
    var installedApps: List<String>? = null,
    var permissions: List<String>? = null,
    var ipAddresses: List<String>? = null,
    var timestamp: Long? = null,
    var region: String? = null,
    var commonUrl: String? = null,
    var useCommonUrl: Int? = null,
    var videoPlayMonitorUrlList: List<VideoPlayMonitorUrl>? = null,
    var extra: String? = null
) {
    /** The ad's ticket, passed back on its reports. */
    var ticket: String? = null

    /** Interactive report url, with __INTERACTIVE_TYPE__ to fill. */
    var interactiveUrl: String? = null

    /** Third-party click monitors, each called on a click. */
    var sdkClickUrl: List<String>? = null
    var originalExposureUrl: String? = null
    var madReportUrl: String? = null
    var landingPageReportUrl: String? = null

    /** Client-side (c2s) third-party monitors: hit on a strict exposure / on a click. */
    var c2sExposureUrl: List<String>? = null
    var c2sClickUrl: List<String>? = null
}
