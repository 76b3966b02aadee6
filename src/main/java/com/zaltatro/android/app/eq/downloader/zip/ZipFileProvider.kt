package com.zaltatro.android.app.eq.downloader.zip

import com.zaltatro.common.utils.downloader.KgFileDownloadCallback
import download.model.KgFileDownloadRequest

/**
 * zip 文件下载提供者
 */
interface ZipFileProvider {
    /** 下载文件名 */
    val fileName: String

    /** 启动下载 */
    fun startDownload(request: KgFileDownloadRequest, callback: KgFileDownloadCallback)
}
