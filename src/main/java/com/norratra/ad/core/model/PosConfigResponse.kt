/*
 * Models a position config reply: a return code, a period, per-slot config entries kept as raw
 * JsonObject values rather than typed models, and optional medium settings and experiment info.
 */
package com.norratra.ad.core.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.annotation.Keep2

@KeepSignature
@Keep2
data class PosConfigResponse(
    @SerializedName("retCode")
    val retCode: Int,
    @SerializedName("period")
    val period: Int,
    @SerializedName("config")
    val config: List<JsonObject>,
    @SerializedName("mediumConf")
    val mediumConfig: MediumConfig? = null,
    @SerializedName("madExpInfos")
    var madExpInfos : List<JsonObject>?= null
)
