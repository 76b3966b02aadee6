package com.norratra.ad.integration

import com.norratra.ad.annotation.Keep2

/**
 * 视频缓存回调事件监听
 */
@Keep2
interface TMEVideoPreloadListener {

    /**
     * 视频缓存成功
     */
    fun onVideoCache()

    /**
     * 视频缓存失败
     */
    fun onVideoCacheFailed(errorCode: Int, errorMsg: String)
}
