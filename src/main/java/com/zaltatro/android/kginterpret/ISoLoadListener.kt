package com.zaltatro.android.kginterpret

/**
 * Hears whether the MNN native library is ready: already loaded, downloaded into a directory, or
 * failed (the downloader's code).
 */
interface ISoLoadListener {
    fun onLoadSuccess()
    fun onDownloadSuccess(downloadDir: String?)
    fun onDownloadFailed(i: Int)
}
