/*
 * Holds a strategy reply: return code, timestamp, period and a map from string keys to
 * AdStrategyConfig, each zero or null until set.
 */
package com.norratra.ad.core.model

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature

@KeepSignature
data class StrategyResult(
    @SerializedName("retCode")
    var retCode: Int = 0,
    @SerializedName("timestamp")
    var timestamp: Long = 0,
    @SerializedName("period")
    var period: Long = 0,
    @SerializedName("flowStrategies")
    var flowStrategies: Map<String, AdStrategyConfig>? = null
)
