/*
 * Report controller whose decision depends solely on CanarySwitch, identical for every module, API
 * and rule.
 */
package app.report3

import canary.CanarySwitch
import reportrule.ReportRule

class CanaryReportController : ReportController() {
    override fun getControllerName(): String {
        return "CanaryReportController"
    }

    override fun shouldReport(module: String, apiName: String, rule: ReportRule): Boolean {
        return CanarySwitch.isEnabled()
    }
}
