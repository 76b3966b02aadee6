/*
 * An immutable set of scale and offset values plus mutable screen coordinates, defaulting to an
 * identity scale.
 */
package com.norratra.ad.core.player.nativeanim

import androidx.annotation.Keep

@Keep
data class TMEVideoScaleInfo(
    val scaleX: Float = 1f,
    val scaleY: Float = 1f,
    val offsetX: Float = 0f,
    val offsetY: Float = 0f,
    val scaleType: Int = 0,
    var screenX: Float? = 0f,
    var screenY: Float? = 0f
)
