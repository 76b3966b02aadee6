/*
 * Video ad playback listener: implementers must handle error, load, progress, pause, start,
 * resume, jank and completion, while the size and volume callbacks have empty defaults.
 */
package com.norratra.ad.integration

import com.norratra.ad.annotation.Keep2

/**
 *视频事件监听
 */
@Keep2
interface TMEVideoListener {

    /**
     *视频播放失败
     */
    fun onVideoError(errorCode: Int, errorMsg: String)

    /**
     *视频加载完成
     */
    fun onVideoLoad()

    /**
     *视频进度
     */
    fun onProgressUpdate(current: Long, duration: Long)

    /**
     *视频暂停
     */
    fun onVideoAdPaused()

    /**
     *视频开始
     */
    fun onVideoAdStartPlay()

    /**
     *视频继续播放
     */
    fun onVideoResume()

    /**
     *视频发生卡顿
     */
    fun onVideoPlayJank()

    /**
     *视频播放完成（正常回调）
     */
    fun onVideoAdComplete()

    /**
     * The body is empty, so implementers override this only when they need the video and render
     * dimensions.
     */
    fun onVideoSize(videoWidth: Int, videoHeight: Int, renderWidth: Int, renderHeight: Int) {}

    /**
     * 媒体声音改变
     * @param isMute Boolean 是否静音
     */
    fun onMediaVolumeChanged(isMute : Boolean) {}
}
