/*
 * Receives each bundle load result from the loader and logs the codes, message, loader init type
 * and bundle info. It then hands code, subCode, message and bundle info unchanged to
 * EvvivoReporter.
 */
package com.lordaren.lib_webcontain_evvivo.core.adapter

import com.tencent.kg.hippy.loader.EvvivoBusinessBundleInfo
import com.tencent.kg.hippy.loader.EvvivoLoaderInitMonitor
import com.tencent.kg.hippy.loader.ReportLoadResultAdapter
import com.tencent.kg.evvivo.loader.util.LogUtil
import com.lordaren.lib_webcontain_evvivo.core.report.EvvivoReporter

class DefaultReportLoadResultAdapter : ReportLoadResultAdapter {
    val TAG = "DemoReportLoadResultAdapter"

    override fun onLoadResult(code: Int, subCode: Int, message: String?, evvivoBusinessBundleInfo: EvvivoBusinessBundleInfo) {
        LogUtil.i(TAG, "onLoadResult code = $code, subCode = $subCode, message = $message, type = ${EvvivoLoaderInitMonitor.getEvvivoLoaderInitType()}")
        LogUtil.i(TAG, "onLoadResult evvivoBusinessBundleInfo = $evvivoBusinessBundleInfo")
        // The loader init type appears only in the log above and is not part of the report.
        EvvivoReporter.evvivoLoadResultReport(code, subCode, message, evvivoBusinessBundleInfo)
    }
}
