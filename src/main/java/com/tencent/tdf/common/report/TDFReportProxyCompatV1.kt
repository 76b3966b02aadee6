/*
 * Implements ITDFReportProxy by passing every call straight to VLReporter. Only setReportData
 * needs translation: it copies each TDFReportData field into a VLReportData made with that class's
 * builder.
 */
package com.tencent.tdf.common.report

import android.view.View

import com.tencent.vectorlayout.vnutil.report.VLReportData
import com.tencent.vectorlayout.vnutil.report.VLReporter

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFReportProxyCompatV1 : ITDFReportProxy {

    /**
     * Returns whatever VLReporter returns, including null.
     */
    override fun getExtraReportInfo(view: View?): Map<String, String>? {
        return VLReporter.getExtraReportInfo(view)
    }

    override fun reportEvent(eventId: String, view: View?, map: Map<String, Any>?) {
        VLReporter.reportEvent(eventId, view, map)
    }

    override fun setReportData(view: View?, reportData: TDFReportData) {
        // The copy is field by field, so any field added to TDFReportData must also be set here,
        // or it will not reach VLReporter.
        val vlReportData = VLReportData.Builder()
            .setPagePolicy(reportData.pagePolicy)
            .setPageId(reportData.pageId)
            .setPageParams(reportData.pageParams)
            .setElementPolicy(reportData.elementPolicy)
            .setElementId(reportData.elementId)
            .setElementReuseId(reportData.elementReuseId)
            .setElementParams(reportData.elementParams)
            .build()
        VLReporter.setReportData(view, vlReportData)
    }

    override fun traverseExposure() {
        VLReporter.traverseExposure()
    }

    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }
}
