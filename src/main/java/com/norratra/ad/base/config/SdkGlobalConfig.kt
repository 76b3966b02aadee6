package com.norratra.ad.base.config

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The SDK global config response: TMEConfig saves conf only when retCode is 0.
 */
@Keep
data class SdkGlobalConfig(
    @SerializedName("retCode")
    val retCode: Int = 0,
    @SerializedName("conf")
    val conf: Conf? = null
)
