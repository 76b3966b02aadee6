package reportrule

/**
 * How a monitored api call is reported: the scene it is reported in and the report strategy.
 * ReportController joins both into its report key after the module and api name, and the question
 * controller filters on them.
 */
class ReportRule(val scene: String, val strategy: String)
