package com.norratra.ad.integration

import com.norratra.ad.annotation.Keep2

/**
 * 视频自动播放类型
 */
@Keep2
object AutoPlayType {
    /**
     * 默认值
     */
    const val DEFAULT = 0

    /**
     * 在wifi网络下自动播放
     */
    const val AUTO_PLAY_IN_WIFI = 1

    /**
     * 全网自动播放
     */
    const val AUTO_PLAY_IN_ALL_NET = 2

    /**
     * 不自动播放
     */
    const val DONT_AUTO_PLAY = 3

}
