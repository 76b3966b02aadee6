/*
 * Builds page-scoped rules: addPages or addPagesWithRules registers pages and stores any given
 * settings under each page name, and build then creates one rule per API and page, using the page
 * as the scope. build requires a non-empty module and at least one page, and with an empty API set
 * each page gets a rule for the empty API name.
 */
package app.rule

import app.monitor4.CacheTime
import app.monitor4.HighFrequencyLevel
import app.monitor4.RuleConfig
import app.monitor4.RuleType
import app.monitor4.SilenceLevel
import app.startup.RuleException
import app.startup.RuleException.RuleErrorType

class PageRuleBuilder constructor(ruleConfig: RuleConfig, module: String, apis: Set<String>)
    : BaseRuleBuilder(ruleConfig, module, apis) {

    private fun requirePages() {
        if (pages.isEmpty()) {
            throw RuleException(RuleErrorType.EMPTY_PAGE)
        }
    }

    private fun applyToApis() {
        if (apis.isEmpty()) {
            addRulesForApi("")
        } else {
            apis.forEach { api ->
                addRulesForApi(api)
            }
        }
    }

    private fun addRulesForApi(api: String) {
        pages.forEach { page ->
            addRule(api, page, page)
        }
    }

    override fun build(): RuleConfig {
        super.build()
        requirePages()
        applyToApis()
        return ruleConfig
    }

    /**
     * Defaults: normal back and front, high frequency, five-second silence, and no cache time.
     */
    fun addPages(vararg page: String): PageRuleBuilder {
        return addPagesWithRules(
            RuleType.BACK_NORMAL_AND_FRONT_NORMAL,
            HighFrequencyLevel.HIGH,
            SilenceLevel.FIVE_SECOND,
            page
        )
    }

    fun addPagesWithRules(generalRule: RuleType? = null, highFrequency: HighFrequencyLevel? = null, silence:
        SilenceLevel? = null, pages : Array<out String>, cacheTime: CacheTime? = null) = apply {
        if (pages.isEmpty()) {
            throw RuleException(RuleErrorType.EMPTY_PAGE)
        }
        pages.forEach { page ->
            if (this.pages.contains(page)) {
                throw RuleException(RuleErrorType.REPEAT_PAGE, page)
            }
            this.pages.add(page)
            generalRule?.let { ruleTypes[page] =it }
            highFrequency?.let { highFrequencies[page] =it }
            silence?.let { silences[page] =it }
            cacheTime?.let { cacheTimes[page] =it }
        }
    }
}
