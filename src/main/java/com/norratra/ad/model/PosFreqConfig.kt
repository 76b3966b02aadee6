package com.norratra.ad.model

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature

/**
 * 频次管控配置
 */
@KeepSignature
data class PosFreqConfig(
    @SerializedName("channelId")
    val channelId: String = "",
    @SerializedName("period")
    val period: Long = 0L
)
