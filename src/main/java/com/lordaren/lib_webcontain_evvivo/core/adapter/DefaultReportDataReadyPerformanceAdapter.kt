package com.lordaren.lib_webcontain_evvivo.core.adapter

import android.util.Log
import com.tencent.kg.hippy.loader.EvvivoBusinessBundleInfo
import com.tencent.kg.hippy.loader.ReportDataReadyPerformanceAdapter
import com.tencent.kg.hippy.loader.data.HippyLoaderPerformanceReportData
import com.lordaren.lib_webcontain_evvivo.core.report.EvvivoReporter

class DefaultReportDataReadyPerformanceAdapter : ReportDataReadyPerformanceAdapter {
    val TAG = "DataReadyPerformance"
    /**
     * Logs the report data, then passes it to EvvivoReporter as data speed data together with its
     * bundle info.
     */
    override fun onDataReadyPerformance(evvivoBusinessBundleInfo: EvvivoBusinessBundleInfo, evvivoLoaderPerformanceReportData: HippyLoaderPerformanceReportData) {
        Log.i(TAG, "onDataReadyPerformance evvivoLoaderPerformanceReportData = $evvivoLoaderPerformanceReportData")
        EvvivoReporter.dataSpeedReport(evvivoBusinessBundleInfo, evvivoLoaderPerformanceReportData)
    }
}
