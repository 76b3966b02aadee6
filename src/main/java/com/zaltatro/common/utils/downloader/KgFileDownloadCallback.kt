package com.zaltatro.common.utils.downloader

/**
 * Result of a file download: progress while it runs, then the saved file's path or the stage
 * ("resolve", "download", ...) where it failed with a code and message.
 */
interface KgFileDownloadCallback {

    /** Percent done; ignored unless overridden. */
    fun onProgress(progress: Int) {
    }

    fun onSuccess(filePath: String)

    fun onFail(stage: String, errorCode: Int, msg: String)
}
