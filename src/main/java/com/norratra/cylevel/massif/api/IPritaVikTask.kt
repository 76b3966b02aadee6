package com.norratra.cylevel.massif.api

/**
 * 歌手播放任务
 *
 */
interface IPritaVikTask {

    /**
     * 取消
     */
    fun cancel()
}
