/*
 * Shared base for rule builders that turn scope-keyed settings into ApiRule entries inside the
 * RuleConfig passed in. Subclasses fill pages and the ruleTypes, highFrequencies, silences and
 * cacheTimes maps, then call addRule for each API and page. mergeRule stores each rule under
 * module+api+page and lets fields the new rule leaves null inherit from any rule already under
 * that key. build here only rejects an empty module and returns the same RuleConfig it was given.
 */
package app.rule

import app.monitor4.CacheTime
import app.monitor4.HighFrequencyLevel
import app.monitor4.RuleConfig
import app.monitor4.RuleType
import app.monitor4.SilenceLevel
import app.startup.RuleException
import app.startup.RuleException.RuleErrorType
import rulemodel.ApiRule

open class BaseRuleBuilder constructor(
    protected val ruleConfig: RuleConfig,
    protected val module: String,
    protected val apis: Set<String>
) {
    protected val pages = mutableSetOf<String>()
    protected val ruleTypes = hashMapOf<String, RuleType>()
    protected val highFrequencies = hashMapOf<String, HighFrequencyLevel>()
    protected val silences = hashMapOf<String, SilenceLevel>()
    protected val cacheTimes = hashMapOf<String, CacheTime>()
    private val ruleNotes = hashMapOf<String, String>()

    private fun mergeRule(newRule: ApiRule) {
        // No separator is used, e.g. module "m", api "a" and page "" give key "ma".
        val key = "${newRule.module}${newRule.api}${newRule.page}"
        val oldRule = ruleConfig.apiRules[key]
        if (oldRule != null) {
            // 新规则优先，新规则未设置的字段用旧规则补充
            if (newRule.ruleType == null && oldRule.ruleType != null) {
                newRule.ruleType = oldRule.ruleType
            }
            if (newRule.highFrequency == null && oldRule.highFrequency != null) {
                newRule.highFrequency = oldRule.highFrequency
            }
            if (newRule.silence == null && oldRule.silence != null) {
                newRule.silence = oldRule.silence
            }
            if (newRule.cacheTime == null && oldRule.cacheTime != null) {
                newRule.cacheTime = oldRule.cacheTime
            }
        }
        // The merged new rule always replaces the old entry; remark is not carried over from the
        // old rule.
        ruleConfig.apiRules[key] = newRule
    }

    private fun checkModule() {
        if(module.isEmpty()) {
            throw RuleException(RuleErrorType.EMPTY_INFO)
        }
    }

    protected fun addRule(api: String, page: String, ruleScope: String) {
        mergeRule(
            ApiRule(
                module = module,
                api = api,
                page = page,
                ruleType = ruleTypes[ruleScope],
                highFrequency = highFrequencies[ruleScope],
                silence = silences[ruleScope],
                cacheTime = cacheTimes[ruleScope],
                remark = ruleNotes[ruleScope]
            )
        )
    }

    open fun build(): RuleConfig {
        checkModule()
        return ruleConfig
    }

}
