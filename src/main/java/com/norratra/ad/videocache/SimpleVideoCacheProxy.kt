/*
 * Returns a playable address for a stream without any local server. If a finished cached file
 * exists, it returns that file's URI; otherwise it returns the original URL for direct online
 * playback.
 */
package com.norratra.ad.videocache

import com.norratra.ad.log3.CoreLog

object SimpleVideoCacheProxy : ProgressListener {

    private const val TAG = "SimpleVideoCacheProxyImpl"

    /**
     * 本地视频缓存播放
     * @param url 流媒体源地址
     * @return videoPath 可播放地址
     */
    override fun getPlayableUrl(url: String): String {
        VideoCacheProxyWrapper.getCacheFileUrl(url)?.run {
            CoreLog.logInfo(TAG, "getCacheFileOrProxyUrl, 本地文件播放 = $url, file >> $this")
            return this
        }
        //直接在线播放
        CoreLog.logInfo(TAG, "getCacheFileOrProxyUrl, 直接在线播放 = $url")
        return url
    }

    /**
     * Always -1, because this path counts no downloaded bytes.
     */
    override fun getCachedLength(): Long {
        return -1
    }

    override fun release() {}
}
