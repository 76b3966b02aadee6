/*
 * Answers the loader's leak reports by logging a fixed message; the param map is neither read nor
 * forwarded.
 */
package com.lordaren.lib_webcontain_evvivo.core.adapter

import android.util.Log
import com.tencent.kg.hippy.loader.ReportLeakAdapter

class DefaultReportLeakAdapter : ReportLeakAdapter {
    val TAG = "ReportLeak"
    override fun reportLeak(param: MutableMap<String, String>) {
        Log.i(TAG, "reportLeak")
    }
}
