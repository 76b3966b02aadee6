/*
 * Measures one third-party authorization attempt and reports it to the APM manager. start() clears
 * the extras and stamps the start time. succeed() or fail() then closes the attempt once, stamps
 * the end time and sends a single report. That report carries the party id, an optional failure
 * code and any extra values. Calls made before start(), or after the attempt is finished, send
 * nothing.
 */
package app.login2

import android.os.SystemClock
import com.zaltatro.common.apm.ApmDataEnum
import com.zaltatro.common.apm.ApmMgrDelegate

internal class AuthApmTracker(param_3rd: String) {

    private val thirdParty: String = param_3rd
    private var started = false
    private var finished = false
    private var startTime = 0L
    private var endTime = 0L
    private val dataEnum: ApmDataEnum = ApmDataEnum.APM_THIRD_AUTH
    private val extras = LinkedHashMap<String, String>()

    fun start() {
        extras.clear()
        startTime = SystemClock.elapsedRealtime()
        endTime = 0L
        finished = false
        started = true
    }

    /**
     * Overwrites any earlier code; the entry survives a later fail(), but succeed() removes it
     * before reporting.
     */
    fun setErrorCode(errorCode: String?) {
        extras.put("realtime1", errorCode ?: "")
    }

    fun succeed() {
        extras.remove("realtime1")

        finish(success = true, fs = null)
    }

    fun fail(fs: Int) {
        finish(success = false, fs = fs)
    }

    private fun finish(success: Boolean, fs: Int?) {
        // This guard makes finishing happen once per attempt, so a second fail() after succeed()
        // or fail() sends no report.
        if (!isInProgress()) return
        finished = true
        endTime = SystemClock.elapsedRealtime()
        report(success, fs)
        started = false
    }

    private fun report(success: Boolean, fs: Int?) {
        val apmMgr = ApmMgrDelegate.getInstance()
        apmMgr.setStartTime(dataEnum, startTime)
        apmMgr.recordTimestamp(dataEnum, startTime)
        apmMgr.recordDuration(dataEnum, startTime)
        apmMgr.recordValue(dataEnum, "3rd", thirdParty)
        if (!success && fs != null) {
            apmMgr.recordValue(dataEnum, "fs", fs.toString())
        }
        extras.entries.forEach { (key, value) ->
            apmMgr.recordValue(dataEnum, key, value)
        }
        apmMgr.setFlag(dataEnum, success)
        apmMgr.recordPoint(dataEnum, endTime)
    }

    private fun isInProgress(): Boolean = started && !finished

    companion object

}
