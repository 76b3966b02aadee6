/*
 * Forwards video cache outcomes to an optional TMEVideoPreloadListener through
 * TaskExecutor2.runOnUiOrPost, and does nothing when the delegate is null.
 */
package com.norratra.ad.callback

import com.norratra.ad.integration.TMEVideoPreloadListener
import com.norratra.ad.thread.TaskExecutor2

/**
 * 缓存预加载回调主线程转发类
 * @property delegate 视频预加载回调对象
 */
public class ForwardingVideoPreloadListener(private val delegate: TMEVideoPreloadListener?): TMEVideoPreloadListener {
    /**
     * 视频缓存失败
     *
     * @param code 错误码
     * @param errorMsg 错误信息
     */
    override fun onVideoCacheFailed(code:Int,errorMsg:String) {
        delegate?.let {
            TaskExecutor2.runOnUiOrPost {
                // The failure code and message reach the delegate unchanged, with no retry or
                // mapping here.
                delegate.onVideoCacheFailed(code,errorMsg)
            }
        }
    }

    /**
     * 视频缓存成功
     */
    override fun onVideoCache() {
        delegate?.let {
            TaskExecutor2.runOnUiOrPost {
                delegate.onVideoCache()
            }
        }
    }
}
