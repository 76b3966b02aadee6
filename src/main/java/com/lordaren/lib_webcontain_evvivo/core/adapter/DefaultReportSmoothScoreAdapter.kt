/*
 * Implements the loader's smooth-score callback by writing the received score data to the log
 * under its tag.
 */
package com.lordaren.lib_webcontain_evvivo.core.adapter

import android.util.Log
import com.tencent.kg.hippy.loader.ReportSmoothScoreAdapter
import com.tencent.kg.hippy.loader.data.SmoothScoreReportData

class DefaultReportSmoothScoreAdapter : ReportSmoothScoreAdapter {
    val TAG = "ReportSmoothScore"
    /**
     * Only logs the score data. Nothing is sent to EvvivoReporter.
     */
    override fun onReportSmoothScore(smoothScoreReportData: SmoothScoreReportData) {
        Log.i(TAG, "onReportSmoothScore smoothScoreReportData = $smoothScoreReportData")
    }
}
