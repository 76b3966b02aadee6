/*
 * Reports one search request to the shared G9 APM entry. startTiming writes the start markers, the
 * subType and the page name, and must run first. Then reportSuccess or reportError sets the
 * success flag, adds error details on failure and closes the entry.
 */
package search.api

import com.zaltatro.common.apm.ApmDataEnum
import com.zaltatro.common.apm.ApmMgrDelegate

/**
 * 搜索请求APM监控
 *
 * 描述：负责搜索接口的启动和上报
 */
class SearchApmTracker(private val subType: String) {

    private var startTime = 0L

    /**
     * Returns this so it can be chained onto the constructor.
     */
    fun startTiming(): SearchApmTracker {
        startTime = -2L
        ApmMgrDelegate.getInstance().setStartTime(ApmDataEnum.G9, startTime)
        ApmMgrDelegate.getInstance().recordTimestamp(ApmDataEnum.G9, startTime)
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.G9, "realtime1", subType)
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.G9, "realtime2", "SearchPage")
        return this
    }

    fun reportSuccess() {
        report(true, null, null)
    }

    fun reportError(errorCode: Int, throwable: Throwable?) {
        // Non-positive codes become an empty string, so the -1 used for timeouts and exceptions is
        // sent as "".
        val code = if (errorCode > 0) errorCode.toString() else ""
        val message = throwable?.message ?: ""
        report(false, code, message)
    }

    private fun report(success: Boolean, code: String?, message: String?) {
        ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.G9, success)
        // The error code and message are both recorded under an empty key, code first.
        if (!success) {
            ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.G9, "", code)
            ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.G9, "", message)
        }
        ApmMgrDelegate.getInstance().recordPoint(ApmDataEnum.G9, -2L)
        ApmMgrDelegate.getInstance().recordTime(ApmDataEnum.G9, -2L)
    }
}
