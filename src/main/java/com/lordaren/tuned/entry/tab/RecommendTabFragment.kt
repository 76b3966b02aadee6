/*
 * Hosts an embedded render page that is measured only for launch performance. When launch data
 * arrives, it logs the data if logging is on, then records start, cost, duration and time under
 * the H9 entry. The current time and the reported launch cost are used for these values.
 */
package com.lordaren.tuned.entry.tab

import com.zaltatro.common.apm.ApmDataEnum
import com.zaltatro.common.apm.ApmMgrDelegate
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.jalderel.android.KGJalderelRenderEmbeddedFragment
import app.jalderel.launch.LaunchData
import app.jalderel.performance.PerformanceMonitorType

@PageInfoAnnotation(id = 661004247)
class RecommendTabFragment : KGJalderelRenderEmbeddedFragment() {

    private val tag = "RecommendTabFragment"

    override fun performanceMonitorTypes(): List<PerformanceMonitorType> {
        return listOf(PerformanceMonitorType.LAUNCH)
    }

    override fun onGetLaunchData(data: LaunchData) {
        super.onGetLaunchData(data)
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(tag, "onGetLaunchData data:$data")
        }
        // Example: with a current time of 1000 and a launch cost of 250, the start time and cost
        // are recorded as 1000, and the duration and time are recorded as 1250.
        val currentTime = System.currentTimeMillis()
        val realCost = data.launchCost()
        val realFinishTime = realCost + currentTime
        val apmMgrDelegate = ApmMgrDelegate.getInstance()
        apmMgrDelegate.setStartTime(ApmDataEnum.H9, currentTime)
        ApmMgrDelegate.getInstance().recordCost(ApmDataEnum.H9, currentTime)
        ApmMgrDelegate.getInstance().recordDuration(ApmDataEnum.H9, realFinishTime)
        ApmMgrDelegate.getInstance().recordTime(ApmDataEnum.H9, realFinishTime)
    }

}
