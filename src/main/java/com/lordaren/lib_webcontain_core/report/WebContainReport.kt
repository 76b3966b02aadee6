package com.lordaren.lib_webcontain_core.report

import android.os.SystemClock
import com.lordaren.lib_webcontain_base.util.WLog
import org.json.JSONObject

/**
 * Load-time report of one container (keyed by its wrapper's hashCode): each step of opening a page
 * is stamped with SystemClock.elapsedRealtime(), the clock the container's begin time comes from,
 * logged under "#webcontainreport", and read back by getReportData as JSON of each step's cost
 * from the begin time (ms). hasCalled turns true once the first page finish was reported.
 */
class WebContainReport(private val key: Int) {
    private val tag = "WebContainReport_$key"
    private var beginTime = 0L
    private var containId: String? = null
    private val steps = LinkedHashMap<String, Long>()
    private var errCode = 0

    var hasCalled = false
        private set

    val reportData: String
        get() = synchronized(steps) {
            val json = JSONObject()
            json.put("id", containId ?: "")
            json.put("beginTime", beginTime)
            for ((step, time) in steps) {
                json.put(step, time - beginTime)
            }
            if (errCode != 0) {
                json.put("errCode", errCode)
            }
            json.toString()
        }

    private fun stamp(step: String) {
        val now = SystemClock.elapsedRealtime()
        synchronized(steps) {
            steps[step] = now
        }
        WLog.i(tag, "#webcontainreport $step cost=${now - beginTime}")
    }

    fun reportContainBegin(beginTime: Long, containId: String?) {
        this.beginTime = beginTime
        this.containId = containId
        WLog.i(tag, "#webcontainreport begin beginTime=$beginTime, id=$containId")
    }

    fun reportFragmentOnCreate() = stamp("fragmentOnCreate")

    fun reportFragmentOnViewCreate() = stamp("fragmentOnViewCreate")

    fun reportContainInitStart() = stamp("containInitStart")

    fun reportContainInitEnd() = stamp("containInitEnd")

    fun reportContainEngineStartLoad() = stamp("engineStartLoad")

    fun reportPageStart() = stamp("pageStart")

    fun reportPageFinished() {
        stamp("pageFinished")
        hasCalled = true
    }

    fun reportPageErr(errCode: Int) {
        this.errCode = errCode
        stamp("pageErr")
    }
}
