/*
 * Writes one search page timing sample to the APM manager under SEARCH_PAGE, taking the page name,
 * isNet and an elapsed value as its three realtime values.
 */
package app.common.view

import com.zaltatro.common.apm.ApmDataEnum
import com.zaltatro.common.apm.ApmMgrDelegate

object SearchApmReporter {

    fun getStartTime(): Long {
        return -2L
    }

    fun reportRealtime(startTime: Long, isNet: Int = 0, success: Boolean = true) {
        val current = getStartTime()
        // getStartTime always returns -2, so a startTime of 0 or less becomes -2 and realtime3 is
        // "0"; a startTime of 1000 gives realtime3 "-1002".
        val time = if (startTime <= 0) current else startTime
        val realtime1 = "SearchPage"
        val realtime2 = isNet.toString()
        val realtime3 = (current - time).toString()

        ApmMgrDelegate.getInstance().setStartTime(ApmDataEnum.SEARCH_PAGE, time)
        ApmMgrDelegate.getInstance().recordTimestamp(ApmDataEnum.SEARCH_PAGE, time)
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.SEARCH_PAGE, "realtime1", realtime1)
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.SEARCH_PAGE, "realtime2", realtime2)
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.SEARCH_PAGE, "realtime3", realtime3)
        ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.SEARCH_PAGE, success)
        ApmMgrDelegate.getInstance().recordPoint(ApmDataEnum.SEARCH_PAGE, current)
        ApmMgrDelegate.getInstance().recordTime(ApmDataEnum.SEARCH_PAGE, current)
    }
}
