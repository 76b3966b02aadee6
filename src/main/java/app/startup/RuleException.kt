package app.startup

/**
 * A monitoring rule that cannot be built; [info] names the page or api it concerns.
 */
class RuleException(val type: RuleErrorType, val info: String = "") : IllegalArgumentException("规则错误,类型:$type $info") {

    enum class RuleErrorType {
        EMPTY_INFO,
        EMPTY_PAGE,
        REPEAT_PAGE,
        EMPTY_API_RULE,
        CACHE_TIME_ONLY_USE_IN_CACHE_OR_STORAGE_RULE,
    }
}
