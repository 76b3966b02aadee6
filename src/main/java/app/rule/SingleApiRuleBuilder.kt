/*
 * Builds one rule per API sharing a single scope keyed by the module name, filled through the
 * chained setters. build checks the module, then requires a rule type and rejects a cache time
 * when the rule type is one of the five listed combinations. Each rule gets an empty page, and an
 * empty API set yields a single rule for the empty API name.
 */
package app.rule

import app.monitor4.CacheTime
import app.monitor4.HighFrequencyLevel
import app.monitor4.RuleConfig
import app.monitor4.RuleType
import app.monitor4.SilenceLevel
import app.startup.RuleException
import app.startup.RuleException.RuleErrorType

class SingleApiRuleBuilder constructor(ruleConfig: RuleConfig, module: String, apis: Set<String>)
    : BaseRuleBuilder(ruleConfig, module, apis) {

    private fun validateRule() {
        // setRuleType must be called before build, or this throws.
        if (!ruleTypes.containsKey(module)) {
            throw RuleException(RuleErrorType.EMPTY_API_RULE)
        }
        if (cacheTimes.containsKey(module)) {
            when (ruleTypes[module]) {
                // Only rule types not listed here may carry a cache time, e.g.
                // BACK_BAN_AND_FRONT_NORMAL with setCacheTime throws.
                RuleType.BACK_NORMAL_AND_FRONT_NORMAL, RuleType.BACK_BAN_AND_FRONT_NORMAL, RuleType.BACK_CACHE_ONLY_AND_FRONT_NORMAL, RuleType.BACK_BAN_AND_FRONT_BAN, RuleType.BACK_CACHE_ONLY_AND_FRONT_CACHE_ONLY -> {
                    throw RuleException(RuleErrorType.CACHE_TIME_ONLY_USE_IN_CACHE_OR_STORAGE_RULE, ruleTypes[module]!!.name + module + "" + apis)
                }
                else -> {
                    //do nothing
                }
            }
        }
    }

    private fun applyToApis() {
        validateRule()
        if (apis.isEmpty()) {
            addRule("", "", module)
        } else {
            apis.forEach { api ->
                addRule(api, "", module)
            }
        }
    }

    override fun build(): RuleConfig {
        super.build()
        applyToApis()
        return ruleConfig
    }

    fun setCacheTime(cacheTime: CacheTime) = apply { cacheTimes[module] = cacheTime }

    fun setHighFrequency(highFrequency: HighFrequencyLevel) = apply { highFrequencies[module] = highFrequency }

    fun setRuleType(ruleType: RuleType) = apply { ruleTypes[module] = ruleType }

    fun setSilence(silence: SilenceLevel) = apply { silences[module] = silence }

}
