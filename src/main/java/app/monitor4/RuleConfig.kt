package app.monitor4

import rulemodel.ApiRule

/**
 * The monitoring rules the rule builders write: one [ApiRule] per key of module, api and page
 * joined without a separator.
 */
class RuleConfig {
    val apiRules: HashMap<String, ApiRule> = HashMap()
}
