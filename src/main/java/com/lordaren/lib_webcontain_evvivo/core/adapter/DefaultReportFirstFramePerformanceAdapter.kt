package com.lordaren.lib_webcontain_evvivo.core.adapter

import android.util.Log
import com.tencent.kg.hippy.loader.EvvivoBusinessBundleInfo
import com.tencent.kg.hippy.loader.ReportFirstFramePerformanceAdapter
import com.tencent.kg.hippy.loader.data.HippyLoaderPerformanceReportData
import com.lordaren.lib_webcontain_evvivo.core.report.EvvivoReporter

class DefaultReportFirstFramePerformanceAdapter : ReportFirstFramePerformanceAdapter {
    val TAG = "DemoReportFirstFrame"
    /**
     * Logs the first-frame report data, then passes it to EvvivoReporter as a evvivo speed report
     * for this bundle.
     */
    override fun onReportFirstFramePerformance(evvivoBusinessBundleInfo: EvvivoBusinessBundleInfo, reportData: HippyLoaderPerformanceReportData) {
        Log.i(TAG, "onReportFirstFramePerformance reportData = $reportData")
        EvvivoReporter.evvivoSpeedReport(evvivoBusinessBundleInfo, reportData)
    }
}
