package com.norratra.cylevel.video.api

import com.lordaren.newbee.annotation.HiveApiFace

/**
 * Cylevel 视频模块对外 API。
 */
@HiveApiFace
interface ICylevelVideo {
    /**
     * 启动视频单页播放。
     */
    fun startVideoSingle(mvId: Long)
}
