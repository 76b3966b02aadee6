/*
 * Locates and fetches the MNN native library package for this device. A JSON descriptor from
 * ConfigManager2, or a built-in default when that is empty, is parsed once into SoFileInfo.
 * createFileHelper picks the 32-bit or 64-bit URL and checksum plus a versioned directory, wrapped
 * in a LocalModelInfo. startDownload runs loadOrDownload on a TaskExecutor thread and reports the
 * outcome to the listener. The downloading flag rejects overlapping runs, and cachedReady keeps
 * the last known readiness.
 */
package com.zaltatro.android.kginterpret

import app.context2.AppState
import com.zaltatro.android.app.eq.ViperConfigKeys
import com.zaltatro.android.ptl.ISoDownloadListener
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.TaskExecutor
import org.json.JSONObject
import app.realtime.ConfigManager2
import app.ptl.model.LocalModelInfo
import app.ptl.model.SoDownloadBase
import java.io.File

internal class MnnSoDownloader private constructor() : SoDownloadBase() {


    companion object {
        /**
         * Both roots live in the app's private files directory. createFileHelper appends "v_" plus
         * the version, so version 1 resolves to filesDir/mnn_libs_64/v_1 and each new version gets
         * a fresh directory.
         */
        private val mnnLibs64Dir: File = File(AppState.getContext().filesDir, "mnn_libs_64")
        private val mnnLibsDir: File = File(AppState.getContext().filesDir, "mnn_libs")

        private val lazyInstance: Lazy<MnnSoDownloader> = lazy { MnnSoDownloader() }
        /**
         * Missing keys become "" and 0 through optString and optInt. A parse failure leaves every
         * field at "" and version 0. The result is computed once per process.
         */
        private val lazySoInfo: Lazy<SoFileInfo> = lazy {
            val skdUrl = ConfigManager2.getInstance().getString(ViperConfigKeys.mnnLibUrlInfo)
            var url = ""
            var zipMd5 = ""
            var url64 = ""
            var zipMd5_64 = ""
            var version = 0
            try {
                val json = JSONObject(if (skdUrl.isNullOrEmpty()) "{\"version\":1,\"url\":\"https://cdn-one.example/a25a36e86784d975e8a34d33304fc5d0.zip\",\"zipMd5\":\"a25a36e86784d975e8a34d33304fc5d0\",\"url64\":\"https://cdn-two.example/da000c7c89573714c2832bac7ff93b7b.zip\",\"zipMd5_64\":\"da000c7c89573714c2832bac7ff93b7b\"}"
                else skdUrl)
                url = json.optString("url")
                zipMd5 = json.optString("zipMd5")
                url64 = json.optString("url64")
                zipMd5_64 = json.optString("zipMd5_64")
                version = json.optInt("version")
                DebugLog.logDebugPair("SmartvocalSoDownload", "json:$json")
            } catch (e: Exception) {
                DebugLog.logDebugPair("SmartvocalSoDownload", "ptl skdUrl json parse failed")
            }
            SoFileInfo(url, zipMd5, url64, zipMd5_64, version)
        }

        private val info: SoFileInfo
            get() {
                return lazySoInfo.value
            }

        val instance: MnnSoDownloader
            get() {
                return lazyInstance.value
            }
    }

    @Volatile
    private var cachedReady: Boolean? = null

    @Volatile
    private var downloading: Boolean = false

    /**
     * Lazy, so ROM info and the descriptor are read only when downloadDir or fileHelper is first
     * used.
     */
    private val lazyFileHelper = lazy { createFileHelper() }
    private val fileHelper: LocalModelInfo
        get() {
            return lazyFileHelper.value
        }

    val downloadDir: String
        get() = fileHelper.downloadDir

    /**
     * Resolves to fileDir/config.json.
     */
    override fun getConfigPath(fileDir: String): String {
        val f = File(fileDir, "config.json")
        return f.absolutePath
    }


    /**
     * The first call checks file integrity in the download directory and caches the answer. Later
     * calls return the cache until runDownload overwrites it.
     */
    fun isReady(): Boolean {
        if (cachedReady == null) {
            val dir = fileHelper.downloadDir
            cachedReady = checkFileIntegrity(true, dir)
        }
        return cachedReady!!
    }

    /**
     * If a run is in progress, it calls onDownloadFailed(0) and returns false. Otherwise it
     * returns true immediately, and the result arrives later through the listener.
     */
    fun startDownload(downloadListener: ISoDownloadListener): Boolean {
        if (downloading) {
            downloadListener.onDownloadFailed(0)
            return false
        }
        downloading = true
        TaskExecutor.execute { runDownload(this, downloadListener) }
        return true
    }

    // armeabi-v7a 使用 mnn_libs 目录和 32 位包，其余使用 mnn_libs_64 目录和 64 位包
    private fun createFileHelper(): LocalModelInfo {
        val rom: String? = SystemUtils.getRomBuildInfo()
        val lvb: LocalModelInfo
        if ("armeabi-v7a" == rom) {
            lvb = LocalModelInfo(
                File(
                    mnnLibsDir.absolutePath,
                    "v_" + info.version
                ).absolutePath,
                info.url,
                info.zipMd5
            )
        } else {
            lvb = LocalModelInfo(
                File(
                    mnnLibs64Dir.absolutePath,
                    "v_" + info.version
                ).absolutePath,
                info.url64,
                info.zipMd5_64
            )
        }
        return lvb
    }

    /**
     * cachedReady is set to false first, so isReady reports not ready during the run. It becomes
     * true only when loadOrDownload succeeds. Failure code 1 here differs from the 0 used for a
     * busy downloader. The finally block clears downloading even if loadOrDownload or the listener
     * throws, so a later startDownload can proceed.
     */
    private fun runDownload(
        downloader: MnnSoDownloader,
        listener: ISoDownloadListener
    ) {
        try {
            downloader.cachedReady = false
            if (downloader.loadOrDownload(downloader.fileHelper)) {
                downloader.cachedReady = true
            }
            if (downloader.cachedReady == true) {
                listener.onDownloadSuccess(downloader.fileHelper.downloadDir)
            } else {
                listener.onDownloadFailed(1)
            }
        } finally {
            downloader.downloading = false
        }
    }

    /**
     * Holds both ABI variants; createFileHelper uses only one url and checksum pair per device.
     */
    data class SoFileInfo(
        val url: String,
        val zipMd5: String,
        val url64: String,
        val zipMd5_64: String,
        val version: Int
    )
}
