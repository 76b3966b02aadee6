/*
 * Holds a configuration payload with its update period and version, read from JSON by Gson through
 * the SerializedName keys; markTicSize stays null when the key is absent.
 */
package com.norratra.ad.base.config

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature

@Keep
@KeepSignature
data class Conf(
    @SerializedName("content") //配置
    val content: String = "",
    @SerializedName("period") //多久更新一次
    val period: Int = 0,
    @SerializedName("version") //编号
    val version: String = "",
    @SerializedName("markTicSize")
    val markTicSize: Int? = null
)
