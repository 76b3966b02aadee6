/*
 * Turns an ad's "play" tracking URL into progress beacons. initActions must run first: it builds
 * one TrackAction per milestone from that URL and marks each as unsent. trackPlayUrls sends start
 * and, for non-IEG ads, every third-party play monitor URL. trackQuartile maps a play percentage
 * to first, mid or third quartile and sends each only once. Start and resume beacons are not
 * deduplicated.
 */
package com.norratra.ad.exposure

import com.norratra.ad.base.net.Request
import com.norratra.ad.load.ActionLogger
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.network.RequestManager2
import com.norratra.ad.storage2.AppStateManager
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.getTrackingNoJudge
import com.norratra.ad.tmead.core.madmodel.isIEGAd

class AdPlayTrackHandler(val adInfo: AdInfo) {
    companion object {
        fun sendTrackUrl(url: String?) {
            // Null or empty URLs are dropped with a warning, so callers may pass "" to mean
            // nothing to send.
            if (url.isNullOrEmpty()) {
                CoreLog.logWarn(TAG, "[triggerTrack], url is empty")
                return
            }
            ActionLogger.logWithValue("播放检测链 url: ", url, TAG)
            RequestManager2.instance.send(Request.Builder().url(url).build())
        }

        fun trackEvent(duration: Int, action: TrackAction?) {
            if (null == action) {
                return
            }
            val originalUrl = action.originUrl
            // Appends with "&", so the origin URL already carries a query. For example, origin
            // "u?x=1", action midpoint and duration 15 give
            // "u?x=1&action=midpoint&eventsTime=<epoch seconds>&onForeground=true&elapsing=15". An
            // empty origin yields "", which sendTrackUrl rejects.
            val moniUrl = if (originalUrl.isEmpty()) "" else "$originalUrl&action=${action.action}&eventsTime=${System.currentTimeMillis() / 1000}&onForeground=${AppStateManager.isForeground()}&elapsing=$duration"
            sendTrackUrl(moniUrl)
        }

        const val TAG = "AdPlayTrackHandler"
        const val MATE_KEY = "play"
        const val ACTION_START = "start"
        const val ACTION_THIRD = "thirdQuartile"
        const val ACTION_MID = "midpoint"
        const val ACTION_FIRST = "firstQuartile"
        const val ACTION_COMPLETE = "complete"
        const val ACTION_RESUME = "resume"
    }

    /**
     * Keyed by action name; stays empty when the ad has no "play" URL, so every lookup returns
     * null.
     */
    val trackActions = HashMap<String, TrackAction>()
    /**
     * false means pending. A missing key (no URL) reads as null, not false, so trackAction skips
     * it.
     */
    private val actionDone = HashMap<String, Boolean>()
    /**
     * Set only after a non-empty URL was found and the maps were filled.
     */
    var prepared = false

    fun initActions() {
        val originalUrl: String? = adInfo.getTrackingNoJudge(MATE_KEY)

        if (originalUrl.isNullOrEmpty()) {
            return
        }
        val actions = arrayOf(ACTION_START, ACTION_FIRST, ACTION_MID, ACTION_THIRD, ACTION_COMPLETE)
        for (action in actions) {
            actionDone.put(action, false)
            trackActions.put(action, TrackAction(action, originalUrl))
        }
        prepared = true
    }

    fun trackPlayUrls() {
        // A null action (initActions not run or no URL) makes trackEvent return, but the
        // third-party URLs below are still sent.
        trackEvent(0, trackActions[ACTION_START])
        if (adInfo.isIEGAd()) {
            return
        }
        CoreLog.debug(TAG, "监测三方链")
        // mapNotNull drops entries whose monitorUrl is null; a missing report or list sends
        // nothing.
        val urls = adInfo.report?.videoPlayMonitorUrlList?.mapNotNull { it.monitorUrl }
        urls?.forEach { url ->
            sendTrackUrl(url)
        }
    }

    fun trackQuartile(duration: Int, percent: Int) {
        // The ranges leave gaps. Percent 25 sends firstQuartile, 50 sends midpoint, and 35 or 90
        // send nothing; complete is never sent from here.
        when (percent) {
            in 20..30 -> trackAction(duration, ACTION_FIRST)
            in 45..55 -> trackAction(duration, ACTION_MID)
            in 70..80 -> trackAction(duration, ACTION_THIRD)
            else -> return
        }
    }

    /**
     * Sends a resume at [duration] on the same "play" URL; like start, every resume is sent.
     * Nothing is sent when initActions found no URL.
     */
    fun trackResume(duration: Int) {
        val originalUrl = trackActions[ACTION_START]?.originUrl ?: return
        trackEvent(duration, TrackAction(ACTION_RESUME, originalUrl))
    }

    private fun trackAction(duration: Int, action: String) {
        if (actionDone[action] == false) {
            CoreLog.debug(TAG, "trackWithAction, action = $action")
            trackEvent(duration, trackActions[action])
            // Marked after sending, so later percentages inside the same window do not resend that
            // quartile.
            actionDone[action] = true
        }
    }
}

/**
 * Pairs a milestone name with the base URL that trackEvent extends.
 */
class TrackAction(val action: String, val originUrl: String)
