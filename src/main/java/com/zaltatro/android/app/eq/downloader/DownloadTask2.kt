/*
 * Binds one URL to a download helper that keys the job by that URL and puts the finished resource
 * and its temporary unzip folder under a save directory.
 */
package com.zaltatro.android.app.eq.downloader

import com.zaltatro.common.constant.GlobalEnv
import java.io.File

class DownloadTask2(private val url: String) : ResDownloadHelper(key = url) {

    init {
        logTag = "eq_res_download"
        deleteZipFile = true
    }

    private val fileName: String = getFileNameFromUrl(url)

    private var saveDir: String? = GlobalEnv.EQ_RES_DIR

    override val resDir: File
        get() = File(saveDir, fileName)

    override fun getResUrl(): String = url

    override val unzipDir: File
        get() = File(saveDir, "${fileName}_tmp")

    /**
     * Both paths are getters that read saveDir on each access, so this only takes effect if called
     * before the download starts.
     */
    fun setSaveDir(saveDir: String?) {
        this.saveDir = saveDir
    }
}
