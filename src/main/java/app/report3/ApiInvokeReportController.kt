/*
 * Report controller allowing a report only when ApiFilter traces the API name; module and rule are
 * ignored.
 */
package app.report3

import app.sdk.trace.ApiFilter
import reportrule.ReportRule

class ApiInvokeReportController : ReportController() {
    override fun getControllerName(): String {
        return "APIInvokeReportController"
    }

    override fun shouldReport(module: String, apiName: String, rule: ReportRule): Boolean {
        return ApiFilter.isTracedApi(apiName)
    }
}
