/*
 * Times and reports fetches whose URL matches a fixed host pattern. startFetch records a start
 * time per matching URL. resolve and reject then sort each result into onSuccess or onError. Those
 * send a stats event and close the APM span through reportExposedApm. The concurrent start-time
 * map, keyed by URL, is the only shared state.
 */
package com.zaltatro.android.evvivo

import android.os.SystemClock
import app.apm4.ApmTracer
import app.stats.EasyTraceReporter
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.hippyinjector.FetchCallbackInterface
import netapm.NetApmData
import java.util.concurrent.ConcurrentHashMap

/**
 * 广告的fetchCallback
 * 针对广告曝光的点进行监控和apm上报
 */
class EvvivoFetchCallback : FetchCallbackInterface {

    private val TAG = "EvvivoFetchCallback"
    /**
     * Start time per URL in elapsed-realtime milliseconds; a second start for the same URL
     * overwrites the first.
     */
    private val startTime = ConcurrentHashMap<String, Long>()

    private fun isExposedUrl(url: String?): Boolean {
        // The host may start the string or follow //; null or empty URLs never match.
        val regex = "(^|//)v\\.gdt\\.qq\\.com($|/|:|)"
        return url != null && url.isNotEmpty() && regex.toRegex().find(url) != null
    }

    /**
     * 请求失败回调
     */
    private fun onError(errMsg: String, url: String?) {
        if (DebugLog.anyLogEnabled) DebugLog.logDebugPair(TAG, "onError errMsg:$errMsg, url:$url")
        if (!isExposedUrl(url)) return
        //统计：曝光失败
        EasyTraceReporter.reportImmediate(
            FunctionTraceTask(
                EasyTraceEvent(
                    128616,
                    "免费模式",
                    "统计",
                    "广告曝光失败"
                )
            ).setKw(errMsg)
        )
        //APM上报：曝光失败
        val apm = NetApmData("E1", "1", 1).apply {
            setErrorMessage(errMsg)
        }
        reportExposedApm(url, apm)
    }

    /**
     * 请求成功回调
     */
    private fun onSuccess(response: HippyMap, url: String?) {
        if (DebugLog.anyLogEnabled) DebugLog.logDebugPair(TAG, "onSuccess url:$url, response:${response.toString()}")
        if (!isExposedUrl(url)) return
        //统计：曝光成功
        EasyTraceReporter.reportImmediate(
            FunctionTraceTask(
                EasyTraceEvent(
                    128615,
                    "免费模式",
                    "统计",
                    "广告曝光"
                )
            )
        )
        //APM上报：广告曝光事件
        reportExposedApm(url, null)
    }

    private fun reportExposedApm(url: String?, errorApmData: NetApmData?) {
        // Removing the entry means only the first result after a start is timed; with no recorded
        // start the -1 default skips the span. url is non-null here because callers return early
        // on unmatched URLs.
        val apmSpan = startTime.remove(url) ?: -1L
        if (apmSpan > 0) {
            val end = SystemClock.elapsedRealtime()
            val tracer = ApmTracer("112954")
            tracer.startSpan(apmSpan)
            if (errorApmData == null) {
                tracer.addExtra("state", "1") //状态码， 成功1 失败0
            } else {
                tracer.addExtra("state", "0")
                tracer.addExtra("te", errorApmData.getTe())
                tracer.addExtra("fs", errorApmData.getFs())
                tracer.addExtra("position", errorApmData.getPosition().toString())
                tracer.addExtra("para", errorApmData.getPara())
            }
            tracer.endSpan(end)
        }
    }

    override fun reject(error: Any?, url: String?) {
        // Errors that are not strings are ignored, so no event or span is sent and the start time
        // stays in the map.
        if (error is String) {
            onError(error, url)
        }
    }

    override fun resolve(value: Any?, url: String?) {
        if (value is HippyMap) {
            val statusCode = value.getInt("statusCode")
            // Any 2xx code counts as success; e.g. 204 calls onSuccess, while 404 reports the
            // message invalid statusCode:404.
            if (statusCode in 200..299) {
                onSuccess(value, url)
            } else {
                onError("invalid statusCode:$statusCode", url)
            }
        } else if (value is String) {
            onError(value, url)
        }
    }

    override fun startFetch(url: String?): Boolean {
        val exposeUrl = isExposedUrl(url)
        if (exposeUrl && url != null) {
            //APM上报：记录广告开始曝光时间
            startTime[url] = SystemClock.elapsedRealtime()
        }
        return exposeUrl
    }
}
