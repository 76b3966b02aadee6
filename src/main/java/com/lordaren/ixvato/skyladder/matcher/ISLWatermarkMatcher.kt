package com.lordaren.ixvato.skyladder.matcher

import com.lordaren.ixvato.skyladder.score.ISLScoreProvider

/** Per-device config values ("watermarks") by module and sub name; null when no rule matches. */
interface ISLWatermarkMatcher {
    fun getIntValueFromDevicePerformance(moduleName: String?, subName: String?): Int?
    fun getStringValueFromDevicePerformance(moduleName: String?, subName: String?): String?
    fun loadConfig(onlyFromCache: Boolean, networkUploadDelay: Long)
    fun setScoreProvider(scoreProvider: ISLScoreProvider)
}
