/*
 * Relays player events from a video ad to an optional TMEVideoListener, handing each one to
 * TaskExecutor2.runOnUiOrPost after checking that a delegate exists. Every method has the same
 * shape: a null delegate makes the call a no-op, and otherwise the arguments reach the delegate
 * unchanged inside the block. No state is kept between calls, so progress, size and volume values
 * are neither remembered nor compared.
 */
package com.norratra.ad.callback

import com.norratra.ad.integration.TMEVideoListener
import com.norratra.ad.thread.TaskExecutor2

/**
 * 视频播放回调主线程转发器
 * @property delegate 视频播放回调接口
 */
public class ForwardingVideoListener(private val delegate: TMEVideoListener?): TMEVideoListener {
    /**
     * 视频播放完成
     */
    override fun onVideoAdComplete() {
        // The null check happens on the calling thread, and a block is only built when a delegate
        // is present.
        delegate?.let {
            TaskExecutor2.runOnUiOrPost {
                delegate.onVideoAdComplete()
            }
        }
    }

    /**
     * 视频播放卡顿
     */
    override fun onVideoPlayJank() {
        delegate?.let {
            TaskExecutor2.runOnUiOrPost {
                delegate.onVideoPlayJank()
            }
        }
    }

    /**
     * 播放器错误回调
     * @param code 播放器错误码
     * @param errorMsg 错误信息
     */
    override fun onVideoError(code:Int,errorMsg: String) {
        delegate?.let {
            TaskExecutor2.runOnUiOrPost {
                // code and errorMsg are forwarded together unchanged, and no error code is mapped
                // here.
                delegate.onVideoError(code,errorMsg)
            }
        }
    }

    /**
     * 视频播放暂停
     */
    override fun onVideoAdPaused() {
        delegate?.let {
            TaskExecutor2.runOnUiOrPost {
                delegate.onVideoAdPaused()
            }
        }
    }

    /**
     * 开始播放的回调
     */
    override fun onVideoAdStartPlay() {
        delegate?.let {
            TaskExecutor2.runOnUiOrPost {
                delegate.onVideoAdStartPlay()
            }
        }
    }

    /**
     * 视频播放成功回调
     */
    override fun onVideoLoad() {
        delegate?.let {
            TaskExecutor2.runOnUiOrPost {
                delegate.onVideoLoad()
            }
        }
    }

    /**
     * 视频播放操作回调
     * @param isVolumeOn 静音状态
     */
    override fun onMediaVolumeChanged(isVolumeOn: Boolean) {
        delegate?.let {
            TaskExecutor2.runOnUiOrPost {
                delegate.onMediaVolumeChanged(isVolumeOn)
            }
        }
    }

    /**
     * 视频播放进度变化回调
     * @param progress 进度
     * @param duration 时长
     */
    override fun onProgressUpdate(progress: Long, duration: Long) {
        delegate?.let {
            TaskExecutor2.runOnUiOrPost {
                // Both Long values are forwarded as they are, with no check that progress stays
                // within duration.
                delegate.onProgressUpdate(progress,duration)
            }
        }
    }

    /**
     * 视频播放恢复
     */
    override fun onVideoResume() {
        delegate?.let {
            TaskExecutor2.runOnUiOrPost {
                delegate.onVideoResume()
            }
        }
    }

    /**
     * 播放视频分辨率发生变化回调
     * @param width 宽
     * @param height 高
     * @param sarWidth SAR宽
     * @param sarHeight SAR高
     */
    override fun onVideoSize(width: Int, height: Int, sarWidth: Int, sarHeight: Int) {
        delegate?.let {
            TaskExecutor2.runOnUiOrPost {
                // All four dimensions are forwarded in order, and the SAR pair is not combined
                // with width and height here.
                delegate.onVideoSize(width,height,sarWidth,sarHeight)
            }
        }
    }
}
