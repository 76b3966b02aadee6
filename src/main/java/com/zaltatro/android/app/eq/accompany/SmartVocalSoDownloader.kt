/*
 * Resolves, checks and downloads a zipped set of native libraries for one CPU width, then reports
 * the outcome to a listener. The companion reads the source description once per process, from a
 * remote config key or a built-in JSON default, and picks the 32-bit or 64-bit URL and MD5 from
 * the ROM build info. A single shared instance caches the resulting local paths and whether the
 * files are ready. startDownload marks the instance busy and hands work to a background task,
 * which calls loadOrDownload from the base class and clears the busy flag when it finishes. Every
 * member first asks SwordProxy, and a supported proxy result replaces its normal body.
 */
package com.zaltatro.android.app.eq.accompany

import app.context2.AppState
import app.ptl.model.LocalModelInfo
import app.ptl.model.SoDownloadBase
import app.realtime.ConfigManager2
import kotlin.lazy
import com.zaltatro.android.app.eq.ViperConfigKeys
import com.zaltatro.android.ptl.ISoDownloadListener
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.TaskExecutor
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import org.json.JSONObject
import java.io.File

/**
 * Obtained through getInstance, so the ready and downloading flags are shared by every caller of
 * that instance.
 */
class SmartVocalSoDownloader : SoDownloadBase() {

    /**
     * Three states: null means the files have not been checked yet, false means not ready or a
     * download is running, and true means usable.
     */
    @Volatile
    private var ready: Boolean? = null

    /**
     * Set by startDownload and cleared in runDownload's finally block, so a failed or throwing
     * download still frees the next request.
     */
    @Volatile
    private var downloading: Boolean = false

    /**
     * Computed once per instance from the companion config, so later changes to the remote config
     * are not picked up until the process restarts.
     */
    private val pathsLazy = lazy { createPaths() }

