/*
 * Holds the three scores; the SerializedName keys fix the JSON shape cached in the database.
 */
package com.lordaren.ixvato.skyladder.score

import com.google.gson.annotations.SerializedName

data class ScoreInfo(
    @SerializedName("score")
    val score: Float,
    @SerializedName("cpuScore")
    val cpuScore: Float,
    @SerializedName("gpuScore")
    val gpuScore: Float
)
