package com.norratra.ad.integration.oneshot

import com.google.gson.annotations.SerializedName
import com.norratra.ad.annotation.Keep2

/**
 * The "oneshot" object in an operation splash ad's customParam: the interactive card type (8
 * scratch glass, 9 easter glass), its images, video and texts, the scratch distance, and the
 * sea-ball layout (balls and the gravity factor in percent). Every field has a default, so Gson
 * can build it from any subset of keys.
 */
@Keep2
data class TMEOneshotAdInfo(
    @SerializedName("type")
    val type: Int = 0,

    @SerializedName("phoneMaxImg")
    val phoneMaxImg: String? = null,

    @SerializedName("phoneMaxVideo")
    val phoneMaxVideo: String? = null,

    @SerializedName("interactiveTextureImg")
    val interactiveTextureImg: String? = null,

    @SerializedName("interactiveGuideImg")
    val interactiveGuideImg: String? = null,

    @SerializedName("interactiveText")
    val interactiveText: String? = null,

    @SerializedName("interactiveTip")
    val interactiveTip: String? = null,

    @SerializedName("slideRequiredDistance")
    val slideRequiredDistance: Int? = null,

    @SerializedName("oceanBall")
    val oceanBall: List<OceanBall>? = null,

    @SerializedName("factorG")
    val factorG: Int? = null
)