    private fun getPaths(): LocalModelInfo {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 140990891990546L)
            if (result.isSupported) {
                return result.result as LocalModelInfo
            }
        }
        return pathsLazy.value
    }

    override fun getConfigPath(fileDir: String): String {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(fileDir, this, 141012366827031L)
            if (result.isSupported) {
                return result.result as String
            }
        }
        // Returns the config.json file inside the given directory, as an absolute path.
        return File(fileDir, "config.json").absolutePath
    }

    fun getDownloadDir2(): String {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 140986597023249L)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return getPaths().downloadDir
    }

    companion object {
        /**
         * The two ABIs use separate roots, so a 32-bit and a 64-bit set never share a version
         * folder.
         */
        private val libsDir = File(AppState.getContext().filesDir, "smartvocal_libs")
        private val libs64Dir = File(AppState.getContext().filesDir, "smartvocal_libs_64")

        private val instanceLazy = lazy { createInstance() }
        /**
         * The config is parsed once per process, the first time config is read.
         */
        private val configLazy = lazy { loadConfig() }

        fun getInstance(): SmartVocalSoDownloader {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 140514150613523L)
                if (result.isSupported) {
                    return result.result as SmartVocalSoDownloader
                }
            }
            return instanceLazy.value
        }

        private fun createInstance(): SmartVocalSoDownloader {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(null, 141025251729426L)
                if (result.isSupported) {
                    return result.result as SmartVocalSoDownloader
                }
            }
            return SmartVocalSoDownloader()
        }

        private val config: SoFileInfo
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result = SwordProxy.proxy0Arg(this, 140518445580820L)
                    if (result.isSupported) {
                        return result.result as SoFileInfo
                    }
                }
                return configLazy.value
            }

        private fun loadConfig(): SoFileInfo {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(null, 141029546696723L)
                if (result.isSupported) {
                    return result.result as SoFileInfo
                }
            }
            var usedConfigStr: String? = ConfigManager2.getInstance().getConfig(ViperConfigKeys.smartVocalLibUrlInfo)
            // A missing or empty remote value falls back to the built-in JSON, so parsing always
            // has an input.
            if (usedConfigStr.isNullOrEmpty()) {
                usedConfigStr = "{\"version\":3,\"url\":\"https://cdn.example/673bd932b8ec5db5b82da8e123d2a4d3.zip\",\"zipMd5\":\"673bd932b8ec5db5b82da8e123d2a4d3\",\"url64\":\"https://cdn.example/4f2c5ad95912a8c8df79b0367500e6b2.zip\",\"zipMd5_64\":\"4f2c5ad95912a8c8df79b0367500e6b2\"}"
            }
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair("SmartvocalSoDownload", "usedConfigStr: $usedConfigStr")
            }

            // Fields parsed before a failure keep their values, the rest stay empty
            var skdUrl: String = ""
            var skdUrl64: String = ""
            var zipMd5: String = ""
            var zipMd5_64: String = ""
            var version: Int = 0
            try {
                // optString gives an empty string and optInt gives 0 for a missing key, so a
                // partial JSON object still yields a SoFileInfo.
                val json = JSONObject(usedConfigStr)
                skdUrl = json.optString("url")
                zipMd5 = json.optString("zipMd5")
                skdUrl64 = json.optString("url64")
                zipMd5_64 = json.optString("zipMd5_64")
                version = json.optInt("version")
                DebugLog.logDebugPair("SmartvocalSoDownload", "json:" + json)
            } catch (e: Exception) {
                DebugLog.logDebugPair("SmartvocalSoDownload", "ptl skdUrl json parse failed")
            }
            return SoFileInfo(skdUrl, zipMd5, skdUrl64, zipMd5_64, version)
        }

        private fun createPaths(): LocalModelInfo {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(null, 141016661794832L)
                if (result.isSupported) {
                    return result.result as LocalModelInfo
                }
            }
            // Only an exact "armeabi-v7a" match selects the 32-bit files, and any other value
            // selects the 64-bit ones. With version 3 on such a device the download dir is
            // smartvocal_libs/v_3 under filesDir.
            return if ("armeabi-v7a" == SystemUtils.getRomBuildInfo()) {
                LocalModelInfo(File(libsDir.absolutePath, "v_" + config.version).absolutePath, config.url, config.zipMd5)
            } else {
                LocalModelInfo(File(libs64Dir.absolutePath, "v_" + config.version).absolutePath, config.url64, config.zipMd5_64)
            }
        }

        /**
         * Runs on the background thread and reports exactly one listener callback per run: success
         * with the download dir, or failure code 1.
         */
        private fun runDownload(dl: SmartVocalSoDownloader, listener: ISoDownloadListener) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(dl, listener, null, 141020956762129L).isSupported) {
                return
            }
            try {
                // ready is cleared before the work starts, so isDownloaded reports false while the
                // download is in progress instead of rechecking the files.
                dl.ready = false
                if (dl.loadOrDownload(dl.getPaths())) {
                    dl.ready = true
                }
                if (dl.ready == true) {
                    listener.onDownloadSuccess(dl.getPaths().downloadDir)
                } else {
                    listener.onDownloadFailed(1)
                }
            } finally {
                dl.downloading = false
            }
        }
    }

    /**
     * The first read checks file integrity in the download dir and caches the result. Later reads
     * return the cached flag until runDownload changes it.
     */
    val isDownloaded: Boolean
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 140999481925140L)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            if (ready == null) {
                val downloadDir = getPaths().downloadDir
                ready = checkFileIntegrity(true, downloadDir)
            }
            return ready!!
        }

    fun startDownload(downloadListener: ISoDownloadListener): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(downloadListener, this, 141003776892437L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // A request made while a download is running gets failure code 0 and a false return, and
        // it does not queue behind the running download.
        if (downloading) {
            downloadListener.onDownloadFailed(0)
            return false
        } else {
            downloading = true
        }

        val downloader: SmartVocalSoDownloader = this
        // Returns true as soon as the work is queued; the outcome comes only through the listener.
        TaskExecutor.execute { runDownload(downloader, downloadListener) }
        return true
    }

    /**
     * Holds both ABI variants of the download source, plus the version number that names the local
     * folder v_<version>.
     */
    data class SoFileInfo(val url: String, val zipMd5: String,
                          val url64: String, val zipMd5_64: String, val version : Int )
}
