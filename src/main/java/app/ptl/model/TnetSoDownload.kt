/*
 * Keeps a versioned folder of library files filled from a zip, using the cache-check and download
 * flow of SoDownloadBase. A config read once supplies URLs, MD5s and a version. The version
 * selects a v_<version> subfolder, so each version has its own folder. isLoaded keeps the result
 * of its first manifest check, and each background run in startDownload replaces that stored
 * value.
 */
package app.ptl.model

import app.context2.AppState
import app.realtime.ConfigManager2
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.android.ptl.ISoDownloadListener
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.TaskExecutor
import java.io.File
import org.json.JSONObject

class TnetSoDownload : SoDownloadBase() {

    /**
     * Null means not yet checked. isLoaded fills it on first call, and startDownload overwrites
     * it.
     */
    private var loaded: Boolean? = null
    /**
     * True from an accepted startDownload call until the background task's finally block runs.
     */
    private var downloading = false

    companion object {

        @JvmStatic
        @Volatile
        private var instance: TnetSoDownload? = null

        private val libDir64 = File(AppState.getContext().filesDir, "tnet_libs_64")

        private val libDir = File(AppState.getContext().filesDir, "tnet_libs")

        @JvmStatic
        fun getInstance(): TnetSoDownload {
            if (instance == null) {
                synchronized(TnetSoDownload::class.java) {
                    if (instance == null) {
                        instance = TnetSoDownload()
                    }
                }
            }
            return instance ?: TnetSoDownload()
        }

        /**
         * A null or empty config uses the built-in default JSON. No per-field fallback follows, so
         * after a parse failure every string stays empty and version stays 0.
         */
        private val urlConfig by lazy {
            val configInfo = ConfigManager2.getInstance().getConfig(KGConfigKeys.tnet_lib_url_info)
            var url = ""
            var md5 = ""
            var url32 = ""
            var md5_32 = ""
            var version = 0
            val defaultConfig = "{\"version\":1,\"url\":\"https://static.example/aik/tnet_libs_32.zip\",\"zipMd5\":\"65d55a81c8b77fe3aba29f04cbc481d8\",\"url64\":\"https://static.example/aik/tnet_libs_64.zip\",\"zipMd5_64\":\"6cad3f8c126fc42b6adb7440cc1ad8d4\"}"
            val jsonString = if (configInfo.isNullOrEmpty()) defaultConfig else configInfo
            try {
                val json = JSONObject(jsonString)
                url = json.optString("url")
                md5 = json.optString("zipMd5")
                url32 = json.optString("url64")
                md5_32 = json.optString("zipMd5_64")
                version = json.optInt("version")
                DebugLog.logDebugPair("TnetSoDownload", "json:$json")
            } catch (e: Exception) {
                DebugLog.logDebugPair("TnetSoDownload", "ptl skdUrl json parse failed")
            }
            SoFileInfo(url, md5, url32, md5_32, version)
        }

        /**
         * Fixed for the process. For example, version 1 on an "armeabi-v7a" build gives
         * tnet_libs/v_1 with url and zipMd5. Other builds use tnet_libs_64/v_1 with url64 and
         * zipMd5_64.
         */
        private val downloadInfo by lazy {
            if ("armeabi-v7a" == SystemUtils.getRomBuildInfo()) {
                LocalModelInfo(File(libDir.absolutePath, "v_" + urlConfig.version).absolutePath, urlConfig.url, urlConfig.zipMd5)
            } else {
                LocalModelInfo(File(libDir64.absolutePath, "v_" + urlConfig.version).absolutePath, urlConfig.url64, urlConfig.zipMd5_64)
            }
        }

        /**
         * Reading this triggers the one-time config parse and build check if they have not run
         * yet.
         */
        fun getDownloadDir4(): String {
            return downloadInfo.downloadDir
        }

    }

    override fun getConfigPath(fileDir: String): String = File(fileDir, "config.json").absolutePath

    /**
     * The first call runs a full manifest check on the folder. Later calls return the stored
     * result until a startDownload run replaces it.
     */
    fun isLoaded(): Boolean {
        if (loaded == null) {
            loaded = checkFileIntegrity(true, downloadInfo.downloadDir)
        }
        return loaded!!
    }

    fun isDownloading(): Boolean {
        return downloading
    }

    /**
     * Refuses with onDownloadFailed(0) and false while busy. Otherwise the listener later receives
     * the folder path on success or onDownloadFailed(1).
     */
    fun startDownload(downloadListener: ISoDownloadListener): Boolean {
        if (downloading) {
            downloadListener.onDownloadFailed(0)
            return false
        }
        downloading = true
        TaskExecutor.execute {
            try {
                loaded = false
                if (loadOrDownload(downloadInfo)) {
                    loaded = true
                }
                if (loaded == true) {
                    downloadListener.onDownloadSuccess(downloadInfo.downloadDir)
                } else {
                    //下载失败
                    downloadListener.onDownloadFailed(1)
                }
            } finally {
                // The finally block clears the flag even when loadOrDownload or the listener
                // throws, so later calls are not refused.
                downloading = false
            }

        }
        return true
    }

    /**
     * Holds the parsed config. The strings may be empty and the version 0 when parsing fails.
     */
    data class SoFileInfo(var url: String, var zipMd5: String, var url64: String, var zipMd5_64: String, var version: Int)

}
