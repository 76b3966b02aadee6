/*
 * Integer codes naming player implementations: 0 unknown, 1 native MediaPlayer, 2 thumb player,
 * with 3 and 4 for two further player types.
 */
package com.norratra.ad.integration

import com.norratra.ad.annotation.Keep2

/**
 * 视频播放器的常量
 */
@Keep2
object PlayerConst {

    /**
     * 未知的播放器
     */
    const val PLAYER_TYPE_UN_KNOWN = 0

    /**
     * 原生 player 播放器
     */
    const val PLAYER_TYPE_MEDIA_PLAYER = 1

    /**
     * thumb 播放器
     */
    const val PLAYER_TYPE_THUMB_PLAYER = 2

    const val PLAYER_TYPE_KG_PLAYER = 3

    const val PLAYER_TYPE_KUGOU_PLAYER = 4
}
