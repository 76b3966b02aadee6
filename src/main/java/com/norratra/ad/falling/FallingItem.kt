/*
 * Holds one falling bitmap with fixed x, speed and rotation, and a changeable y and start time.
 */
package com.norratra.ad.falling

import android.graphics.Bitmap
import android.os.Bundle

data class FallingItem(
    val bitmap: Bitmap,
    val x: Float,
    var y: Float,
    val speedY: Float = 13f,
    val rotation: Float,
    var startTime: Long,
    val bundle: Bundle?
)
