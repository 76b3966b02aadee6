/*
 * Forwards download and install events to an optional TMEDownloadListener, handing each one to
 * TaskExecutor2.runOnUiOrPost. Every method checks the delegate for null on the calling thread.
 * When it is null the call does nothing, so nothing is scheduled.
 */
package com.norratra.ad.callback

import com.norratra.ad.integration.TMEDownloadListener
import com.norratra.ad.thread.TaskExecutor2

/**
 * 下载回调的主线程转发类
 * @property delegate 下载回调接口
 */
public class ForwardingDownloadListener(private val delegate: TMEDownloadListener?):
    TMEDownloadListener {
    /**
     * 下载中
     * @param progress 进度
     */
    override fun onDownloadActive(progress: Int) {
        // delegate is a read-only val, so the smart cast inside the lambda holds. Each method
        // below uses this same pattern.
        delegate?.let {
            TaskExecutor2.runOnUiOrPost {
                // progress is passed on as given, and no range is enforced here.
                delegate.onDownloadActive(progress)
            }
        }
    }

    /**
     * 下载失败
     */
    override fun onDownloadFailed() {
        delegate?.let {
            TaskExecutor2.runOnUiOrPost {
                delegate.onDownloadFailed()
            }
        }
    }

    /**
     * 下载完成
     */
    override fun onDownloadFinished() {
        delegate?.let {
            TaskExecutor2.runOnUiOrPost {
                delegate.onDownloadFinished()
            }
        }
    }

    /**
     * 下载暂停
     */
    override fun onDownloadPaused() {
        delegate?.let {
            TaskExecutor2.runOnUiOrPost {
                delegate.onDownloadPaused()
            }
        }
    }

    /**
     * 下载初始状态
     */
    override fun onIdle() {
        delegate?.let {
            TaskExecutor2.runOnUiOrPost {
                delegate.onIdle()
            }
        }
    }

    /**
     * 安装完成
     * @param fileName 文件名
     * @param appName 安装的app名
     */
    override fun onInstalled(fileName: String, appName: String) {
        delegate?.let {
            TaskExecutor2.runOnUiOrPost {
                // fileName and appName are non-null by signature, so they are forwarded without a
                // further check.
                delegate.onInstalled(fileName, appName)
            }
        }
    }
}
