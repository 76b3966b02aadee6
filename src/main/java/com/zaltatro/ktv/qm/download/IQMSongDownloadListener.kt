package com.zaltatro.ktv.qm.download

import androidx.annotation.MainThread
import qmjob.QmDownloadJob

/**
 * Progress arrives on the main thread, so implementations may update views directly.
 */
interface IQMSongDownloadListener {
    /**
     * UI线程
     *
     * @param qmDownloadJob 下载任务
     * @param progress 下载进度
     */
    @MainThread
    fun onDownloadProgress(qmDownloadJob : QmDownloadJob, progress: Int)
}
