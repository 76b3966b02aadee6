/*
 * Report controller that defers the decision to StrategyFilter, passing the rule's scene and
 * strategy with the module and API name.
 */
package app.report3

import reportrule.ReportRule
import strategy.StrategyFilter

class QuestionReportController : ReportController() {
    override fun getControllerName(): String {
        return "QuestionReportController"
    }

    override fun shouldReport(module: String, apiName: String, rule: ReportRule): Boolean {
        return StrategyFilter.matches(rule.scene, module, apiName, rule.strategy)
    }
}
