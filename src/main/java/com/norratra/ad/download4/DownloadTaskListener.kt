package com.norratra.ad.download4

/**
 * A [DownloadListener2] that is also told when its tag already has a running task, which it then
 * joins instead of starting a second one.
 */
interface DownloadTaskListener : DownloadListener2 {
    fun onDownloadTaskExist()
}
