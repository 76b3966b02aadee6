/*
 * Sends an ad's video playback progress as GET requests to a tracking URL. The caller sets the
 * string fields, then calls report, which copies them into a fresh reporter and throttles on et
 * and ft. On an IO thread it appends the values to the URL as an encoded JSON video parameter.
 * lastEt, lastFt, lastUrl and isFirstReport persist across calls to filter repeats.
 */
package com.norratra.ad.log

import android.net.Uri
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.network.RequestError
import com.norratra.ad.network.RequestManager2
import com.norratra.ad.thread.TaskExecutor2
import org.json.JSONObject

class AmsVideoAdReporter(var url: String) {
    /**
     * URL of the last request sent; read and written on the IO executor to drop identical
     * consecutive requests.
     */
    var lastUrl: String? = null
    var bt: String = "0"
    var et: String = "0"
    var bf: String = "0"
    var ef: String = "0"
    var pp: String = "0"
    var pa: String = "11"
    var ft: String = "0"
    var ps: String = "0"
    var pt: String = "0"
    /**
     * et and ft as of the last accepted report, the baseline for the throttle in report.
     */
    var lastEt: String = "0"
    var lastFt: String = "0"
    var isFirstReport: Boolean = true

    fun report(cardIndex: Int?) {
        // Non-numeric values count as 0. Example: lastEt 8 and et 12 differ by 4, so the call is
        // skipped unless ft changed; et 13 passes.
        val etValue = et.toIntOrNull() ?: 0
        val lastEtValue = lastEt.toIntOrNull() ?: 0
        // Report only when et advanced by at least 5 or ft changed since the last report
        if (!url.isBlank() && (etValue - lastEtValue >= 5 || lastFt != ft)) {
            // The copy freezes the values and URL, so later field changes do not alter the request
            // queued below.
            val reporter = AmsVideoAdReporter(url)
            reporter.bt = bt
            reporter.et = et
            reporter.bf = bf
            reporter.ef = ef
            reporter.pp = pp
            reporter.pa = pa
            reporter.ft = ft
            reporter.ps = ps
            reporter.pt = pt
            if (cardIndex != null) {
                // The __INDEX__ placeholder is matched ignoring case; without a cardIndex it stays
                // in the URL.
                reporter.url = reporter.url.replace("__INDEX__", cardIndex.toString(), true)
            }
            LogHelper.appendAndLog(
                StringBuilder("report, cardIndex:").append(cardIndex).append(", url:"),
                reporter.url,
                "AmsVideoAdReporter"
            )
            // The first report starts from zero with the begin flag set
            if (isFirstReport) {
                reporter.bf = "1"
                reporter.bt = "0"
                isFirstReport = false
            }
            // The baseline moves before sending, so a failed or filtered send still suppresses the
            // next small step.
            lastEt = reporter.et
            lastFt = reporter.ft
            TaskExecutor2.runOnIoExecutor {
                try {
                    val jSONObject = JSONObject()
                    jSONObject.put("bt", reporter.bt)
                    jSONObject.put("et", reporter.et)
                    jSONObject.put("bf", reporter.bf)
                    jSONObject.put("ef", reporter.ef)
                    jSONObject.put("pp", reporter.pp)
                    jSONObject.put("pa", reporter.pa)
                    jSONObject.put("ft", reporter.ft)
                    jSONObject.put("ps", reporter.ps)
                    jSONObject.put("pt", reporter.pt)
                    CoreLog.debug("AmsVideoAdReporter", "video:$jSONObject")
                    val encode = Uri.encode(jSONObject.toString(), "UTF-8")
                    if (!reporter.url.endsWith("&")) {
                        reporter.url += "&"
                    }
                    reporter.url += "video=$encode"
                    val str = reporter.url
                    // Skips the request when the full URL equals the last one sent.
                    if (lastUrl == str) {
                        CoreLog.debug("AmsVideoAdReporter", "两个一样的链接过滤掉")
                        return@runOnIoExecutor
                    }
                    val builder = Request.Builder().url(reporter.url)
                    builder.method = "GET"
                    RequestManager2.HttpClient2.getInstance().send(builder.build(), object : RequestTypeCallback<String> {
                        override fun onFailure(request: Request, error: RequestError) {
                            CoreLog.logInfo("AmsVideoAdReporter", "(cardIndex:$cardIndex) fail, error:$error")
                        }

                        override fun onRequestStart() {
                        }

                        override fun onResponse(request: Request, response: String) {
                            CoreLog.logInfo("AmsVideoAdReporter", "(cardIndex:$cardIndex) success, response:$response")
                        }
                    })
                    // Recorded after the send is queued, whatever its outcome; an exception
                    // earlier leaves the old value.
                    lastUrl = reporter.url
                } catch (th: Throwable) {
                    CoreLog.logException("AmsVideoAdReporter", "report error", th)
                }
            }
            return
        }
        // A throttled call sends nothing and only logs the current and last et and ft.
        LogHelper.appendAndLog(
            StringBuilder("et:").append(et).append(", lastEt:").append(lastEt).append(", ft:").append(ft)
                .append(", lastFt:"),
            lastFt,
            "AmsVideoAdReporter"
        )
    }
}
