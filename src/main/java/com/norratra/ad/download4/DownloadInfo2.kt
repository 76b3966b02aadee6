package com.norratra.ad.download4

import java.io.File

/**
 * The resource a running download task fetches: target file and the sizes learned on connect.
 * totalSize is the whole file length as the server reported it.
 */
class DownloadInfo2(
    @JvmField val directory: File,
    @JvmField val fileName: String
) {
    @JvmField
    var contentLength: Long = 0L

    @JvmField
    var totalSize: Long = 0L

    @Volatile
    @JvmField
    var downloadedBytes: Long = 0L

    @JvmField
    var resumable: Boolean = false

    @JvmField
    var multiNetworkEnable: Int = 0

    @JvmField
    var status: Int = 0

    /**
     * The resource's link, as the download_result performance record reports it.
     */
    @JvmField
    var resLink: String? = null

    /**
     * Cost time the download_result performance record reports as iCostTime.
     */
    @JvmField
    var iCostTime: Long = 0L

    val totalBytes: Long
        get() = totalSize
}
