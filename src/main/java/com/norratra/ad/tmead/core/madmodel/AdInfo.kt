package com.norratra.ad.tmead.core.madmodel

import com.norratra.ad.report3.ReportModel
import java.util.concurrent.atomic.AtomicBoolean

/**
 * One ad of an ad slot's answer: the server's base, ui, landing page and report parts
 * (buildAdInfo fills them from the protocol), plus what the sdk stamps on it after the answer
 * (configResp: user, seq, pos ids, experiment ids) and what it tracks while the ad is shown.
 */
data class AdInfo(
    var base: BaseAdInfo? = null,
    var ui: UiInfo? = null,
    var landingPage: LandingPageInfo? = null,
    var report: ReportInfo? = null,
    var negFeedback: List<NegFeedback>? = null,
    var traceId: String? = null,
    var pageId: String? = null,
    var sessionId: String? = null,
    var userId: String? = null,
    /** Values stamped per slot (sourceIdsCfg, useThumbPlayer, usePcdn, guid, ...): see generateJsonBeanExt. */
    var extra: MutableMap<String, Any?> = HashMap(),
    /** The protocol remark: JSON read by getCustomParamInt and parseTaskInfo. */
    var customParam: String? = null
) {
    /** The slot this ad answers (a joint slot's own id when it has one). */
    var posId: String? = null

    /** The slot id the request was made for. */
    var entryPosId: String? = null
    var reqSeq: String? = null
    var respSeq: String? = null
    var playSeq: Int = 0
    var memberLevel: Int = 0
    var loginType: String? = null
    var channelId: String = ""
    var experimentId: String? = null
    var pianoError: Int? = null
    var amsSdkExt: String? = null
    var businessSdkExt: String? = null
    var feedExpPos: Int? = null

    /** The feed host's client / rank position of this ad (set through the native ad asset). */
    var feedClientPos: Int? = null
    var feedRankPos: Int? = null
    var useVL: Boolean = false
    var videoLooping: Int? = null
    var multiNetworkEnable: Long = 0L
    var partPreDownloadSize: Long = 0L
    /** The video's full size in bytes and the partial-download strategy, as the download reports them. */
    var totalSize: Long = 0L
    var partialDownloadStrategy: Int = 0

    /** The atta row this ad's play reports fill. */
    var attaBean: ReportModel? = null

    /** Exposure already reported under each rule: set once, read before reporting again. */
    val strictExposeTracked: AtomicBoolean = AtomicBoolean(false)
    val looseExposeTracked: AtomicBoolean = AtomicBoolean(false)
    val tmeExposeTracked: AtomicBoolean = AtomicBoolean(false)
    var exposed: Boolean = false
    @JvmField var expoTime: Long? = null
    var showTimes: Int = 0
    var firstShowTime: Long = 0L
    var lastShowTime: Long = 0L
    var firstClickTimeMills: Long = 0L

    /** When the ad was last clicked: the click cache keeps the latest clicked first. */
    var clickTimeMills: Long = 0L

    // Set by LandingPageRecordUtil when the landing page reports its extra reward page clicked / ordered.
    var landingPageRewarded: Boolean = false
    var landingPageOrdered: Boolean = false

    /** The ad's main material: its video when it has one, else its image ("" when neither). */
    val resourceUrl: String
        get() = ui?.video?.takeIf { it.isNotEmpty() } ?: ui?.img ?: ""

    fun getExpoTime(): Long? = expoTime

    /** A feed ad: the feed host has given it a client or rank position in its feed. */
    fun isFeedAd(): Boolean = feedClientPos != null || feedRankPos != null
}
