/*
 * Gson model holding a width, a height and a count, read from JSON keys of the same names.
 */
package com.norratra.ad.integration.oneshot

import com.google.gson.annotations.SerializedName
import com.norratra.ad.annotation.Keep2

@Keep2
data class Size(
    @SerializedName("width")
    val width: Int,

    @SerializedName("height")
    val height: Int,

    @SerializedName("count")
    val count: Int
)
