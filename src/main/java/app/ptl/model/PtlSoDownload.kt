/*
 * Makes a folder of library files available from a cache on disk, or by downloading and unpacking
 * a zip, through one shared instance. A config read once at first use supplies the zip URL and
 * MD5, with built-in defaults filling any gap. The ROM build info then picks the 32-bit or 64-bit
 * pair and its folder. startDownload runs the inherited loadOrDownload on TaskExecutor and reports
 * either the folder path or a failure code to the listener.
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

class PtlSoDownload : SoDownloadBase() {

    /**
     * Written only by the background task in startDownload. It is reset to false at the start of
     * each run and set to true only when loadOrDownload succeeds.
     */
    private var loaded = false
    /**
     * True from an accepted startDownload call until its background task ends, so overlapping runs
     * are refused.
     */
    private var downloading = false

    companion object {

        @JvmStatic
        @Volatile
        private var instance: PtlSoDownload? = null

        private val defaultUrl32 = "https://static.example/porch_lite/ptl_libs_32.zip"
        private val defaultUrl64 = "https://static.example/porch_lite/ptl_libs_64.zip"

        private val libDir64 = File(AppState.getContext().filesDir, "ptl_libs_64")

        private val libDir = File(AppState.getContext().filesDir, "ptl_libs")

        @JvmStatic
        fun getInstance(): PtlSoDownload {
            if (instance == null) {
                synchronized(PtlSoDownload::class.java) {
                    if (instance == null) {
                        instance = PtlSoDownload()
                    }
                }
            }
            return instance ?: PtlSoDownload()
        }

        /**
         * A null config skips parsing, and an empty string parses the built-in default JSON. A
         * parse failure leaves all four strings empty. Any value still empty falls back to its
         * built-in default, so all four end up non-empty. The first pair comes from url and
         * zipMd5, the second from url64 and zipMd5_64.
         */
        private val urlConfig by lazy {
            val configInfo = ConfigManager2.getInstance().getConfig(KGConfigKeys.ptl_lib_url_info)
            var url = ""
            var md5 = ""
            var url32 = ""
            var md5_32 = ""
            val defaultConfig = "{\"url\":\"${defaultUrl32}\",\"zipMd5\":\"3786fa45cfba2d7ba4cc11d482787024\",\"url64\":\"${defaultUrl64}\",\"zipMd5_64\":\"05664f8047215eb20a8961c8719f8bb4\"}"
            configInfo?.let { jsonString ->
                try {
                    val json = JSONObject(if (jsonString.isEmpty()) defaultConfig else jsonString)
                    url = json.optString("url")
                    md5 = json.optString("zipMd5")
                    url32 = json.optString("url64")
                    md5_32 = json.optString("zipMd5_64")
                } catch (e: Exception) {
                    DebugLog.logDebugPair("PTLSoDownload", "ptl skdUrl json parse failed")
                }
            }
            Pair(
                    Pair(if (url.isEmpty()) defaultUrl32 else url, if (md5.isEmpty()) "3786fa45cfba2d7ba4cc11d482787024" else md5),
                    Pair(if (url32.isEmpty()) defaultUrl64 else url32, if (md5_32.isEmpty()) "05664f8047215eb20a8961c8719f8bb4" else md5_32)
            )
        }

        /**
         * Fixed for the process. A build info of exactly "armeabi-v7a" takes the first pair and
         * ptl_libs; any other value takes the second pair and ptl_libs_64.
         */
        private val downloadInfo by lazy {
            if ("armeabi-v7a" == SystemUtils.getRomBuildInfo()) {
                LocalModelInfo(libDir.absolutePath, urlConfig.first.first, urlConfig.first.second)
            } else {
                LocalModelInfo(libDir64.absolutePath, urlConfig.second.first, urlConfig.second.second)
            }
        }

    }

    fun isLoaded(): Boolean {
        return loaded
    }

    /**
     * Refuses with onDownloadFailed(0) and false while a run is active. Otherwise it returns true
     * at once, and the listener is called later on the executor thread.
     */
    fun startDownload(downloadListener: ISoDownloadListener): Boolean {
        if (downloading) {
            downloadListener.onDownloadFailed(0)
            return false
        }
        downloading = true
        TaskExecutor.execute {
            loaded = false
            if (loadOrDownload(downloadInfo)) {
                loaded = true
            }
            if (loaded) {
                downloadListener.onDownloadSuccess(downloadInfo.downloadDir)
            } else {
                //下载失败
                downloadListener.onDownloadFailed(1)
            }
            // Cleared only after the listener returns, so a startDownload call made inside the
            // callback is still refused with code 0.
            downloading = false
        }
        return true
    }

}
