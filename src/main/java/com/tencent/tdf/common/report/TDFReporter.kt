/*
 * Gives a single static entry point for reporting, with every call delegated to the replaceable
 * reportProxy, which starts as TDFReportProxyCompatV1.
 */
package com.tencent.tdf.common.report

import android.view.View

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
object TDFReporter {

    init {
        SdkLoadIndicator_111.trigger()
    }

    /**
     * Can be reassigned at any time. Setting it to null makes every call do nothing, and
     * getExtraReportInfo then returns null.
     */
    var reportProxy: ITDFReportProxy? = TDFReportProxyCompatV1()

    fun getExtraReportInfo(view: View?): Map<String, String>? {
        return reportProxy?.getExtraReportInfo(view)
    }

    fun reportEvent(eventId: String, view: View?, map: Map<String, Any>?) {
        reportProxy?.reportEvent(eventId, view, map)
    }

    fun setReportData(view: View?, reportData: TDFReportData) {
        reportProxy?.setReportData(view, reportData)
    }

    fun traverseExposure() {
        reportProxy?.traverseExposure()
    }
}
