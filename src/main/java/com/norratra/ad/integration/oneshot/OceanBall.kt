/*
 * Gson model of an image entry with a numeric type and a list of Size entries.
 */
package com.norratra.ad.integration.oneshot

import com.google.gson.annotations.SerializedName
import com.norratra.ad.annotation.Keep2

@Keep2
data class OceanBall(
    @SerializedName("img")
    val img: String,

    @SerializedName("type")
    val type: Int,

    @SerializedName("sizes")
    val sizes: List<Size>
)
