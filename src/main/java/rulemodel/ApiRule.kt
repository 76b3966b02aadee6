package rulemodel

import app.monitor4.CacheTime
import app.monitor4.HighFrequencyLevel
import app.monitor4.RuleType
import app.monitor4.SilenceLevel

/**
 * One monitoring rule for an api of a module, on one page or (empty page) everywhere; a null
 * setting is unset and may be filled from an older rule.
 */
data class ApiRule(
    val module: String,
    val api: String,
    val page: String,
    var ruleType: RuleType? = null,
    var highFrequency: HighFrequencyLevel? = null,
    var silence: SilenceLevel? = null,
    var cacheTime: CacheTime? = null,
    var remark: String? = null
)
