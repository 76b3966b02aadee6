package app.monitor4

/**
 * How a monitored api may run with the app in the background and in the foreground: run normally,
 * banned, or served from the cache only.
 */
enum class RuleType {
    BACK_NORMAL_AND_FRONT_NORMAL,
    BACK_BAN_AND_FRONT_NORMAL,
    BACK_CACHE_ONLY_AND_FRONT_NORMAL,
    BACK_BAN_AND_FRONT_BAN,
    BACK_CACHE_ONLY_AND_FRONT_CACHE_ONLY
}
