/*
 * Formats a persisted mode as one log line, naming an unnamed default mode 默认模式.
 */
package com.norratra.cylevel.offlinecache.recommend

/**
 * 模式描述格式化工具。
 */
internal fun CacheRecommendPersistedMode.describe(): String {
    val displayName = modeName.ifEmpty { if (type == ModeType.DEFAULT) "默认模式" else "" }
    return "modeType=$type, modeName=$displayName, modeId=$modeIdOrEmpty, modeKey=${getModeKey()}, modelName=$modelName"
}
