/*
 * Maps a normalized display point onto a square speaker plane centered on zero, with the y axis
 * flipped.
 */
package com.zaltatro.android.app.eq

import com.zaltatro.common.utils.DebugLog

class SpeakerPosition(val rootSize: Int, private val maxCoordinateAxis: Int, val zAxis: Float) {


    /**
     * @description 根据 display 坐标[x,y] 获取对应的 speakerPosition 坐标
     */
    fun getSpeakerPosition(x: Float, y: Float): FloatArray {
        // With maxCoordinateAxis 10, x 0.75 gives 5 and y 0.25 gives +5, so display 0..1 spans
        // -10..10 and upward on screen is positive.
        val convertX = (x - 0.5f) * maxCoordinateAxis / 0.5f
        val convertY = -(y - 0.5f) * maxCoordinateAxis / 0.5f
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair(
                "multi_local_player",
                "getSpeakerPosition: display=[$x, $y]" + "speaker=[${convertX}, ${convertY}]"
            )
        }
        return floatArrayOf(convertX, convertY)
    }
}
