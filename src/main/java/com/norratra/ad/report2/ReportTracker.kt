/*
 * Fires tracking requests for ad exposure, click and negative feedback, plus raw report urls. Each
 * tracker uses the common tracking url from getTrackingNoJudge when report.useCommonUrl equals 1,
 * and otherwise the ad-specific url with eventsTime and onForeground added by appendEventParams.
 * Exposure and click then also hit each url in the matching c2s list unchanged. All requests go
 * through sendGetRequest, which enqueues them on RequestManager2 and only logs the response or
 * failure, so callers get no result back.
 */
package com.norratra.ad.report2

import android.text.TextUtils
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.load.ActionLogger
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.network.RequestError
import com.norratra.ad.network.RequestManager2
import com.norratra.ad.storage2.AppStateManager
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.getTrackingNoJudge
import com.norratra.ad.tmead.core.madmodel.isAMSAd
import com.norratra.ad.tmead.core.madmodel.isTmeAd

public object ReportTracker {
    /**
     * With strict false an exposure is sent at most once per AdInfo; with strict true it is sent
     * again even if already tracked.
     */
    public fun trackExposure(adInfo: AdInfo, strict: Boolean) {
        CoreLog.d("TMEReportManager", "触发调用曝光监控")
        if (!adInfo.isTmeAd()) {
            CoreLog.d("TMEReportManager", "触发调用曝光监控 不是TME广告 不触发")
            return
        }
        if (!strict && adInfo.tmeExposeTracked.get()) {
            CoreLog.d("TMEReportManager", "trackExpoUrl, strict expose already tracked")
            return
        }
        // Marked before any request is sent, so a later non-strict call is skipped even when this
        // one's url turns out empty.
        adInfo.tmeExposeTracked.set(true)
        var useCommon = false
        val useCommonUrl: Int? = adInfo.report?.useCommonUrl
        if (useCommonUrl != null && useCommonUrl == 1) {
            useCommon = true
        }
        if (useCommon) {
            // The common tracking url is sent as returned, without the extra event params.
            sendGetRequest(adInfo.getTrackingNoJudge("expo"), "")
        } else {
            // A missing apurl becomes "", which appendEventParams keeps empty and sendGetRequest
            // then logs as empty without sending.
            sendGetRequest(appendEventParams(adInfo.report?.apurl ?: ""), "")
        }
        val report = adInfo.report
        if (report != null) {
            val c2sExposureUrl = report.c2sExposureUrl
            if (c2sExposureUrl != null) {
                // Third-party urls are sent as given, with no eventsTime or onForeground params.
                for (url in c2sExposureUrl) {
                    if (SdkEnv.isDebuggable()) {
                        ActionLogger.logWithValue("tracking thirdPartyTracking click url: ", url, "TMEReportManager")
                    }
                    sendGetRequest(url, "")
                }
            }
        }
    }
    /**
     * Unlike exposure, clicks have no once-only flag, so every call sends again.
     */
    fun trackClick(adInfo: AdInfo) {
        CoreLog.d("TMEReportManager", "[trackClickUrl]")
        if (!adInfo.isTmeAd()) {
            CoreLog.d("TMEReportManager", "触发点击上报 不是TME广告 不触发")
            return
        }
        var useCommon = false
        val useCommonUrl: Int? = adInfo.report?.useCommonUrl
        if (useCommonUrl != null && useCommonUrl == 1) {
            useCommon = true
        }
        if (useCommon) {
            sendGetRequest(adInfo.getTrackingNoJudge("click"), "")
        } else {
            sendGetRequest(appendEventParams(adInfo.report?.rl ?: ""), "")
        }
        val report = adInfo.report
        if (report != null) {
            val c2sClickUrl = report.c2sClickUrl
            if (c2sClickUrl != null) {
                for (url in c2sClickUrl) {
                    if (SdkEnv.isDebuggable()) {
                        ActionLogger.logWithValue("tracking thirdPartyTracking click url: ", url, "TMEReportManager")
                    }
                    sendGetRequest(url, "")
                }
            }
        }
    }
    /**
     * Filters out AMS ads rather than requiring a TME ad, so any ad that is not AMS reaches the
     * feedback urls.
     */
    public fun trackFeedback(adInfo: AdInfo, suffix: String) {
        if (adInfo.isAMSAd()) {
            return
        }
        val report = adInfo.report
        var useCommon = false
        val useCommonUrl: Int? = report?.useCommonUrl
        if (useCommonUrl != null && useCommonUrl == 1) {
            useCommon = true
        }
        if (useCommon) {
            sendGetRequest(adInfo.getTrackingNoJudge("feedback"), "")
            return
        } else {
            val nfbUrl = adInfo.report?.nfbUrl
            if (TextUtils.isEmpty(nfbUrl)) {
                return
            }
            // The suffix goes after the event params, at the very end of the url.
            sendGetRequest(appendEventParams(nfbUrl!!) + suffix, "")
            return
        }
    }
    /**
     * Joins the params with & directly onto the url; e.g. "u?a=1" at 12345678 ms becomes
     * "u?a=1&eventsTime=12345&onForeground=" followed by AppStateManager.foreground.
     */
    public fun appendEventParams(url: String): String {
        if (url.length == 0) {
            return ""
        }
        var str = "$url&eventsTime=${System.currentTimeMillis() / 1000}"
        return "$str&onForeground=${AppStateManager.foreground}"
    }
    /**
     * type is only a log prefix; every caller here passes "". Null or empty urls are logged as a
     * warning and nothing is enqueued.
     */
    fun sendGetRequest(url: String?, type: String) {
        if (url != null && url.length != 0) {
            CoreLog.d("TMEReportManager", "$type$url")
            val requestManager = RequestManager2.getInstance()
            val builder = Request.Builder()
            builder.url = url
            // The callback only logs; failures are not retried.
            requestManager.enqueue(builder.build(), object : RequestTypeCallback<String> {
                override fun onResponse(request: Request, response: String) {
                    CoreLog.d("TMEReportManager", "$type$response")
                }
                override fun onRequestStart() {}
                override fun onFailure(request: Request, error: RequestError) {
                    CoreLog.d("TMEReportManager", "$type$error")
                }
            })
            return
        }
        CoreLog.w("TMEReportManager", "$type url is empty")
    }
    /**
     * Adds the event params to an arbitrary url and sends it; null or empty input is logged and
     * dropped.
     */
    public fun reportRawUrl(url: String?) {
        if (url.isNullOrEmpty()) {
            CoreLog.d("TMEReportManager", "report empty url is emptyUrl")
            return
        }
        CoreLog.d("TMEReportManager", "report empty url is $url")
        sendGetRequest(appendEventParams(url), "")
    }
}
