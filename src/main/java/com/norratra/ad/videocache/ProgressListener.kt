package com.norratra.ad.videocache

/**
 * 视频缓存代理任务：给出可播放地址，并在播放结束后释放。
 * Implemented by SimpleVideoCacheProxy (cached file or the original url) and the socket proxy
 * server; held by the media assets as their proxy task.
 */
interface ProgressListener {

    /**
     * @param url 流媒体源地址
     * @return 可播放地址
     */
    fun getPlayableUrl(url: String): String

    /**
     * @return 已缓存的长度，-1 表示未知
     */
    fun getCachedLength(): Long

    /**
     * 释放代理
     */
    fun release()

    /**
     * 停止代理任务（同 release）
     */
    fun stop() {
        release()
    }
}
